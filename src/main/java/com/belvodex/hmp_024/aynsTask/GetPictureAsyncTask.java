/*
 * Requests a picture list in the background and passes the ResultEntity to MyonPostExecute on the
 * main thread. When the network is unavailable, it makes no request, returns null, and shows a
 * network toast through onProgressUpdate.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;

@SuppressWarnings("all")
public abstract class GetPictureAsyncTask extends AsyncTask<String, Void, ResultEntity>
{
	public GetPictureAsyncTask(Context context)
	{
		this.context = context;
		commonServiceImpl = new CommonServiceImpl(this.context);

	}

	@Override
	protected ResultEntity doInBackground(String... params)
	{
		ResultEntity result = null;
		// publishProgress with no values makes AsyncTask call onProgressUpdate on the main thread,
		// where a toast can be shown safely.
		if (!TTNetWorkUtil.isNetworkAvailable(context))
		{
			// 提示在onProgressUpdate中(主线程)显示
			publishProgress();
		}
		else
		{
			if (params != null && params.length >= 1)
			{
				// The whole parameter array is passed, not just the first value. An empty or null
				// array gives a null result.
				result = commonServiceImpl.GetPictureList(params);
			}
		}
		return result;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Void... values)
	{
		TTDialogUtil.showMyToast(context, "检查网络是否连接");
	}

	@Override
	protected void onPostExecute(ResultEntity result)
	{
		MyonPostExecute(result);
	}

	private CommonServiceImpl commonServiceImpl;
	private Context context;

	/**
	 * 异步完成请求后，对响应信息处理
	 * 
	 * @param result
	 *            请求响应内容
	 */
	public abstract void MyonPostExecute(ResultEntity result);
}
