/*
 * Shows the home screen's two-column video grid with a full-width banner header and a loading
 * footer. initFindViewById fills mhotlist from the shared-preferences cache and wires it into
 * MyAdapter, which reads that same list object, so later changes appear after
 * notifyDataSetChanged. initData asks for page 1; the task's result replaces mhotlist, caches it,
 * adds the footer and sets startflag. Once the user scrolls to the end, page 2 is requested,
 * appended, and the footer removed; further scrolling loads nothing. Tapping an item opens
 * VideoActivity with that entity, and a separate task fills a cached news list.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.VideoActivity;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.aynsTask.GetNewsListaynsTask;
import com.belvodex.hmp_024.base.APPBaseFragment;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends APPBaseFragment {


	private View mMainView ;
	private RecyclerView recyclerView;
	private MyAdapter adapter;
	private ArrayList<ForkliftVideoLabelEntity>mhotlist;
	private ArrayList<AppNewsEntity> appnewslist = new ArrayList<>();
	/**
	 * Shared by getInstance so every caller gets the same fragment object.
	 */
	private static HomeFragment instance;
	/**
	 * 1 for the first request, raised to 2 by the scroll listener; the result handler uses it to
	 * choose between replacing and appending.
	 */
	private int page;
	private View Fotter;
	private Activity activity;
	/**
	 * Inflated in initView, passed to addHeaderView as the adapter's header, and resized in
	 * inittop.
	 */
	private static View Bannerview;
	private int videoitemheght =0;
	/**
	 * Stays false until the page-1 result arrives, so scrolling cannot request page 2 before page
	 * 1 has loaded.
	 */
	private boolean startflag = false;

	public HomeFragment() {

	}

	public HomeFragment(boolean mIsLazyInitData) {
		super(mIsLazyInitData);
	}


	/**
	 * Only the first call's flag is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static HomeFragment getInstance(boolean mIsLazyInitData) {
		if (instance == null) {
			instance = new HomeFragment(mIsLazyInitData);
		}
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * position is a data index, not an adapter position, because onBindViewHolder has already
	 * removed the header offset before tagging the view. An out-of-range index or a null entry
	 * does nothing; a null or empty URL shows a toast instead of opening the player.
	 */
	private void jumpForkliftActivity(int position) {
		if(mhotlist !=null &&  mhotlist.size()>position)
			if(mhotlist.get(position)!=null){

				String videourlpath = mhotlist.get(position).getVideo_url();
				mhotlist.get(position).getVideo_id();
				if(videourlpath != null && !videourlpath.equals("")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), VideoActivity.class);
					TTLogUtil.i("go");
					Bundle bundle =new Bundle();
					// VideoActivity receives the whole entity as a Serializable under the key
					// "Video".
					bundle.putSerializable("Video", mhotlist.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}else
				{
					TTDialogUtil.showMyToast(getActivity(),getString(R.string.url_invaild));
				}
			}

	}



	@Override
	public View initView(LayoutInflater inflater) {
		activity = getActivity();
		mMainView = inflater.inflate(R.layout.fragment_home, null);
		// Inflated here so the banner exists when initFindViewById adds it as the header.
		Bannerview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_homebanner, null);
		return mMainView;
	}
	//初始化按钮事件
	@Override
	protected void initEvent() {
		super.initEvent();

	}

	@Override
	protected void initFindViewById(View mMainView) {
		recyclerView = (RecyclerView) mMainView.findViewById(R.id.id_recyclerview);
		// Cached items are shown at once, before the network result replaces them.
		mhotlist  = new ArrayList<>();
		mhotlist.addAll(ForkLiftSharedPreferences.getInstance(getActivity()).getHoemFragmentforkliftlist());
		page = 1;
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		// The adapter keeps this same list object, so the async task can update mhotlist and then
		// only needs to notify the adapter.
		adapter = new MyAdapter(mhotlist,getActivity()){
			@Override
			public void MyitemClick(int position) {
				jumpForkliftActivity( position);
			}
		};
		recyclerView.setAdapter(adapter);
		// Inflated now but added only once the page-1 result has been handled.
		Fotter = LayoutInflater.from(getActivity()).inflate(R.layout.recycleviewfoot, null);


		// Added after setAdapter, so the adapter already knows its RecyclerView and can install
		// the full-width span rule.
		adapter.addHeaderView(Bannerview);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The cast works because GridLayoutManager extends LinearLayoutManager.
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int totalItemCount = layoutManager.getItemCount();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				TTLogUtil.i("" + totalItemCount + lastVisibleItem);
				// load the second page once the last item becomes visible
				if (totalItemCount == lastVisibleItem + 1 && page < 2 && startflag) {
					// Example: header plus 10 items plus footer gives 12 items, so the load starts
					// when position 11 becomes visible. page becomes 2, and page < 2 blocks any
					// further request.
					page++;
					new GetHomeVideoListAsyncTask(getActivity()).execute("", page + "");
				}
			}
		});
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Offsets are raw pixels. Position 0 (the header) gets none. With the header at 0, odd
		// positions sit in the left column and get a wider left edge (10/5); even positions sit in
		// the right column and get a wider right edge (5/10). The footer gets offsets too.
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration(){
			@Override
			public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, itemView, parent, state);
				int itemPosition = parent.getChildPosition(itemView);
				if(itemPosition!=0){
					outRect.bottom = 4;
					outRect.top = 6;
					if(parent.getChildPosition(itemView)%2==0){
						outRect.left = 5;
						outRect.right = 10;
					}else{
						outRect.left = 10;
						outRect.right = 5;
					}
				}
			}
		});
		inittop();


	}

	/**
	 * Waits for the first layout of the viewheight view and removes the listener, so the sizing
	 * runs only once. The banner height becomes width*8/7; for example, a width of 700 gives 800.
	 * The params are the ones addHeaderView set.
	 */
	private void inittop(){

		final View viewheight =  mMainView.findViewById(R.id.viewheight);
		final ViewTreeObserver vto = viewheight.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				viewheight.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = viewheight.getHeight();
				int width = viewheight.getWidth();
				ViewGroup.LayoutParams params =  Bannerview.getLayoutParams();
				params.height = width*8/7;
				 videoitemheght = height*4/7;
				Bannerview.setLayoutParams(params);
			}
		});

	}
	/**
	 * Divides by screen density and rounds to nearest; for example, 90 px at density 3.0 gives
	 * 30.5, truncated to 30.
	 */
	public  static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void initData() {
		// Sends an empty first argument and the page number as text; page is 1 here after
		// initFindViewById.
		GetHomeVideoListAsyncTask getHomeVideoListAsyncTask = new GetHomeVideoListAsyncTask(getActivity());
		getHomeVideoListAsyncTask.execute("",page+"");

	}


	/**
	 * Adapter positions are header at 0 when present, then one per data entry, then the footer
	 * last when present. Subclasses supply MyitemClick.
	 */
	public abstract class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
		private Context mContext;


		/**
		 * Replaced in the constructor by the caller's list itself, not a copy.
		 */
		private ArrayList<ForkliftVideoLabelEntity> data = new ArrayList<>();


		//item类型
		private int TYPE_NORMAL = 1000;
		private int TYPE_HEADER = 1001;
		private int TYPE_FOOTER = 1002;
		private View VIEW_HEADER;
		private View VIEW_FOOTER;
		private RecyclerView mRecyclerView;

		/**
		 * The footer holder skips the lookups. The header holder looks them up in the banner view,
		 * but it is never bound, so its fields go unused.
		 */
		public  class MyHolder extends RecyclerView.ViewHolder {
			 ImageView imgvideo2;
			 TextView tv_Product_name2;
			 TextView tag;
			 View view;



			public MyHolder(View itemView) {
				super(itemView);
				if (itemView == VIEW_FOOTER) {
					return;
				}
				if (itemView == VIEW_FOOTER) {
					return;
				}
				imgvideo2 = (ImageView) itemView.findViewById(R.id.imgvideo2);
				tv_Product_name2 = (TextView) itemView.findViewById(R.id.tv_Product_name2);
				tag = (TextView) itemView.findViewById(R.id.tag);
				view = itemView;
			}

		}


		public MyAdapter(ArrayList<ForkliftVideoLabelEntity> list,Context context) {
			data = list;
			mContext = context;
		}

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {


			// Header and footer each use one pre-built view instead of inflating a layout.
			if (viewType == TYPE_FOOTER) {
				return new MyHolder(VIEW_FOOTER);
			}
			if (viewType == TYPE_HEADER) {
				return new MyHolder(VIEW_HEADER);
			}
			return new MyHolder(getLayout(R.layout.homevideoitem));
		}

		@Override
		public void onBindViewHolder(final MyHolder holder, int position) {
			// The header shift maps adapter positions to data indexes: adapter position 1 becomes
			// data index 0, which gets the orange recommendation tag; every later item gets the
			// red hot-product tag.
			if (!isHeaderView(position) && !isFooterView(position)) {
				if (haveHeaderView()) {
					position--;
				}
				if (position < data.size()) {
					ForkliftVideoLabelEntity Producitem = data.get(position);
					if(position==0){
						holder.tag.setText(getString(R.string.recommendation));
						holder.tag.setBackgroundColor(Color.parseColor("#FD5904"));
					}else {
						holder.tag.setText(getString(R.string.hotproduct));
						holder.tag.setBackgroundColor(Color.parseColor("#cf0025"));
					}
					MyTools.ShowDefaultImage(Producitem.getVideo_img_src(), getActivity(), holder.imgvideo2);
					holder.tv_Product_name2.setText(Producitem.getVideo_title());
					// The tag stores the data index, which the click listener passes to
					// MyitemClick.
					holder.view.setTag(position);
					holder.view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							int position = (int) v.getTag();
							MyitemClick(position);
						}
					});
				}
			}

		}


		@Override
		public int getItemCount() {
			int begin;
			if (data == null) {
				begin = 0;
			} else {
				begin = data.size();
			}
			if (VIEW_FOOTER != null) {
				begin++;
			}
			if (VIEW_HEADER != null) {
				begin++;
			}
			return begin;
		}

		@Override
		public int getItemViewType(int position) {
			if (isHeaderView(position)) {
				return TYPE_HEADER;

			} else if (isFooterView(position)) {
				return TYPE_FOOTER;
			}
			return TYPE_NORMAL;
		}

		@Override
		public void onAttachedToRecyclerView(RecyclerView recyclerView) {
			try {
				// Stores the RecyclerView only when none is stored yet, then sets up the span rule
				// for grid layouts.
				if (mRecyclerView == null && mRecyclerView != recyclerView) {
					mRecyclerView = recyclerView;
				}
				ifGridLayoutManager();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		private View getLayout(int layoutId) {
			return LayoutInflater.from(mContext).inflate(layoutId, null);
		}


		public  abstract  void MyitemClick(int position);


		/**
		 * Only one header is allowed; a second call throws. The MATCH_PARENT height is later
		 * replaced by inittop.
		 */
		public void addHeaderView(View headerView) {
			if (haveHeaderView()) {
				throw new IllegalStateException("hearview has already exists!");
			} else {

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				headerView.setLayoutParams(params);
				VIEW_HEADER = headerView;
				ifGridLayoutManager();
				notifyItemInserted(0);
			}
		}


		/**
		 * Refreshes everything because the footer's position is the last one and all counts
		 * change.
		 */
		public void removeFooterView(){
			VIEW_FOOTER = null;
			notifyDataSetChanged();
		}

		/**
		 * Only one footer is allowed; a second call throws. getItemCount already includes the new
		 * footer, so getItemCount() - 1 is its position.
		 */
		public void addFooterView(View footerView) {
			if (haveFooterView()) {
				throw new IllegalStateException("footerView has already exists!");
			} else {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(params);

				VIEW_FOOTER = footerView;
				ifGridLayoutManager();
				notifyItemInserted(getItemCount() - 1);
			}
		}

		// header and footer span the full grid width
		private void ifGridLayoutManager() {
			// Returns without action before the adapter is attached; onAttachedToRecyclerView
			// calls this again later. The lookup checks header and footer when it is called, so it
			// stays correct after views are added or removed.
			if (mRecyclerView== null) return;
			RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
			if (layoutManager instanceof GridLayoutManager) {
				final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
				gridManager.getSpanSizeLookup();
				gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// Header and footer take the whole row (2 spans here); each video takes 1.
						return (isHeaderView(position) || isFooterView(position)) ? gridManager.getSpanCount() : 1;
					}
				});
			}
		}

		private boolean haveHeaderView() {
			return VIEW_HEADER != null;
		}

		public boolean haveFooterView() {
			return VIEW_FOOTER != null;
		}

		private boolean isHeaderView(int position) {
			return haveHeaderView() && position == 0;
		}

		private boolean isFooterView(int position) {
			// The footer is always the last position, so its index moves as data grows.
			return haveFooterView() && position == getItemCount() - 1;
		}




	}

	public class GetHomeVideoListAsyncTask extends AppProductBaseAsyncTask   {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public GetHomeVideoListAsyncTask(Context context) {
			super(context, PRODUCFUNCNAME.GetVideoList);
		}

		@Override
		public void MyonPostExecute(ResultEntity result) {
			if (result != null && result.getTag().equals("1")) {
				OutputEntity outputentity = result.getResult();
				if (outputentity != null && outputentity.getOutTable() != null) {
					List<List<Map<String, String>>> list = outputentity.getOutTable();
					if (list != null && list.size() > 0) {
						List<Map<String, String>> maps = list.get(0);
						int size = maps.size();
						if(page==1){
							mhotlist.clear();
						}
						// Each row's values are copied by key; a missing key gives null for that
						// field.
						for(int i=0;i<maps.size();i++){
							//"Video_id", "Video_name", "Video_filename", "Video_suffixname", "Video_size", "Video_classification", "Video_content", "Video_title", "Video_range", "Video_subscribe", "Video_playcount", "Video_playtime", "Video_desc", "Video_url", "Video_tag_name", "Video_begin", "Video_end", "Video_img_src", "Video_Sharing"
							ForkliftVideoLabelEntity  videoitem  = new ForkliftVideoLabelEntity();
							videoitem.setVideo_id(maps.get(i).get("Video_id"));
							videoitem.setVideo_name(maps.get(i).get("Video_name"));
							videoitem.setVideo_filename(maps.get(i).get("Video_filename"));
							videoitem.setVideo_suffixname(maps.get(i).get("Video_suffixname"));
							videoitem.setVideo_size(maps.get(i).get("Video_size"));
							videoitem.setVideo_classification(maps.get(i).get("Video_classification"));
							videoitem.setVideo_content(maps.get(i).get("Video_content"));
							videoitem.setVideo_title(maps.get(i).get("Video_title"));
							videoitem.setVideo_range(maps.get(i).get("Video_range"));
							videoitem.setVideo_subscribe(maps.get(i).get("Video_subscribe"));
							videoitem.setVideo_playcount(maps.get(i).get("Video_playcount"));
							videoitem.setVideo_playtime(maps.get(i).get("Video_playtime"));
							videoitem.setVideo_desc(maps.get(i).get("Video_desc"));
							videoitem.setVideo_url(maps.get(i).get("Video_url"));
							videoitem.setVideo_tag_name(maps.get(i).get("Video_tag_name"));
							videoitem.setVideo_begin(maps.get(i).get("Video_begin"));
							videoitem.setVideo_end(maps.get(i).get("Video_end"));
							videoitem.setVideo_img_src(maps.get(i).get("Video_img_src"));
							videoitem.setVideo_Sharing(maps.get(i).get("Video_Sharing"));
							mhotlist.add(videoitem);
						}
						if(page==1){
							ForkLiftSharedPreferences.getInstance(activity).setHoemFragmentforkliftlist(mhotlist);
						}
					}
				}
			}
			if(result==null ){
				if(page==1) {
					mhotlist.clear();
					mhotlist.addAll(ForkLiftSharedPreferences.getInstance(activity).getHoemFragmentforkliftlist());
				}
			}
			// Page 1 enables scroll loading and shows the footer; page 2 removes the footer, since
			// no further page is requested.
			adapter.notifyDataSetChanged();
			if(page==1){
				startflag=true;
				adapter.addFooterView(Fotter);
			}
			if(page==2){
				adapter.removeFooterView();
			}
		}
	}





	public class GetHomeNewsaynsTask extends GetNewsListaynsTask {

		public GetHomeNewsaynsTask(Context context) {
			// Requests the index news list with the NEWS.GETINDEXLIST call.
			super(context, NEWS.GETINDEXLIST);
		}

		@Override
		public void MyonPostExecute(ResultEntity result) {
			if (result != null ) {
				//成功
				if (result.getTag().equals("1")){
					OutputEntity reEntity = result.getResult();
					List<Map<String, String>> resultlist = reEntity.getOutTable().get(0);
					if(resultlist !=null&&resultlist.size()>0) {
						for (Map<String, String> itemnews : resultlist) {
							AppNewsEntity itemappnews = new AppNewsEntity();
							itemappnews.setPicture_src(itemnews.get("Picture_src"));
							itemappnews.setNews_title(itemnews.get("Info_title"));
							itemappnews.setNews_url(itemnews.get("Info_url"));
							appnewslist.add(itemappnews);
							ForkLiftSharedPreferences.getInstance(getActivity()).setHoemfragmentNews(appnewslist);
						}
					}

				}

			}
			if (result == null){
				appnewslist.clear();
				appnewslist.addAll(ForkLiftSharedPreferences.getInstance(getActivity()).getHoemfragmentNews());
			}
		}
	}
}
