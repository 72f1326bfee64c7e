/*
 * Shows the user's customers in a paged pull-to-refresh list, filtered by the search box text.
 * initData reads the filter and starts GetDataAsyncTask only while dataList is empty. Scrolling to
 * the last row asks for the next page. onRefresh and the search button clear the list and restart
 * at page 1. PIndex, StartGet and adapter.have are shared by these paths and the task: StartGet
 * stays false while a request runs so scrolling cannot start a second one, and a failed later page
 * rolls PIndex back.
 */
package com.belvodex.hmp_024.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.AddCustomerActivity;
import com.belvodex.hmp_024.adapter.LeftCustomerAdapter;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.vo.entity.MineCustomer;
import com.belvodex.hmp_024.vo.entity.MineCustomerListInfo;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;

public class LeftCustomerFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {

	private ArrayList<MineCustomer> dataList;
	private LeftCustomerAdapter adapter;

	/**
	 * Filter text taken from et_search on each initData and sent with PIndex to
	 * GetUserCustomerList.
	 */
	private String name = "";
	/**
	 * Page number, starting at 1; raised by the scroll listener and lowered again when that page
	 * fails.
	 */
	private int PIndex = 1;
	/**
	 * False while a GetDataAsyncTask is running; the scroll listener only loads more when it is
	 * true.
	 */
	private boolean StartGet = true;

	private EditText et_search;
	private ImageView iv_search;
	private ImageView iv_addCustomer;
	private TextView customNum;
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerview;
	private WaitLayer layer;
	
	private static volatile LeftCustomerFragment instance;
	public static LeftCustomerFragment getInstance() {
		if (instance == null) {
			instance = new LeftCustomerFragment();
		}
		return instance;
	}
	
	@Override
	public View initView(LayoutInflater inflater){
		return getActivity().getLayoutInflater().inflate(R.layout.fragment_left_customer, null);
	}

	@Override
	protected void setInitModel() {
		mIsLazyInitData=false;
	}
	
	@Override
	protected void initFindViewById(View view) {
		et_search = (EditText) view.findViewById(R.id.et_left_search);
		iv_search = (ImageView) view.findViewById(R.id.iv_left_search);
		iv_addCustomer = (ImageView) view.findViewById(R.id.iv_addcustomer);
		customNum = (TextView) view.findViewById(R.id.customnum);
		recyclerview = (RecyclerView) view.findViewById(R.id.left_recyclerview);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.left_swipe);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		dataList = new ArrayList<MineCustomer>();
		layer = new WaitLayer(getActivity(),true,false);
		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new LeftCustomerAdapter(getActivity(),dataList);
		recyclerview.setAdapter(adapter);
		recyclerview.setItemAnimator(new DefaultItemAnimator());
		iv_search.setOnClickListener(this);
		iv_addCustomer.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_left_search:
			// Emptying the list and resetting the page first is what lets initData fire, because
			// initData only requests data when dataList is empty.
			dataList.clear();
			PIndex = 1;
			adapter.notifyDataSetChanged();
			initData();
			break;
		case R.id.iv_addcustomer:
			startActivity(new Intent(getActivity(), AddCustomerActivity.class));
			break;
		}
	}
	
	@Override
	public void initData() {
		name = et_search.getText().toString().trim();
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		customNum.setVisibility(View.VISIBLE);
		// With data already present nothing is requested, so calling initData again does not load
		// page 1 a second time.
		if (dataList.size() == 0) {
			PIndex = 1;
			new GetDataAsyncTask(getActivity()).execute();
		}
	}

	@Override
	public void onRefresh() {
		PIndex = 1;
		dataList.clear();
		// Turns adapter.have and StartGet back on so paging works again after an earlier end of
		// data or an unfinished request.
		adapter.have = true;
		StartGet = true;
		adapter.notifyDataSetChanged();
		initData();
	}
	
	@Override
	protected void initEvent() {
		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				LinearLayoutManager gManager = (LinearLayoutManager) recyclerview.getLayoutManager();
				int lastItem = gManager.findLastVisibleItemPosition();
				// 判断是否滚动到底部
				if (lastItem == adapter.getItemCount() - 1 && StartGet
						&& adapter.have) {
					// 加载更多功能的代码
					PIndex ++;
					new GetDataAsyncTask(getActivity()).execute();
				}
			}
		});
	}
	
	/**
	 * 获取数据
	 */
	class GetDataAsyncTask extends AsyncTask<Void, Void, Object> {
		private CommonServiceImpl commonServiceImpl;
		public GetDataAsyncTask(Context context) {
			commonServiceImpl = new CommonServiceImpl(context);
		}

		@Override
		protected void onPreExecute() {
			// Set before the request starts so scroll events fired during loading cannot queue
			// another page.
			StartGet = false;
			// A failure to show the wait layer is only logged, and the load still goes ahead.
			try {
				layer.show();
			} catch (Exception e) {
				Log.e("LL", "AlertDialog  Exception:" + e.getMessage());
			}
		}

		@Override
		protected Object doInBackground(Void... params) {
			// Without a network the task returns null, which onPostExecute handles as a failed
			// load.
			if (!TTNetWorkUtil.isNetworkAvailable(getActivity())) {
				return null;
			} else {
				return commonServiceImpl.GetUserCustomerList(name, PIndex);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// Re-enables paging and stops both spinners before the result is checked, so this
			// happens on success and on failure alike.
			StartGet = true;
			layer.closeDialog();
			swipeRefreshLayout.setRefreshing(false);//刷新完成
			// 停止Loding
			ArrayList<MineCustomer> list = null;
			// Only a result whose tag is "1" appends rows and updates the count text; any other
			// tag adds nothing and leaves PIndex as it is.
			if (result != null) {
					BaseInputEntity<MineCustomerListInfo> entity = (BaseInputEntity<MineCustomerListInfo>) result;
					if (entity.getTag().equals("1")) {
						MineCustomerListInfo customerListInfo = entity.getResult();
						list = customerListInfo.getList();
						adapter.adddatalist(list);
						String total = customerListInfo.getTotal();
						//根据之前筛选条件显示已接洽客户数据
						customNum.setText("  已接洽客户: " + total + "人");
					}
			} else if (PIndex > 1) {
				PIndex--;// 加载更多失败, 保留已有数据, 下次重新加载这一页
			} else {
				// A failed first page shows the empty view and hides both the list and the
				// customer count.
				showNodataView();
				swipeRefreshLayout.setVisibility(View.GONE);
				customNum.setVisibility(View.GONE);
			}
			// An adapter count of exactly 1 is handled as no customers; any other count, 0
			// included, hides the empty view.
			if (adapter.getItemCount() == 1) {
				showNodataView();
				swipeRefreshLayout.setVisibility(View.GONE);
				customNum.setVisibility(View.GONE);
			} else {
				hidenNodataView();
			}
		}

	}
	
}
