/*
 * Fetches the user's credit score off the UI thread and passes it to the subclass's MyonPost. It
 * returns null when there is no network, and it makes no callback unless the result tag is "1" and
 * the score is non-empty.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.vo.entity.AccountMesage;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

/**
 * 账户异步获取积分
 */
public abstract class AccountAsyncTask extends AsyncTask<Object, Void, Object>
{
	private CommonServiceImpl commonServiceImpl;

	private Context context;

	AccountMesage mesage = new AccountMesage();

	public AccountAsyncTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		// The service is built in onPreExecute, so the task must be started with execute; calling
		// doInBackground directly would use a null service.
		commonServiceImpl = new CommonServiceImpl(context);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		if (!TTNetWorkUtil.isNetworkAvailable(context))
		{
			return null;
		}
		return commonServiceImpl.GetUserCredit();
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		if (result != null)
		{
			@SuppressWarnings("unchecked")
			BaseInputEntity<AccountMesage> input = (BaseInputEntity<AccountMesage>) result;
			// Only tag "1" counts as success; any other tag, or an empty score, ends without a
			// callback.
			if (input.getTag().equals("1"))// 成功
			{
				mesage = input.getResult();
				if (!TTStringUtil.isNullorEmpty(mesage.getUserCreditScore()))
				{
					MyonPost(mesage.getUserCreditScore());
				}
			}
		}

	}

	public abstract void MyonPost(String str);
}
