/*
 * Fetches the attachment list for one product and type in the background, and turns the service's
 * wrapped response into a plain List<Attachment> for the subclass. doInBackground returns null
 * while offline. onPostExecute then unwraps the response, and the abstract List overload receives
 * either the result or null.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;

import com.belvodex.hmp_024.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.tt.android.util.TTNetWorkUtil;

import java.util.List;

/**
 * @Title: GetAttachmentListByProductIDAsyncTask.java
 * @Package com.belvodex.hmp_024.aynsTask
 * @Description:根据产品ID和类型获取附件列表Task
 */
@SuppressWarnings("all")
public abstract class GetAttachmentListByProductIDAsyncTask extends CustomAsyncTask<String, Void, Object>
{
	/**
	 * 视频
	 */
	public static String VIDEO = "8";
	/**
	 * 图片
	 */
	public static String PICTURE = "2";
	/**
	 * 所有
	 */
	public static String ALL="0";
	
	private Context context;
	private RepairCommonRequest repairCommonRequest;


	public GetAttachmentListByProductIDAsyncTask(Context context)
	{
		super();
		this.context = context;
		repairCommonRequest = new RepairCommonRequest(this.context);
	}

	@Override
	protected Object doInBackground(String... params)
	{
		if (!TTNetWorkUtil.isNetworkConnected(context))
		{
			return null;
		}
		return repairCommonRequest.GetAttachmentListByProductID(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		BaseInputEntity<List<Attachment>> listResult = (BaseInputEntity<List<Attachment>>) result;
		if (listResult != null)
		{
			// Only a tag of "1" passes the list on; any other tag, or a null response, gives the
			// subclass null.
			if (listResult.getTag().equals("1"))
			{
				List<Attachment> list = listResult.getResult();
				// A list or a bare null both pick the List overload over the Object one, because
				// List is the more specific type, so this never calls itself again.
				onPostExecute(list);
			}
			else
			{
				onPostExecute(null);
			}
		}
		else
		{
			onPostExecute(null);
		}
	}

	public abstract void onPostExecute(List<Attachment> result);

}
