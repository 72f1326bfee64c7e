/*
 * Shows a grid of forklift videos, each as a single thumbnail loaded from the entity's URL into
 * the shared label holder. createView captures the parent's Context, which showData then uses for
 * image loading.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.holder.ForkLiftVideoListHolder;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ForkVideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 叉车产品标签视频列表
 *
 */
public class ForkLiftVideoListAdapter extends AppBaseGridAdapter<ForkVideoEntity> {

	private Context context;


	/**
	 * Creates the adapter without assigning a data list.
	 */
	public ForkLiftVideoListAdapter() {

	}

	public ForkLiftVideoListAdapter(ArrayList<ForkVideoEntity> dataList) {
		// The given list itself becomes the backing data.
		mDataList = dataList;
	}

	@Override
	public void showData(AppBaseViewHolder viewHolder, final int i, List<ForkVideoEntity> mItemDataList) {
		ForkLiftVideoListHolder holder = (ForkLiftVideoListHolder) viewHolder;

		ForkVideoEntity videoEntity = mDataList.get(i);

		MyTools.ShowDefaultImage(videoEntity.getUrl(),
				context,holder.imgv_video);
	}

	@Override
	public AppBaseViewHolder createViewHolder(View view, int viewType) {
		return new ForkLiftVideoListHolder(view, context);

	}

	@Override
	public View createView(ViewGroup viewGroup, int viewType) {
		// Stored here because showData needs a Context and neither constructor supplies one.
		context = viewGroup.getContext();
		return LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.cv_video, viewGroup, false);
	}
}
