/*
 * Gives one shared instance through getInstance, which creates it on first use; initView returns
 * null, and initFindViewById and initData have empty bodies.
 */
package com.belvodex.hmp_024.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.base.APPBaseFragment;

/**
 * 叉车卖点的Fragment
 */
public class ForkLiftFeatureFragment extends APPBaseFragment {

	/**
	 * Public and static, so every getInstance call after the first returns this same object, and
	 * other code can set it directly.
	 */
	public static ForkLiftFeatureFragment instance;

	public static ForkLiftFeatureFragment getInstance() {
		if (instance == null) {
			instance = new ForkLiftFeatureFragment();
		}
		return instance;
	}

	
	@Override
	public View initView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected void initFindViewById(View rootView) {
	}

	@Override
	public void initData() {
		
	}
}
