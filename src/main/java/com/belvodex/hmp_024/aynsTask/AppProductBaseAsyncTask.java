/*
 * Runs one product or video service query off the UI thread, picked by the PRODUCFUNCNAME tag set
 * at construction, and passes the ResultEntity to the subclass's MyonPostExecute. doInBackground
 * returns null when the network is not connected; otherwise each case fills in missing String
 * arguments with blank defaults before calling the matching CommonServiceImpl method. The wait
 * layer is created in the constructor and left to subclasses.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

public abstract class AppProductBaseAsyncTask extends
		AsyncTask<String, Void, ResultEntity>
{

	private Context context;

	private PRODUCFUNCNAME tag;

	public enum PRODUCFUNCNAME
	{
		SaveVideoPlayCount, GetSeriesList, GetProductList, GetProductVideoList,
		GetProductSummaryList, GetProductSearchList, GetVideoList,
		GetVehicleVideoList, GetProductHotList, GetVideoTagList,
		GetVideoTagDetailList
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

	public AppProductBaseAsyncTask(Context context, PRODUCFUNCNAME tag)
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
	protected ResultEntity doInBackground(String... params)
	{

		if (!TTNetWorkUtil.isNetworkConnected(context))
		{
			return null;
		}

		ResultEntity result = null;

		switch (tag)
		{
			case SaveVideoPlayCount:
				// Requires a non-empty first parameter and then sends the whole array; params must
				// hold at least one element, because params[0] is read with no length check.
				if (!TTStringUtil.isNullorEmpty(params[0]))
					result = commonServiceImpl.SaveVideoPlayCount(params);
				else
					result = null;
				break;
			case GetSeriesList:
				// Fewer than two arguments are replaced by blanks, so the call becomes
				// GetSeriesList("", "").
				if (params == null || params.length < 2)
					params = new String[] { "", "", "" };
				result = commonServiceImpl.GetSeriesList(params[0], params[1]);
				break;
			case GetProductList:
				if (params == null || params.length < 1)
					params = new String[] { "", "", "" };
				result = commonServiceImpl.GetProductList(params[0]);
				break;
			case GetProductVideoList:
				if (params == null || params.length < 1)
					params = new String[] { "", "", "" };
				result = commonServiceImpl.GetProductVideoList(params[0]);
				break;
			case GetProductSummaryList:
				if (params == null || params.length < 1)
					params = new String[] { "", "", "" };
				result = commonServiceImpl.GetProductSummaryList(params[0]);
				break;
			case GetProductSearchList:
				if (params == null || params.length < 1)
					params = new String[] { "", "", "" };
				result = commonServiceImpl.GetProductSearchList(params[0]);
				break;
			case GetProductHotList:
				// Ignores params and always queries with an empty string; GetVideoTagList does the
				// same.
				result = commonServiceImpl.GetProductHotList("");
				break;
			case GetVideoList:
				if (params == null || params.length < 1)
					params = new String[] { "", "1", "" };
				result = commonServiceImpl.GetVideoList(params);
				break;
			case GetVehicleVideoList:
				if (params == null || params.length < 1)
					params = new String[] { "", "", "" };
				result = commonServiceImpl.GetVehicleVideoList(params[0]);
				break;
			case GetVideoTagList:
				result = commonServiceImpl.GetVideoTagList("");
				break;
			case GetVideoTagDetailList:
				// Needs two arguments; with fewer, both are sent as empty strings.
				if (params == null || params.length < 2)
					params = new String[] { "", "" };
				result = commonServiceImpl.GetVideoTagDetailList(params[0],
						params[1]);
				break;
			default:
				break;

		}

		return result;
	}

	@Override
	protected void onPostExecute(ResultEntity result)
	{
		super.onPostExecute(result);
		// Always called, including with null when offline or when SaveVideoPlayCount gets an empty
		// first parameter.
		MyonPostExecute(result);
	}

	public abstract void MyonPostExecute(ResultEntity result);

}
