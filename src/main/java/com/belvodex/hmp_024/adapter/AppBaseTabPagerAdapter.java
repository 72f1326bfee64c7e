/*
 * Feeds a ViewPager with a fixed array of fragments and matching tab titles, both indexed by page
 * position. The page count comes from the fragments array only, so titles needs at least as many
 * entries for getPageTitle to find one for every page.
 */
package com.belvodex.hmp_024.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 标签页ViewPager适配器
 */
public class AppBaseTabPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private String[] titles;

    public AppBaseTabPagerAdapter(Fragment[] fragments, FragmentManager fm, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance as it is; no fragment is created here.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
