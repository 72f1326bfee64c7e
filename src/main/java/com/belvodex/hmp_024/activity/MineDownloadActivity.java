/*
 * Shows the user's downloads screen: a two-tab pager (download list, then local videos) driven by
 * a tab indicator, with a storage bar above it. The views are looked up in initFindViewById, and
 * initData uses them, so initFindViewById has to run first.
 */
package com.belvodex.hmp_024.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.AppBaseTabPagerAdapter;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.fragment.Mine_DownloadListFragment;
import com.belvodex.hmp_024.fragment.Mine_LocalVideoListFragment;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.view.CustomViewPager;
import com.belvodex.hmp_024.vo.entity.TTStoryEntity;
import com.rey.material.widget.TabIndicatorView;

/**
 * 我的下载
 */
public class MineDownloadActivity extends AppBaseActivity {
	private CustomViewPager viewPager_download;
	private TabIndicatorView minedownloadtitile;
	private AppBaseTabPagerAdapter pagerAdapter;
	private Fragment[] fragments = new Fragment[2];
	/**
	 * These are static so that the static initSdcardProgress can reach them. They hold the views
	 * of whichever instance last ran initFindViewById.
	 */
	private static TextView tv_used, tv_unused;
	private static ProgressBar localmemory;

	@Override
	protected void initData(Bundle savedInstanceState) {
		initSdcardProgress();
		fragments[0] = Mine_DownloadListFragment.getInstance();
		fragments[1] = Mine_LocalVideoListFragment.getInstance();
		String[] menuname = getResources().getStringArray(R.array.download_title);
		pagerAdapter = new AppBaseTabPagerAdapter(fragments, getSupportFragmentManager(), menuname);
		viewPager_download.setAdapter(pagerAdapter);
		// The indicator factory ties the tabs to the pager, so tapping a tab and swiping the pager
		// stay in sync.
		minedownloadtitile.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(viewPager_download));
		viewPager_download.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager_download.setCurrentItem(0);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fragment_mine_download);
	}

	@Override
	protected void initFindViewById() {
		minedownloadtitile = (TabIndicatorView) findViewById(R.id.minedownload_title);
		viewPager_download = (CustomViewPager) findViewById(R.id.viewPager_download);

		localmemory = (ProgressBar) findViewById(R.id.localmemory);
		tv_used = (TextView) findViewById(R.id.tv_used);
		tv_unused = (TextView) findViewById(R.id.tv_unused);
	}

	@Override
	protected void initEvent() {

	}

	/**
	 * Fills the storage bar on a 0-100 scale from MyTools.getDeviceMemory(100) and shows the used
	 * and available texts. Any exception is swallowed, so the bar is left unchanged. That includes
	 * the NullPointerException thrown when no instance has found its views yet.
	 */
	public static void initSdcardProgress() {
		try {
			TTStoryEntity st = MyTools.getDeviceMemory(100);
			tv_used.setText(st.getHaveused());
			tv_unused.setText(st.getAvailab());
			localmemory.setMax(100);
			// A progress below 1 is raised to 5, so an almost empty disk still shows a small bar:
			// 0 becomes 5, while 1 stays 1.
			if (st.getProgress() < 1)
				st.setProgress(5);
			localmemory.setProgress(st.getProgress());
		} catch (Exception e) {
		}
	}
}
