/*
 * Gives one shared instance through a lazily filled static field; initView returns null, and the
 * find-view and data hooks have empty bodies.
 */
package com.belvodex.hmp_024.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.base.APPBaseFragment;

public class ForkLiftGallaryFragment extends APPBaseFragment {
	/**
	 * Public and static, so getInstance hands back this one object after the first call, and other
	 * code can also overwrite it.
	 */
	public static ForkLiftGallaryFragment instance;

	public static ForkLiftGallaryFragment getInstance() {
		if (instance == null) {
			instance = new ForkLiftGallaryFragment();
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
