/*
 * Gives one shared instance through getInstance, created on first use; initView returns null, and
 * initFindViewById and initData have empty bodies.
 */
package com.belvodex.hmp_024.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.base.APPBaseFragment;

/**
 * 叉车技术参数的Fragment
 */
public class ForkLiftParamFragment extends APPBaseFragment {

	/**
	 * Public and static, so every call after the first returns this object, and code outside
	 * getInstance can read or replace it.
	 */
	public static ForkLiftParamFragment instance;

	public static ForkLiftParamFragment getInstance() {
		if (instance == null) {
			instance = new ForkLiftParamFragment();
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
