/*
 * Shows a two-column grid of forklift product series entries fetched from the remote
 * GetProductList call, with a local database copy as fallback. initData builds productdataList,
 * the adapter and the grid, then starts GetProductListAsyncTask; it relies on initFindViewById
 * having already set recyclerView. On a tag "1" response, rows from the first output table become
 * entities, are shown, and saveRunnable replaces the cached table on a worker thread. On a null
 * result, getRunnable reads the cache on a worker thread and posts it to mYHandler, which appends
 * it and refreshes the grid. Tapping an item opens ForkliftActivity with that entity attached.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.ForkliftProductlistAdapter;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewProductActivity extends AppBaseActivity {
	private RecyclerView recyclerView;// 列表
	private ArrayList<ForklifiProductSeriesinfoEntity> productdataList;// 数据
	/**
	 * Wraps productdataList itself, so every change to that list must be followed by
	 * notifyDataSetChanged to reach the screen.
	 */
	private ForkliftProductlistAdapter productlistAdapter;
	 /**
	  * Created with the activity on the main thread, so handleMessage runs there; this is how
	  * cached rows loaded by getRunnable reach the list and adapter.
	  */
	 private Handler mYHandler = new Handler(){ 
		   
	        public void handleMessage(Message msg) {   
	           switch (msg.what) {   
	      
	           case 0: 
	        		// The adapter is refreshed even when nothing was loaded, so the earlier
	        		// clear() in MyonPostExecute becomes visible as an empty grid.
	        		if (msg.obj != null) {
	        			productdataList.addAll((List<ForklifiProductSeriesinfoEntity>) msg.obj);
	        		}
	        		productlistAdapter.notifyDataSetChanged();
				break;   
	            }   
	        }   
	    }; 
	@Override
	protected void initData(Bundle savedInstanceState) {
		productdataList= new ArrayList<ForklifiProductSeriesinfoEntity>();
		// Span count 2 lays the items out in two columns.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		productlistAdapter=new ForkliftProductlistAdapter(productdataList, this) {
		
			@Override
			public void MineItemClick(int position) {
			TTLogUtil.i(position+"");
			Intent mIntent=new Intent();
			mIntent.setClass(NewProductActivity.this, ForkliftActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("ForkliftProduct", productdataList.get(position));
			mIntent.putExtras(bundle);
			startActivity(mIntent);
			}
		};
		recyclerView.setAdapter(productlistAdapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
	// Starts the remote fetch; onPreExecute shows the wait dialog, and MyonPostExecute fills the
	// list or falls back to the cache.
	new GetProductListAsyncTask(this).execute("0","","");
	}
	class GetProductListAsyncTask extends AppProductBaseAsyncTask {
		public GetProductListAsyncTask(Context mContext) {
			super(mContext, PRODUCFUNCNAME.GetProductList);
		}
		@Override
		public void MyonPostExecute(ResultEntity result) {
			// no result: fall back to the locally cached list
			if(result==null){
				// Cleared first so the cached rows posted by getRunnable replace, rather than add
				// to, whatever was listed.
				productdataList.clear();
				new Thread(getRunnable).start();
			}
			// Closed for both outcomes, so the dialog opened in onPreExecute never stays up.
			waitLayer.closeDialog();
			if (result != null) {
				// Only tag "1" with a non-null result is used; any other tag leaves the list as it
				// was and writes nothing to the cache.
				if (result.getTag().equals("1")&&result.getResult()!=null) {
					if(result.getResult().getOutTable()!=null){
						OutputEntity list = result.getResult();
						List<List<Map<String, String>>> resultlist=list.getOutTable();
						// Only the first table is read; an empty table list skips both the refresh
						// and the cache write.
						if(resultlist.size()>0){
							List<Map<String, String>> mdatalist=resultlist.get(0);
							productdataList.clear();
							productlistAdapter.notifyDataSetChanged();
							for (int i = 0; i < mdatalist.size(); i++) {
								ForklifiProductSeriesinfoEntity mProductSeriesinfoEntity=new ForklifiProductSeriesinfoEntity();
								Map<String, String> map=mdatalist.get(i);
								// A key missing from the row map gives null for that field,
								// because Map.get returns null; note the order key is read as
								// lowercase "p_Ordernum".
								mProductSeriesinfoEntity.setProduct_id(map.get("Product_id"));
								mProductSeriesinfoEntity.setProduct_name(map.get("Product_name"));
								mProductSeriesinfoEntity.setProduct_type(map.get("Product_type"));
								mProductSeriesinfoEntity.setProduct_tonnage(map.get("Product_tonnage"));
								mProductSeriesinfoEntity.setProduct_describe(map.get("Product_describe"));
								mProductSeriesinfoEntity.setProduct_feverno(map.get("Product_feverno"));
								mProductSeriesinfoEntity.setSeries_id(map.get("Series_id"));
								mProductSeriesinfoEntity.setProduct_isnew(map.get("Product_isnew"));
								mProductSeriesinfoEntity.setPicture_idShow(map.get("Picture_idShow"));
								mProductSeriesinfoEntity.setPicture_srcShow(map.get("Picture_srcShow"));
								mProductSeriesinfoEntity.setPicture_explainShow(map.get("Picture_explainShow"));
								mProductSeriesinfoEntity.setPicture_sizeShow(map.get("Picture_sizeShow"));
								mProductSeriesinfoEntity.setRoot_Series_Name(map.get("Root_Series_Name"));
								mProductSeriesinfoEntity.setSeries_Name(map.get("Series_Name"));
								mProductSeriesinfoEntity.setP_Ordernum(map.get("p_Ordernum"));
								productdataList.add(mProductSeriesinfoEntity);
							}
							productlistAdapter.notifyDataSetChanged();
					// Started only after the list is fully rebuilt, so the cache holds exactly
					// this response's rows.
					new Thread(saveRunnable).start();
						}
					}
				}			
			}
			if(productdataList!=null){
				productdataList.size();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitLayer.show();
		}
	}
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_new_product);
	}
	@Override
	protected void initFindViewById() {
		 recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
		 // The title bar is set up here, during view lookup, rather than in initData.
		 initTitleBar();
	}
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		if (titlebar != null) {
			titlebar.hidenSearbarall().showLImageone().showRImageone().showCenterText();
			titlebar.getCenterText().setText(getString(R.string.newsproduct));
			titlebar.getLImageone().setImageResource(R.drawable.img_toobar_back);
			titlebar.getRImageone().setImageResource(R.drawable.ico_search);
			titlebar.getRImageone().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent mIntent=new Intent();
							mIntent.setClass(NewProductActivity.this, SearchActivity.class);
							startActivity(mIntent);
						}
					});
			titlebar.getLImageone().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			// The search icon is wired up above and then hidden, so its click listener only
			// matters if the icon is shown again.
			titlebar.hidenRImageone();
		}
	}
	@Override
	protected void initEvent() {
		
	}
	/**
	 * Opens the same database file as saveRunnable and loads every cached entity; on a DbException
	 * nothing is posted and the list stays empty after the clear in MyonPostExecute.
	 */
	Runnable getRunnable = new Runnable() {

		@Override
		public void run() {
			DbUtils db = DbUtils.create(NewProductActivity.this,Config.db__dir_video, getString(R.string.db_name_Video_newproduct));
			try {
				List<ForklifiProductSeriesinfoEntity> list = db.findAll(ForklifiProductSeriesinfoEntity.class);
				Message msg = new Message();
				msg.what = 0;
				// 在主线程中加入列表
				msg.obj = list;
				mYHandler.sendMessage(msg);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * Deletes all cached rows before saving the current list, so the cache mirrors the last good
	 * response; a failure after the delete can leave it empty or partial.
	 */
	Runnable saveRunnable = new Runnable() {

		@Override
		public void run() {
			DbUtils db = DbUtils.create(NewProductActivity.this,Config.db__dir_video, getString(R.string.db_name_Video_newproduct));
			try {
				db.deleteAll(ForklifiProductSeriesinfoEntity.class);
				db.saveOrUpdateAll(productdataList);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

	};
}
