/*
 * Shows a single-column list of videos for one fixed category and opens a video screen when a row
 * is tapped. initFindViewById creates mdatalist and hands that same list to the adapter, so every
 * later change to mdatalist shows up after a notify call. initData and pull-to-refresh both start
 * NGetCultureAsyncTask. Its OnPostExecute fills the shared list from the returned data, or from
 * the copy cached in ForkLiftSharedPreferences when the result is null. initFindViewById must run
 * before initData, because initData reads mdatalist.
 */
package com.belvodex.hmp_024.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.VideoActivity;
import com.belvodex.hmp_024.aynsTask.GetVideoListByCategory;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.holder.ForkLiftVideoListHolder;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.List;

public class CultureFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {

	public CultureFragment() {
		super(true);
	}

	private RecyclerView recyclerView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private CultureVideoListAdapter adapter;

	/**
	 * getInstance fills this static field once and then returns the same fragment on every later
	 * call, so the list it holds lasts as long as that object.
	 */
	private static CultureFragment instance;

	private ArrayList<ForkliftVideoLabelEntity> mdatalist;

	public static CultureFragment getInstance() {
		if (instance == null) {
			instance = new CultureFragment();
		}
		return instance;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return getActivity().getLayoutInflater().inflate(R.layout.fragment_intro_heliculture, null);
	}

	@Override
	protected void initFindViewById(View rootView) {
		recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recyclerview);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_local);
		swipeRefreshLayout.setOnRefreshListener(this);
		// 设置下拉刷新的按钮的颜色
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);

		mdatalist = new ArrayList<ForkliftVideoLabelEntity>();
		// A grid with a span count of 1 lays the rows out as a plain vertical list.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
		adapter = new CultureVideoListAdapter(mdatalist, getActivity());
		recyclerView.setAdapter(adapter);
		// 添加动画
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void initData() {
		// Fetches only while the list is empty, so setting the page up again does not reload
		// videos that are already shown.
		if (mdatalist.size() == 0) {
			new NGetCultureAsyncTask(getActivity(), true).execute("徽文化");
		}
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh always fetches again, even when rows are already present, and passes
		// the same category as initData.
		new NGetCultureAsyncTask(getActivity(), true).execute("徽文化");
	}

	public class CultureVideoListAdapter extends AppBaseGridAdapter<ForkliftVideoLabelEntity> {

		Context context;

		public CultureVideoListAdapter(ArrayList<ForkliftVideoLabelEntity> list, Context context) {
			mDataList = list;
			this.context = context;
		}

		@Override
		public void showData(AppBaseViewHolder holderinfo, int position, List<ForkliftVideoLabelEntity> mItemDataList) {
			ForkLiftVideoListHolder holder = ((ForkLiftVideoListHolder) holderinfo);
			// The item is read from the adapter's own list by position, which is the same object
			// as the fragment's mdatalist.
			ForkliftVideoLabelEntity videoitem = mDataList.get(position);
			MyTools.ShowDefaultImage(videoitem.getVideo_img_src(), context, holder.imgv_video);
			holder.tv_product_tag.setVisibility(View.GONE);
			holder.tv_product_name.setText(mDataList.get(position).getVideo_title());

			// The row stores its position in its tag, and the click handler reads it back when
			// tapped, so a recycled row opens the item it is bound to now.
			holder.view.setTag(position);
			holder.view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					TTLogUtil.i("Fork");
				    Intent intent = new Intent();
					intent.setClass(context, VideoActivity.class);
					Bundle  bundle = new Bundle();//创建一个bundle
					// The whole entity goes into the bundle as a Serializable under the key
					// "Video", so VideoActivity must read it back with that key.
					bundle.putSerializable("Video", mDataList.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);
					
				}
			});

		}

		@Override
		public AppBaseViewHolder createViewHolder(View v, int viewType) {
			return new ForkLiftVideoListHolder(v, context);
		}

		/**
		 * Each inflation also replaces the adapter's context with the parent view's context, and
		 * the image loading and the click intent use that context.
		 */
		@Override
		public View createView(ViewGroup viewGroup, int viewType) {
			// 加载item
			context = viewGroup.getContext();
			return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_videolable, null);
		}
	}
	
	
	
	
	public class NGetCultureAsyncTask extends GetVideoListByCategory {

		public NGetCultureAsyncTask(Context mcontext, boolean showWaitLayer) {
			super(mcontext, showWaitLayer);
		}

		@Override
		public void OnPostExecute(ArrayList<ForkliftVideoLabelEntity> datalist) {
			// The refresh spinner is stopped first, so it ends whatever the result turns out to
			// be.
			swipeRefreshLayout.setRefreshing(false);

			// A null result refills the list from the copy last saved in shared preferences, so
			// earlier videos stay visible.
			if (datalist == null) {
				mdatalist.clear();
				mdatalist.addAll(ForkLiftSharedPreferences.getInstance(mActivity).getCulturevideo());
			}
			// When the task returns a list and the comparison passes, the list replaces the shown
			// data and is saved as the cached copy for later null results.
			if (datalist != null && datalist.toString() != mdatalist.toString()) {
				mdatalist.clear();
				mdatalist.addAll(datalist);
				ForkLiftSharedPreferences.getInstance(mActivity).setCulturevideo(mdatalist);
			}
			// Notifies the whole data set, because the list may have been fully replaced on either
			// path.
			adapter.notifyDataSetChanged();
		}
	}

	private boolean havechecked = false;

}
