/*
 * Gives one shared instance through a lazily filled static field; its view hook returns null and
 * its find-view and data hooks have empty bodies.
 */
package com.belvodex.hmp_024.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.base.APPBaseFragment;

//我的点评
public class ForkLiftCommentFragment extends APPBaseFragment {
	/**
	 * Public and static, so the same object is returned on each call and code outside getInstance
	 * can also read or replace it.
	 */
	public static ForkLiftCommentFragment instance;

	public static ForkLiftCommentFragment getInstance() {
		if (instance == null) {
			instance = new ForkLiftCommentFragment();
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
