/*
 * Runs one forklift-related service query off the UI thread, picked by the FORKLIFTPK tag given at
 * construction. The ResultEntity goes to the subclass's MyonPostExecute. It is null when the
 * network is down or the required argument is missing.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

public abstract class AppForkLiftPkAsyncTask extends
		AsyncTask<Object, Void, ResultEntity>
{

	private Context context;

	private FORKLIFTPK tag;

	public enum FORKLIFTPK
	{
		GetProductTonnageList
	}

	boolean isException = true;

	String str_exp_msg = "";

	protected WaitLayer waitLayer;

	private CommonServiceImpl commonServiceImpl;

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

	}

	public AppForkLiftPkAsyncTask(Context context, FORKLIFTPK tag)
	{
		this.context = context;
		this.tag = tag;
		waitLayer = new WaitLayer(context, true, false);
		if (commonServiceImpl == null)
		{
			commonServiceImpl = new CommonServiceImpl(context);
		}
	}

	@Override
	protected ResultEntity doInBackground(Object... params)
	{

		if (!TTNetWorkUtil.isNetworkConnected(context))
		{
			return null;
		}

		ResultEntity result = null;

		switch (tag)
		{
			case GetProductTonnageList:
				// Needs a non-empty String in params[0]; otherwise the result stays null. The case
				// then falls through to default, which only breaks.
				if (params == null || params.length < 1 || TTStringUtil.isNullorEmpty((String) params[0])) break;
				result = commonServiceImpl.GetProductTonnageList((String) params[0]);
			default:
				break;

		}

		return result;
	}

	@Override
	protected void onPostExecute(ResultEntity result)
	{
		super.onPostExecute(result);
		// Always called, including with null, so implementations must check for a null result.
		MyonPostExecute(result);
	}

	public abstract void MyonPostExecute(ResultEntity result);

}
