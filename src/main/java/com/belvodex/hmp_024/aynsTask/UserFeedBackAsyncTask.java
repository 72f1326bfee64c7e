/*
 * Sends a user-feedback request in the background, either listing feedback or saving new feedback
 * with an optional attachment, according to the FEEDBACKTYPE tag. The result goes to
 * MyonPostExecute on the main thread, and is null when both network checks fail.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.hmp_multimediatool.vo.CreateAttachment;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTNetWorkUtil;

@SuppressWarnings("all")
public abstract class UserFeedBackAsyncTask extends AsyncTask<String, Void, ResultEntity>
{
	protected FEEDBACKTYPE tag;
	private Context context;
	/**
	 * Created in both constructors but not shown or closed here; it is protected so subclasses can
	 * use it.
	 */
	protected WaitLayer waitLayer;
	/**
	 * Stays null when the two-argument constructor is used, so SaveFeedback then passes null to
	 * the service.
	 */
	private CreateAttachment createAttachment = null;

	public UserFeedBackAsyncTask(Context context, FEEDBACKTYPE tag)
	{
		this.context = context;
		this.tag = tag;
		commonServiceImpl = new CommonServiceImpl(this.context);
		this.tag = tag;
		waitLayer = new WaitLayer(context, true, false);

	}

	public UserFeedBackAsyncTask(Context context, FEEDBACKTYPE tag, CreateAttachment createAttachment)
	{
		this.context = context;
		this.tag = tag;
		commonServiceImpl = new CommonServiceImpl(this.context);
		this.createAttachment = createAttachment;
		waitLayer = new WaitLayer(context, true, false);

	}

	@Override
	protected ResultEntity doInBackground(String... params)
	{

		ResultEntity result = null;
		// The request is skipped only when both checks report no network. If either one passes,
		// the request goes ahead.
		if (!TTNetWorkUtil.isNetworkAvailable(context) && !TTNetWorkUtil.isNetworkConnected(context))
		{

		}
		else
		{
			switch (tag)
			{
				case GetFeedbackList:// 获取吐槽列表
					// Only params[0] is read for the list request, so at least one value is
					// needed.
					result = commonServiceImpl.GetFeedbackList(params[0]);
					break;

				case SaveFeedback:
					// The whole parameter array is passed with the attachment, so the service
					// decides how many values it reads.
					result = commonServiceImpl.SaveFeedback(params, createAttachment);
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
		MyonPostExecute(result);
	}

	protected CommonServiceImpl commonServiceImpl;

	/**
	 * 异步完成请求后，对响应信息处理
	 * 
	 * @param result
	 *            请求响应内容
	 */
	public abstract void MyonPostExecute(ResultEntity result);

	public enum FEEDBACKTYPE
	{
		GetFeedbackList, SaveFeedback

	}
}
