package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.holder.ForkLiftLableListHolder;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds product series into a grid of image tiles, each with a name, a new-or-hot tag and a
 * favourite mark, and leaves click handling and extra styling to subclasses. The Context comes
 * from the constructor and is used for inflation, image loading and string lookups. showData calls
 * the setstyle hook after the default fields are set, so a subclass restyles the holder last. An
 * image tap is then passed to MineItemClick with the tapped position.
 */
public abstract class ForkliftProductlistAdapter extends AppBaseGridAdapter<ForklifiProductSeriesinfoEntity> {

	private Context context;


	public ForkliftProductlistAdapter(ArrayList<ForklifiProductSeriesinfoEntity> datalist, Context context) {
		this.mDataList = datalist;
		this.context = context;
	}

	@Override
	public AppBaseViewHolder createViewHolder(View view, int viewType) {
		return new ForkLiftLableListHolder(view,context);

	}

	@Override
	public View createView(ViewGroup viewGroup, int viewType) {
		// Inflates with the constructor's Context rather than the parent's, so that Context must
		// be non-null before the grid lays out.
		return LayoutInflater.from(context)
				.inflate(R.layout.cv_video, viewGroup, false);
	}

	@Override
	public void showData(AppBaseViewHolder viewHolder, final int i, List<ForklifiProductSeriesinfoEntity> mItemDataList) {
		ForkLiftLableListHolder holder = (ForkLiftLableListHolder) viewHolder;

		holder.tv_product_name.setText(mDataList.get(i).getProduct_name());
		MyTools.ShowDefaultImage(mDataList.get(i).getPicture_srcShow(),
				context,holder.imgv_video);
		TTLogUtil.i(MyTools.PicassoHLsrc(mDataList.get(i).getPicture_srcShow()));

		// A new product takes priority: isnew "1" gives the green new tag whatever the heat value.
		// Otherwise, isnew "0" with feverno above 50 gives the red hot tag, so "51" shows it and
		// "50" hides it. feverno is parsed only when isnew is not "1", and a non-numeric value
		// there throws NumberFormatException.
		if ((mDataList.get(i).getProduct_isnew().equals("1"))) {
			holder.tv_product_tag.setVisibility(View.VISIBLE);
			holder.tv_product_tag.setText(context.getResources().getString(
					R.string.newsproduct));
			holder.tv_product_tag.setBackgroundResource(R.color.green_dark);
		} else if ((Integer.parseInt(mDataList.get(i).getProduct_feverno())) > 50 &&
				mDataList.get(i).getProduct_isnew().equals("0")) {
			holder.tv_product_tag.setVisibility(View.VISIBLE);
			holder.tv_product_tag.setText(context.getResources().getString(
					R.string.hotproduct));
			holder.tv_product_tag.setBackgroundResource(R.color.red_main);
		} else {
			holder.tv_product_tag.setVisibility(View.GONE);
		}
		/**
		 * 收藏标记
		 */
		if (!TTStringUtil.isNullorEmpty(mDataList.get(i).getIsCollect()) &&
				mDataList.get(i).getIsCollect().equals("1")) {
			holder.iscollect.setVisibility(View.VISIBLE);
		} else {
			holder.iscollect.setVisibility(View.GONE);
		}

		// Runs after the defaults so a subclass override can replace them; the base version does
		// nothing.
		setstyle(holder);

		// The position is stored on the image and read back on tap, so the callback gets the
		// position this view was last bound to.
		holder.imgv_video.setTag(i);
		holder.imgv_video.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int i = (Integer) v.getTag();
				MineItemClick(i);
			}
		});
	}

	public void setstyle(AppBaseViewHolder holder) {
	}

	/**
	 * Receives the adapter position of the tapped image.
	 */
	public abstract void MineItemClick(int i);
}
