/*
 * Shows the user's customers on two swipeable pages, backed by LeftCustomerFragment and
 * RightCustomerFragment, with a tab indicator bound to the pager. initFindViewById must bind the
 * pager and the indicator before initData sets the adapter on them.
 */
package com.belvodex.hmp_024.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.AppBaseTabPagerAdapter;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.fragment.LeftCustomerFragment;
import com.belvodex.hmp_024.fragment.RightCustomerFragment;
import com.belvodex.hmp_024.view.CustomViewPager;
import com.rey.material.widget.TabIndicatorView;

/**
 * 我的租户
 */
public class MineCustomerActivity extends AppBaseActivity{
	private AppBaseTabPagerAdapter pagerAdapter;
	private TabIndicatorView minecustomertitle;
	private CustomViewPager viewPager_customer;
	private Fragment[] fragments = new Fragment[2];

	@Override
	protected void initData(Bundle savedInstanceState) {
			fragments[0] = LeftCustomerFragment.getInstance();
			fragments[1] = RightCustomerFragment.getInstance();
			// Titles come from the customer_title array and are paired with the fragments by
			// position.
			String[] menuname = getResources().getStringArray(
					R.array.customer_title);
			pagerAdapter = new AppBaseTabPagerAdapter(fragments,
					getSupportFragmentManager(), menuname);
			viewPager_customer.setAdapter(pagerAdapter);
			minecustomertitle
					.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(
							viewPager_customer));
			// The listener callbacks are all empty, so page changes trigger no extra work here.
			viewPager_customer
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
			// Opens on the first page, LeftCustomerFragment.
			viewPager_customer.setCurrentItem(0);
	}
	

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_minecustomer);
	}

	@Override
	protected void initFindViewById() {
		 minecustomertitle = (TabIndicatorView)findViewById(R.id.mycustomertiv);
		 viewPager_customer = (CustomViewPager) findViewById(R.id.viewPager_customer);
	}

	@Override
	protected void initEvent() {

	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}

}
