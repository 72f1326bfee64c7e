/*
 * Shows a pull-to-refresh list of news items fetched through CommonServiceImpl. initFindViewById
 * wires the RecyclerView and swipe layout to an adapter that holds the same list object that
 * getNewslist returns. initData starts a background load only when that list is empty, and
 * onRefresh empties it and reloads. NNewsListaynsTask asks the service for "4" off the main thread
 * when the network is connected, then on the main thread refills the shared list, notifies the
 * adapter and toggles the no-data view. Tapping a row opens NewsActivity with that entity under
 * the key "News".
 */
package com.belvodex.hmp_024.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.NewsActivity;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.rey.material.widget.LinearLayout;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻Fragment
 * 
 */
public class HeliNewsFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * 当前实例
	 */
	private static HeliNewsFragment instance = null;
	/**
	 * 列表
	 */
	private RecyclerView recyclerview;
	/**
	 * 下拉控件
	 */
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * 列表adapter;
	 */
	private NewsRecyclerViewAdapter newsRecyclerViewAdapter;

	private WaitLayer layer;

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public List<AppNewsEntity> getNewslist() {
		// The list is created lazily and then only mutated in place, because the adapter keeps
		// this same reference and shows whatever it holds.
		if (newslist == null) {
			newslist = new ArrayList<AppNewsEntity>();
		}
		return newslist;
	}

	/**
	 * 消息列表
	 */
	private List<AppNewsEntity> newslist;

	/**
	 * 获取当前实例
	 * 
	 * @return
	 */
	public static HeliNewsFragment getInstance() {
		// The static field keeps one fragment for the whole process, so its newslist survives
		// between uses; the empty-list check in initData depends on this.
		if (instance == null) {
			instance = new HeliNewsFragment();
		}
		return instance;
	}

	/**
	 * 通用页面服务
	 */
	private CommonServiceImpl commonServiceImpl;

	/**
	 * 获取通用页面服务
	 * 
	 * @return
	 */
	private CommonServiceImpl getCommonServiceImpl() {
		return commonServiceImpl == null ? new CommonServiceImpl(
				getActivity()) : commonServiceImpl;
	}

	private boolean unlocked = true;

	@Override
	public void onPause() {
		super.onPause();
		TTLogUtil.i("onPause()被调用了");
	}

	@Override
	public void onStop() {
		super.onStop();
		TTLogUtil.i("onStop()被调用了");
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return getActivity().getLayoutInflater().inflate(
				R.layout.fragment_intro_helinews, null);
	}

	@Override
	protected void initFindViewById(View view) {

		recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_local);
		// A pull-down gesture calls this fragment's onRefresh.
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);

		// The anonymous subclass supplies the click handlers, and the adapter receives the list by
		// reference rather than as a copy.
		newsRecyclerViewAdapter = new NewsRecyclerViewAdapter(
				getNewslist(), this.getActivity()) {
			@Override
			public void onitemclick(int i) {
				Intent intent = new Intent();
				intent.setClass(getContext(), NewsActivity.class);
				Bundle bundle = new Bundle();
				// i is the position read from the row's tag, so it indexes newslist, the same
				// object the adapter displays.
				bundle.putSerializable("News", newslist.get(i));
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onlongitemclick(int i) {
				Toast.makeText(getActivity(),
						String.valueOf(i) + "longis click", 500).show();
			}
		};
		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerview.setAdapter(newsRecyclerViewAdapter);
		recyclerview.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void initData() {
		layer = new WaitLayer(getActivity(), true, false);
		// 只在没有内容的时候加载新闻
		if (getNewslist().size() <= 0)
			new NNewsListaynsTask(getActivity()).execute("4");
	}

	/**
	 * 下拉加载
	 */
	@Override
	public void onRefresh() {
		// The shared list is cleared and the adapter notified first, so the old rows disappear
		// while the new load runs.
		newslist.clear();
		newsRecyclerViewAdapter.notifyDataSetChanged();
		new NNewsListaynsTask(getActivity()).execute("4");
	}

	/**
	 * 新闻列表加载类
	 *
	 */
	public class NNewsListaynsTask extends
			AsyncTask<String, Void, Object> {
		private CommonServiceImpl commonServiceImpl;
		private WaitLayer layer;
		private Context context;

		/**
		 * Each task builds its own service and wait layer from the context it is given.
		 */
		public NNewsListaynsTask(Context context) {
			commonServiceImpl = new CommonServiceImpl(context);
			layer = new WaitLayer(context,true,false);
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layer.show();
		}

		@Override
		protected Object doInBackground(String... params) {
			// When offline, the service is not called and null is returned, which onPostExecute
			// treats as no new data.
			if(TTNetWorkUtil.isNetworkConnected(context)){
				return commonServiceImpl.GetNewsList(params[0]);
			}
			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The wait layer and the refresh spinner are stopped before any check, so both end
			// even when the result is null or rejected.
			layer.closeDialog();
			swipeRefreshLayout.setRefreshing(false);
			if (result != null) {
				// The cast expects GetNewsList to return
				// BaseInputEntity<ArrayList<AppNewsEntity>>; any other type throws
				// ClassCastException here.
				BaseInputEntity<ArrayList<AppNewsEntity>> entity = (BaseInputEntity<ArrayList<AppNewsEntity>>) result;
				if (entity != null) {
					//状态为1，操作完成。
					if (entity.getTag().equals("1")) {
						// Clearing before addAll means each successful load replaces the rows
						// instead of appending duplicates; a tag other than "1" leaves the list as
						// it was.
						newslist.clear();
						newslist.addAll(entity.getResult());
						newsRecyclerViewAdapter.notifyDataSetChanged();
					}
				}
			}
			// Example: a pull-down while offline empties the list in onRefresh, the result is
			// null, the size is 0, and the no-data view is shown.
			if(newslist.size()==0)
				showNodataView();
			else
				hidenNodataView();
			if (result == null && !TTNetWorkUtil.isNetworkConnected(context)) {
				String Message = context.getString(R.string.Off_line);
			}
		}
	}

	public abstract class NewsRecyclerViewAdapter extends
			RecyclerView.Adapter<NewsRecyclerViewAdapter.MyViewHolder> {
		/**
		 * Because the fragment's list is stored by reference, its changes appear here after
		 * notifyDataSetChanged.
		 */
		public NewsRecyclerViewAdapter(List<AppNewsEntity> listnews,
				Context context) {
			this.listnews = listnews;
		}

		/**
		 * Looks up the child views of one inflated row once, so binding does not search the row
		 * again.
		 */
		public class MyViewHolder extends RecyclerView.ViewHolder {
			ImageView img_news;
			TextView tv_title;
			TextView tv_content;
			TextView tv_browsingcount;
			TextView tv_pubuser;
			TextView tv_pubtime;
			LinearLayout itemview;

			public MyViewHolder(View itemView) {
				super(itemView);
				img_news = (ImageView) itemView.findViewById(R.id.img_news);
				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
				tv_browsingcount = (TextView) itemView
						.findViewById(R.id.tv_browsingcount);
				tv_pubuser = (TextView) itemView
						.findViewById(R.id.tv_browsingcount);
				tv_pubtime = (TextView) itemView.findViewById(R.id.tv_pubtime);
				itemview = (LinearLayout) itemView
						.findViewById(R.id.itemview);
			}
		}

		List<AppNewsEntity> listnews;
		Context context;

		@Override
		public int getItemCount() {
			return listnews.size();
		}

		/**
		 * Subclasses decide what a tap does; the argument is the row's adapter position.
		 */
		public abstract void onitemclick(int i);

		public abstract void onlongitemclick(int i);

		@Override
		public void onBindViewHolder(MyViewHolder holder, final int position) {
			// MyTools loads the picture into the row using the context stored in
			// onCreateViewHolder.
			MyTools.ShowDefaultImage(listnews.get(position).getPicture_src(), context, holder.img_news);
			holder.tv_title.setText(" " + listnews.get(position).getNews_title());
			holder.tv_content.setText(" "
					+ listnews.get(position).getNews_content());
			holder.tv_browsingcount.setText(listnews.get(position)
					.getNews_views());
			// Keeps the text before the first space: "X Y" shows "X". Any exception, for example
			// from a null date, is ignored, and the view keeps its earlier text.
			try {
				holder.tv_pubtime.setText(listnews.get(position).getNews_date()
						.split(" ")[0]);
			} catch (Exception e) {
			}
			// The position goes into the view's tag at bind time, so the listeners read the
			// current position from the view, and rebinding a recycled row updates it.
			holder.itemview.setTag(position);
			holder.itemview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					NewsRecyclerViewAdapter.this.onitemclick(i);
				}
			});
			holder.itemview.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					int i = (Integer) v.getTag();
					NewsRecyclerViewAdapter.this.onlongitemclick(i);
					// Returning true marks the long press as consumed, so Android does not also
					// deliver a click.
					return true;
				}
			});
		}

		@Override
		public NewsRecyclerViewAdapter.MyViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType) {
			// The context stored here is what onBindViewHolder uses, and binding only happens
			// after a holder has been created.
			context = parent.getContext();
			View view = LayoutInflater.from(context).inflate(
					R.layout.listitem_helinews, parent, false);
			return new MyViewHolder(view);
		}
	}
}
