/*
 * Runs one product-collection request in the background, chosen by the SAVECOLLECT tag given at
 * construction, and hands the ResultEntity to the subclass through MyonPostExecute on the main
 * thread. The result is null when the device is offline, or when a save or delete case gets a null
 * or empty list.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;

public abstract class AppProductCollectAsyncTask extends AsyncTask<Void, Void, ResultEntity>
{
	private CommonServiceImpl commonServiceImpl;
	private Context context;
	boolean isException = true;
	private SAVECOLLECT tag;
	String str_exp_msg = "";
	/**
	 * Built in the constructor but never shown or closed in this class; it is protected so
	 * subclasses can use it.
	 */
	protected WaitLayer waitLayer;

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

	}

	private ArrayList<String> params;

	public AppProductCollectAsyncTask(Context context, SAVECOLLECT tag, ArrayList<String> params)
	{

		this.context = context;
		this.tag = tag;
		waitLayer = new WaitLayer(context, true, false);
		if (commonServiceImpl == null)
		{
			commonServiceImpl = new CommonServiceImpl(context);
		}
		this.params = params;
	}

	@Override
	protected ResultEntity doInBackground(Void... params)
	{
		ResultEntity result = null;
		if (!TTNetWorkUtil.isNetworkConnected(context))
		{
			TTLogUtil.i("没有网络");

		}
		else
		{
			// The connectivity check runs first, so no service call is made while offline.
			switch (tag)
			{
				case SAVE:
					if (this.params != null && this.params.size() > 0)
					{
						TTLogUtil.i("参数不合法");
						// SAVE sends only the first list entry, with "1" and an empty list; any
						// later entries are ignored.
						result = commonServiceImpl.SaveCollectProduct(this.params.get(0), "1", new ArrayList<String>());
					}
					break;
				case DELETE:
					if (this.params != null && this.params.size() > 0)
					{
						TTLogUtil.i("参数不合法");
						// DELETE sends only the first entry, with "0" and an empty list.
						result = commonServiceImpl.SaveCollectProduct(this.params.get(0), "0", new ArrayList<String>());
					}
					break;

				case DELETEALL:
					if (this.params != null && this.params.size() > 0)
					{
						TTLogUtil.i("参数不合法");
						// DELETEALL sends the first entry plus the whole list, first entry
						// included.
						result = commonServiceImpl.SaveCollectProduct(this.params.get(0), "0", this.params);
					}
					break;
				case GETALL:
					// GETALL needs no list. It runs on into default, which only breaks.
					result = commonServiceImpl.GetCollectList();
				default:
					break;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultEntity result)
	{
		super.onPostExecute(result);
		MyonPostExecute(result);
	}

	public abstract void MyonPostExecute(ResultEntity result);

	public enum SAVECOLLECT
	{
		SAVE, DELETE, DELETEALL, GETALL
	}
}
