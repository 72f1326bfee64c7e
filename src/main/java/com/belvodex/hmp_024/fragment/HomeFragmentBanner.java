/*
 * A home-screen banner carousel that shows a paged strip of images with a title line and three
 * indicator dots, plus a search field and two image tiles that open other screens. At view setup
 * the pages are built from news items cached in shared preferences, or from three bundled
 * drawables when that cache is empty. initData then starts a background task that fetches fresh
 * items, caches them on success and rebuilds the pages. Between onStart and onStop a single-thread
 * scheduler advances currentItem every five seconds and posts to a handler, which moves the pager
 * on the UI thread; manual swipes write back to the same field.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.NearTermActivity;
import com.belvodex.hmp_024.activity.NewProductActivity;
import com.belvodex.hmp_024.activity.SearchActivity;
import com.belvodex.hmp_024.activity.WebViewActivity;
import com.belvodex.hmp_024.base.APPBaseFragment;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.view.MultiDirectionSlidingDrawer;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_024.vo.entity.BannerInfoEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.squareup.picasso.Picasso;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragmentBanner extends APPBaseFragment {

	private EditText edt_search;
	public static AlertDialog dialog;
	MultiDirectionSlidingDrawer mDrawer;
	Button mOpenButton, mCloseButton;

	private ImageView rl_background_new, rl_background_jqhd;

	private TableLayout tabviedo;
	private View mMainView;
	private Activity activity;
	private TextView tv_Product_name1, tv_Product_name2, tv_Product_name3, tv_Product_name4;
	private RelativeLayout Myhometop;

	private ViewPager viewPager;
	private ArrayList<String> titles;
	private List<ImageView> imageViews;
	private int[] imageResId;
	private List<View> dots;
	private TextView tv_title;
	private MyAdapter adapter;
	private ScheduledExecutorService scheduledExecutorService;
	private ArrayList<AppNewsEntity> appnewslist = new ArrayList<AppNewsEntity>();

	@Override
	public void onStart() {
		// A new executor is made on every start because onStop shuts the previous one down, and a
		// shut-down executor rejects new tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 首次延迟2秒，之后每5秒切换一次
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 5, TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// The search field is registered in initEvent and the two image tiles in initFindViewById;
		// any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.edt_home_search:
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.img_xptj:
			Intent intentnew = new Intent();
			intentnew.setClass(getActivity(), NewProductActivity.class);
			startActivity(intentnew);
			break;
		case R.id.img_jqhd:
			Intent intentnear = new Intent();
			intentnear.setClass(getActivity(), NearTermActivity.class);
			startActivity(intentnear);
			break;
		default:
			break;
		}

	}
	@Override
	public void onStop() {
		super.onStop();
		// 当Activity不可见的时候停止切换  
		scheduledExecutorService.shutdown();
	}

	public View initView(LayoutInflater inflater) {
		activity = getActivity();
		// Inflated with a null parent, so the root view is returned unattached and the base class
		// decides where it goes.
		mMainView = inflater.inflate(R.layout.fragment_hometopview, null);
		return mMainView;
	}

	@Override
	protected void initEvent() {
		super.initEvent();
        mIsLazyInitData = false;// 设置为非懒加载
		edt_search.setOnClickListener(this);
	}

	@Override
	protected void initFindViewById(View mMainView) {
		edt_search = (EditText) mMainView.findViewById(R.id.edt_home_search);
		rl_background_new = (ImageView) mMainView.findViewById(R.id.img_xptj);
		rl_background_jqhd = (ImageView) mMainView.findViewById(R.id.img_jqhd);
		rl_background_new.setOnClickListener(this);
		rl_background_jqhd.setOnClickListener(this);
		// 准备数据
		imageResId = new int[]{
				R.drawable.a,
				R.drawable.b,
				R.drawable.c,
		};
		// 准备小圆点集合
		dots = new ArrayList<View>();
		// Only three dots exist, while a news list can make more pages, which is why
		// onPageSelected checks each index against dots.size() before styling.
		dots.add(mMainView.findViewById(R.id.v_dot0));
		dots.add(mMainView.findViewById(R.id.v_dot1));
		dots.add(mMainView.findViewById(R.id.v_dot2));

		tv_title = (TextView) mMainView.findViewById(R.id.tv_title);
		titles = new ArrayList<String>();
		imageViews = new ArrayList<ImageView>();
		viewPager = (ViewPager) mMainView.findViewById(R.id.vp);
		adapter = new MyAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Cached items are loaded before any network call, so the banner has content straight
		// away; the background task started in initData replaces them later.
		appnewslist.addAll(ForkLiftSharedPreferences.getInstance(getActivity()).getHoemfragmentNews());
		initNewBanner();
	}

	private String[] url = new String[]{
			"http://img.jdzj.com/UserDocument/jacjac/Picture/20117910332.jpg",
			"http://b.img.youboy.com/20108/27/g3_5409892.jpg",
			"http://img.diytrade.com/cdimg/1412843/19756192/0/1300760115.jpg",
			"http://file.youboy.com/a/117/85/84/4/17702364.jpg"
	};

	@Override
	public void initData() {
		// The string is passed unchanged as the parameter array of NGetIndexList.
		new NGetHomeNewsaynsTask(getActivity()).execute("5");
	}

	private void initNewBanner() {
		// Both lists are emptied first because this runs again after each background load, and
		// without it pages would pile up on every rebuild.
		titles.clear();
		imageViews.clear();
		if (appnewslist != null && appnewslist.size()>0) {
			for (int i = 0; i < appnewslist.size(); i++) {
				titles.add(appnewslist.get(i).getNews_title());
				// 2)准备要显示的imageView
				ImageView imageView = new ImageView(activity);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
				// 设置网络图片
				Picasso.with(activity).load(MyTools.PicassoHLsrc(appnewslist.get(i).getPicture_src()))
						.config(Bitmap.Config.RGB_565).resize(650, 650).centerInside().error(R.drawable.img_defult_forklift)
						.placeholder(R.drawable.imageviewholder).into(imageView);
				// The tag stores the page index so the click handler can look up the matching news
				// item when the tap happens.
				imageView.setTag(i);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int i = (Integer) v.getTag();
						try {
							Intent intent = new Intent();
							intent.setClass(getActivity(), WebViewActivity.class);
							Bundle bundle = new Bundle();
							// The entry is read from appnewslist at click time, and any exception
							// while building or starting the intent is caught and printed so a tap
							// cannot crash the screen.
							bundle.putSerializable("News", appnewslist.get(i));
							intent.putExtras(bundle);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
			// Only the first title is set here; onPageSelected updates it as pages change.
			tv_title.setText(titles.get(0));
		} else {
			// With no news, the page count still follows imageViews, so there are three pages, one
			// per bundled drawable, and the title at each page index is shown.
			titles.add("恭喜合力上市20周年");
			titles.add("以人为本，以精品回报社会");
			titles.add("恭喜合力上市20周年");
			titles.add("以人为本，以精品回报社会");
			for (int i = 0; i < imageResId.length; i++) {
				// 1)准备要显示的图片
				ImageView imageView = new ImageView(activity);
				imageView.setImageResource(imageResId[i]);

				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
			}
			tv_title.setText(titles.get(0));
		}
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop every
        // existing page and ask instantiateItem for the new ones.
        adapter.notifyDataSetChanged();
	}

	 ///内部viewpager的适配器
	private class MyAdapter extends PagerAdapter {
		// 1)有多少条目
		@Override
		public int getCount() {
			// The page count comes from imageViews, not titles, so each page has exactly one image
			// view.
			return imageViews.size();
		}

		// 2)条目的显示

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));// 把imageview添加到容器

			// The image view itself is the page key, which isViewFromObject matches by identity.
			return imageViews.get(position);// 返回给框架一个instance
		}

		// 4)删除条目

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		// 5)views是否来自于objects

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		// 6)数据刷新后重建条目
		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone forces a full rebuild on each data change instead of
			// keeping stale image views.
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {


		}

		@Override
		public Parcelable saveState() {

			// Nothing is saved, so the pager keeps no page state of its own across recreation.
			return null;
		}

		// 8)开始更新

		@Override
		public void startUpdate(View container) {


		}

		// 9)完成更新

		@Override
		public void finishUpdate(View container) {

		}

	}
	
	/**
	 * Shared between the scheduler thread, which advances it, and the UI thread, where
	 * onPageSelected overwrites it after a swipe.
	 */
	private int	currentItem=0;
	private class ScrollTask implements Runnable{

		@Override
		public void run() {
			// The lock is the viewPager instance; this block is the only place in the shown code
			// that takes it.
			synchronized (viewPager) {
				System.out.println("currentItem: " + currentItem);
				
				// Wraps around: with three pages, currentItem 2 becomes (2 + 1) % 3 = 0, so the
				// carousel returns to the first page.
				currentItem =  (currentItem + 1)%(imageViews.size());
				// The pager may only be touched on the UI thread, so this thread sends an empty
				// message and the handler performs the page change.
				handler.obtainMessage().sendToTarget();
				
			}
		}
		
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * Remembers which dot is highlighted so it can be reset when another page is selected.
		 */
		private int oldPosition=0;
		/**
		 * 当滚动状态改变时调用
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {


		}

		/**
		 * 当页面滚动时调用
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 当新的页面被选中时调用
		 */
		@Override
		public void onPageSelected(int position) {
			// Syncing here means auto-scroll carries on from the page the user swiped to instead
			// of jumping back.
			currentItem = position;
			//更新标题
			tv_title.setText(titles.get(position));
			//更新白点
			//把上一个白点变为灰色
			if (oldPosition < dots.size()) {
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			}
			//把当前的设置为白色
			if (position < dots.size()) {
				dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			}
			// Saved even when the position has no dot, so the next selection skips resetting a dot
			// that does not exist.
			oldPosition = position;

		}

	}

	/**
	 * A Handler built without an explicit Looper binds to the looper of the thread that constructs
	 * this fragment, and its messages are handled on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			viewPager.setCurrentItem(currentItem);//切换到当前页

		};
	};

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so
	 * appnewslist is cleared and refilled only on the UI thread.
	 */
	public class NGetHomeNewsaynsTask extends AsyncTask<String, Void,Object> {
		private Context context;

		private CommonServiceImpl commonServiceImpl;
		public NGetHomeNewsaynsTask( Context context) {
			this.context = context;
			commonServiceImpl = new CommonServiceImpl(context);
		}


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list stays empty from here until onPostExecute refills it, either from the
			// server result or from the cache.
			appnewslist.clear();
		}

		@Override
		protected Object doInBackground(String... params) {

			// Offline, this returns null, which sends onPostExecute straight to the cached-list
			// path.
			if (!TTNetWorkUtil.isNetworkConnected(this.context))
				return null;
			return commonServiceImpl.NGetIndexList(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (result != null) {
				// The result is cast on the assumption that NGetIndexList returns a response
				// wrapper holding a list of banner entries.
				BaseInputEntity<ArrayList<BannerInfoEntity>> entity = (BaseInputEntity<ArrayList<BannerInfoEntity>>) result;
				// Only a tag of "1" with at least one entry counts as success; any other reply
				// adds nothing and falls through to the cache.
				if (entity.getTag().equals("1") && entity.getResult().size() > 0) {
					ArrayList<BannerInfoEntity> arrayList = entity.getResult();
					for (BannerInfoEntity bannerInfoEntity : arrayList) {
						AppNewsEntity itemappnews = new AppNewsEntity();
						itemappnews.setNews_id(bannerInfoEntity.getInfo_id());
						itemappnews.setPicture_src(bannerInfoEntity.getPicture_src());
						itemappnews.setNews_title(bannerInfoEntity.getInfo_title());
						itemappnews.setNews_url(bannerInfoEntity.getInfo_url());
						itemappnews.setAuthor(bannerInfoEntity.getInfo_author());
						itemappnews.setNews_views(bannerInfoEntity.getInfo_views());
						itemappnews.setNews_date(bannerInfoEntity.getInfo_date());
						itemappnews.setNews_content(bannerInfoEntity.getInfo_content());
						itemappnews.setSalespromotion_site(bannerInfoEntity.getInfo_site());
						itemappnews.type = 3;
						appnewslist.add(itemappnews);
					}
					// The cache is overwritten only after a successful, non-empty fetch, so a
					// failed load never erases earlier data.
					ForkLiftSharedPreferences.getInstance(context).setHoemfragmentNews(appnewslist);
				}
			}

			// An empty list here covers being offline, a failed reply, or an empty result; in each
			// case the last cached list is used.
			if (appnewslist.size() == 0) {
				appnewslist.clear();
				//数据没有加载成功，读取本地的
				appnewslist.addAll(ForkLiftSharedPreferences.getInstance(context).getHoemfragmentNews());
			}
            // Pages are rebuilt whichever source filled the list, and when both are empty the
            // bundled drawables are shown.
            initNewBanner();

		}
	}

}
