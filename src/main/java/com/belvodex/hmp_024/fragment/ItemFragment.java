/*
 * Shows a four-column grid of seven video entries, each given the same image address in
 * onCreateView and handed to ForkLiftVideoListAdapter; getInstance hands out one shared static
 * instance.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.ForkLiftVideoListAdapter;
import com.belvodex.hmp_024.vo.entity.ForkVideoEntity;

import java.util.ArrayList;

public class ItemFragment extends Fragment implements View.OnClickListener {
	private Activity activity;
	private View mMainView;
	private RecyclerView recyclerView;
	
	public static ItemFragment instance;
	
	public static AlertDialog dialog;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * each caller gets one shared fragment.
	 */
	public static ItemFragment getInstance() {
		if (instance == null) {
			instance = new ItemFragment();
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 创建视图
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化View
		activity = getActivity();
		// Inflates with a null parent, so the layout root is not attached to or sized against the
		// container; the framework attaches the returned view itself.
		mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_item, null);
		recyclerView = (RecyclerView) mMainView.findViewById(R.id.id_recyclerview);
		
		
		ArrayList<ForkVideoEntity> mDataList = new ArrayList<>();
		// Seven entries in a four-span grid fill one full row of four and a second row of three.
		for(int i=0;i<7;i++){
			ForkVideoEntity e = new ForkVideoEntity();
			e.setUrl("http://img.jdzj.com/UserDocument/jacjac/Picture/20117910332.jpg");
			mDataList.add(e);
		}
		GridLayoutManager manager = new GridLayoutManager(activity, 4);
		recyclerView.setLayoutManager(manager);
		ForkLiftVideoListAdapter adp = new ForkLiftVideoListAdapter(mDataList);
		recyclerView.setAdapter(adp);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		
		
		return mMainView;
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
}
