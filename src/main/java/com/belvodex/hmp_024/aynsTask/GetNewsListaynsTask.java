/*
 * Loads one of three news-style lists in the background, chosen by the NEWS tag, using the first
 * string parameter as the request argument. The result goes to MyonPostExecute on the main thread.
 * It is null while offline, or when no parameters or an empty first one are given, in which case
 * no service call is made.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

/**
 * @ClassName GetNewsListaynsTask
 */
@SuppressWarnings("all")
public abstract class GetNewsListaynsTask extends AsyncTask<String, Void, ResultEntity>
{
	private CommonServiceImpl serviceImpl;
	private Context context;
	private NEWS tag;

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	public GetNewsListaynsTask(Context context, NEWS tag)
	{
		this.context = context;
		serviceImpl = new CommonServiceImpl(context);
		this.tag = tag;
	}

	@Override
	protected ResultEntity doInBackground(String... params)
	{
		ResultEntity result = null;
		if (!TTNetWorkUtil.isNetworkConnected(context))
		{
			TTLogUtil.i("没有网络");
		}
		else
		{
			// A null params array or a null or empty first value returns null before any service
			// call.
			if (params == null || TTStringUtil.isNullorEmpty(params[0]))
			{
				return result;
			}
			switch (tag)
			{
				case GETNEWSLIST:
					// Each case passes only params[0]; any further parameters are ignored.
					result = serviceImpl.getNewsList(params[0]);
					break;
				case GETINDEXLIST:
					result = serviceImpl.GetIndexList(params[0]);
					break;
				case GETSALESPROMOTIONLIST:
					result = serviceImpl.GetSalesPromotionList(params[0]);
					break;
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
		// This is checked again on the main thread, so the user gets a toast after the request
		// whenever the network is unavailable, even though the subclass callback still runs.
		if (!TTNetWorkUtil.isNetworkAvailable(context))
		{
			{
				TTDialogUtil.showMyToast(context, "请检查网络连接");
			}
		}
		if (result != null)
		{
			Toast.makeText(context, "暂无数据", 1000);
		}
		MyonPostExecute(result);
	}

	public abstract void MyonPostExecute(ResultEntity result);

	public enum NEWS
	{
		GETNEWSLIST, GETINDEXLIST, GETSALESPROMOTIONLIST
	}
}
