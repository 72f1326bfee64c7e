/*
 * Passes the background result straight to the subclass's MyonPostExecute on the main thread. As
 * written, doInBackground returns null, so the callback always receives null, and the service
 * given to the constructor is only stored in a package-visible field.
 */
package com.belvodex.hmp_024.aynsTask;

import android.os.AsyncTask;

import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.tt.android.json.ResultEntity;

/**
 * 获取个人登陆厂家
 */
@SuppressWarnings("all")
public abstract class GetUserFactoryListaynsTask extends AsyncTask<String, Void, ResultEntity>
{
	CommonServiceImpl commonServiceImpl;

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	public GetUserFactoryListaynsTask(CommonServiceImpl commonServiceImpl)
	{
		this.commonServiceImpl = commonServiceImpl;
	}

	@Override
	protected ResultEntity doInBackground(String... params)
	{
		return null;
	}

	@Override
	protected void onPostExecute(ResultEntity result)
	{
		super.onPostExecute(result);
		MyonPostExecute(result);
	}

	public abstract void MyonPostExecute(ResultEntity result);
}
