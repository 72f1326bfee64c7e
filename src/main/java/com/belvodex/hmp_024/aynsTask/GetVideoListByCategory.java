/*
 * Fetches the videos for one category in the background, optionally behind a WaitLayer, and hands
 * the subclass a plain list through OnPostExecute. The layer is shown in onPreExecute only if
 * requested, and is closed after the request. A null response, including the offline case, reaches
 * the callback as null, while a response whose tag is not "1" reaches it as an empty list.
 */
package com.belvodex.hmp_024.aynsTask;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;

/**
 * @ClassName GetVideoListByCategory
 */
@SuppressWarnings("all")
public abstract class GetVideoListByCategory extends AsyncTask<String, Void, Object>
{
	private Context context;
	private CommonServiceImpl commonServiceImpl;
	private WaitLayer layer;
	private boolean showWaitLayer = false;

	public GetVideoListByCategory(Context context, boolean showWaitLayer)
	{
		commonServiceImpl = new CommonServiceImpl(context);
		this.context = context;
		layer = new WaitLayer(context, true, false);
		this.showWaitLayer = showWaitLayer;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (showWaitLayer)
		{
			layer.show();
		}
	}

	@Override
	protected Object doInBackground(String... param)
	{
		if (!TTNetWorkUtil.isNetworkConnected(context))
		{
			return null;
		}
		else
		{
			// param[0] is the category and must be present; nothing else is read.
			return commonServiceImpl.GetVideoListByCategory(param[0]);
		}
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		super.onPostExecute(obj);
		// Closed in every case, even when showWaitLayer was false and the layer was never shown.
		layer.closeDialog();
		if (obj == null)
		{
			OnPostExecute(null);
		}
		else
		{
			// Starting from an empty list lets a non-"1" tag reach the callback as an empty list
			// rather than null. With tag "1", the response's own result replaces it, and may
			// itself be null.
			ArrayList<ForkliftVideoLabelEntity> videolist = new ArrayList<ForkliftVideoLabelEntity>();
			TTLogUtil.i(videolist.toString());
			BaseInputEntity<ArrayList<ForkliftVideoLabelEntity>> baseInput = (BaseInputEntity<ArrayList<ForkliftVideoLabelEntity>>) obj;
			if (baseInput.getTag().equals("1"))// 成功标识
			{
				videolist = baseInput.getResult();
			}

			OnPostExecute(videolist);
		}

	}

	public abstract void OnPostExecute(ArrayList<ForkliftVideoLabelEntity> videoLabels);
}
