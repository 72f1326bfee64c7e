/*
 * A company-introduction screen that puts four child page fragments behind a tab strip. Page
 * titles come from a string array resource, and the shared singleton instances of the four pages
 * are placed in a fragment array. A tab pager adapter backed by the child fragment manager serves
 * that array, and a tab indicator is bound to the same pager. The offscreen limit is set to the
 * page count so that every page stays loaded while the user switches tabs.
 */
package com.belvodex.hmp_024.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.AppBaseTabPagerAdapter;
import com.belvodex.hmp_024.base.APPBaseFragment;
import com.belvodex.hmp_024.view.CustomViewPager;
import com.rey.material.widget.TabIndicatorView;

/**
 * 公司简介
 */
public class IntroFragment extends APPBaseFragment {

    private CustomViewPager vp;//viewpager
    private TabIndicatorView tiv;
    private AppBaseTabPagerAdapter mPagerAdapter;
    /**
     * Loaded in initView; initData sizes the page array from its length.
     */
    private String[] titles;//标题，需要在资源文件中配置

    Fragment[] listFragment;
    public static AlertDialog dialog;
    private View mMainView;
    public static IntroFragment instance;

    /**
     * Returns the shared instance, so the argument only has an effect on the very first call.
     */
    public static IntroFragment getInstance(boolean mIsLazyInitData) {

        if (instance == null) {
            instance = new IntroFragment(mIsLazyInitData);
        }
        return instance;
    }

    public IntroFragment(boolean mIsLazyInitData) {
        super(mIsLazyInitData);
    }

    /**
     * The no-argument constructor lets the framework recreate the fragment, since Android builds
     * restored fragments through a public no-arg constructor.
     */
    public IntroFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        mMainView = inflater.inflate(R.layout.fragment_intro, null);
        // Titles are read here so that initData can use titles.length.
        titles = getResources().getStringArray(R.array.heliinfo_title);
        return mMainView;
    }

    @Override
    protected void initFindViewById(View view) {
        // Views are looked up in the mMainView field set by initView, not in the view passed in.
        vp = (CustomViewPager) mMainView.findViewById(R.id.intro_vp);
        tiv = (TabIndicatorView) mMainView.findViewById(R.id.main_tiv);
    }

    @Override
    public void initData() {
        // The array takes the title count, but exactly four slots are filled below, so the title
        // resource must have at least four entries or filling slot 3 throws.
        listFragment = new Fragment[titles.length];
        listFragment[0] = HeliInfoFragment.getInstance();
        listFragment[1] = HeliNewsFragment.getInstance();
        listFragment[2] = IdealBeliefFragment.getInstance();
        listFragment[3] = CultureFragment.getInstance();
        // The child fragment manager is used because these pages are nested inside this fragment.
        mPagerAdapter = new AppBaseTabPagerAdapter(listFragment, getChildFragmentManager(), titles);
        vp.setAdapter(mPagerAdapter);// 提供ViewPager 一个数据源
        // The tab strip reads its tabs and selection from the pager, so no separate tab list is
        // kept here.
        tiv.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(vp));

        // 为ViewPager 设置页码改变时的监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 防止切换到第四个页面时 第一个页面卸载
        vp.setOffscreenPageLimit(listFragment.length);
        vp.setCurrentItem(0);// 初始化显示第一个页面
    }
}
