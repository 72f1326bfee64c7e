/*
 * Shows the products of one forklift series in a two-column grid, loading them from the network
 * and falling back to a local database when the request fails. setLayout reads the series and the
 * "back" flag from the intent, and the title bar and the search both depend on that series. On a
 * successful response, the first output table is turned into entities, shown, and copied into the
 * database by a background thread. On failure, another thread reads the cached rows for the series
 * and hands them to the main thread through a Handler. Tapping an item either returns that product
 * to the caller or opens its detail screen.
 */
package com.belvodex.hmp_024.activity;

import android.app.AlertDialog;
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
import com.belvodex.hmp_024.vo.entity.ProductSeriesEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForkliftListActivity extends AppBaseActivity {
	private RecyclerView recyclerView;

	private ForkliftProductlistAdapter productlistAdapter;
	private ArrayList<ForklifiProductSeriesinfoEntity> productdataList;

	public ProductSeriesEntity seriesEntity;// 传递过来的系列数据
	public static AlertDialog dialog;// 这个dialog全局可以用
	/**
	 * Set from the intent's "back" extra. When true, a tap sends the chosen product back to the
	 * caller instead of opening its detail screen.
	 */
	private boolean back=false;


	@Override
	protected void initData(Bundle savedInstanceState) {
		productdataList = new ArrayList<ForklifiProductSeriesinfoEntity>();

		// Two columns, so the products fill rows of two cards.
		recyclerView.setLayoutManager(new GridLayoutManager(ForkliftListActivity.this, 2));

		productlistAdapter = new ForkliftProductlistAdapter(productdataList,
				this) {
			@Override
			public void MineItemClick(int index) {
				TTLogUtil.i(index + "");
				Intent intent = new Intent();
				
				// In return mode, the selected entity travels under the key "result" with
				// RESULT_OK, and this screen closes so the caller receives it.
				if(back){
					Bundle mbundle= new Bundle();  
					mbundle.putSerializable("result",productdataList.get(index));
                    intent.putExtras(mbundle);  
					intent.putExtra("value", "sasasa");
					//意思是我给你返回了一个result的值。 我传递过来的值为：sasasa		
					ForkliftListActivity.this.setResult(RESULT_OK, intent);// 返回上一个activity									
					finish();
				}else{
					intent.setClass(ForkliftListActivity.this, ForkliftActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("ForkliftProduct",productdataList.get(index)); // 传送对象
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				

			}
		};
		recyclerView.setAdapter(productlistAdapter);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// 开始执行
		StartSearch();

	}

	/**
	 * 开始执行查询
	 * */
	private void StartSearch() {
		// Both the network request and the database query are keyed by the series id, so without
		// it nothing is fetched and only a toast is shown.
		if (seriesEntity == null || TTStringUtil.isNullorEmpty(seriesEntity.getSeries_id())) {
			TTDialogUtil.showMyToast(ForkliftListActivity.this,
					getString(R.string.get_error)); // 提示
			return;
		}
		// Passes the series id as the first argument, followed by two empty strings.
		new GetProductListAsyncTask(this).execute(seriesEntity.getSeries_id(),"","");
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fragment_item);
		Intent intent = getIntent();
		if (intent != null) {
			seriesEntity = (ProductSeriesEntity) intent
					.getSerializableExtra("SERIESENTITY");
		    // Defaults to false when the caller did not supply the extra, which means
		    // detail-screen mode.
		    back=intent.getBooleanExtra("back", false);
		}
	}

	@Override
	protected void initFindViewById() {
		recyclerView = (RecyclerView)findViewById(R.id.id_recyclerview);
		
		initTitleBar();// 初始化titleBar
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		if (titlebar == null)
			return;

		titlebar.showLImageone().showCenterText().showRImageone();
		titlebar.getCenterText().setText(getString(R.string.recent_activity));
		// Replaces the text set just above with the series name, or with an empty string when the
		// series or its name is null.
		titlebar.getCenterText().setText(
				seriesEntity == null ? "" : (seriesEntity.getSeries_name() == null ? ""
						: seriesEntity.getSeries_name()));
		
		titlebar.getLImageone().setImageResource(R.drawable.img_toobar_back);
		titlebar.getRImageone().setImageResource(R.drawable.ico_search);

		// 右边的搜索 图标点击事件
		titlebar.getRImageone().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 传递给搜索的界面
				Intent intent = new Intent();
				intent.setClass(ForkliftListActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});

		titlebar.getLImageone().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ForkliftListActivity.this.finish();
					}
				});
	}
    
	/**线程操作控制*/
	private Handler mYHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (msg.obj != null) {
					// Appends rather than replaces, so the caller clears the list before starting
					// the database read to avoid showing rows twice.
					productdataList.addAll((List<ForklifiProductSeriesinfoEntity>) msg.obj);
				}
				 if(productdataList.size()==0){
					showNodataView();
				 }else{
					hidenNodataView(); 
				 }
				productlistAdapter.notifyDataSetChanged();
				break;
			}
			default: {
				
			}

			}
		}
	};
	
	private Runnable getRunnable = new Runnable() {
		@Override
		public void run() {
			DbUtils db = DbUtils.create(ForkliftListActivity.this,
					Config.db__dir_video,
					getString(R.string.db_name_Video_forklifiproduct)
			);
			try {
				// Reads only the cached rows whose Series_id matches the current series. If the
				// read throws, no message is sent, and the empty state set in MyonPostExecute
				// remains.
				List<ForklifiProductSeriesinfoEntity> list = db.findAll(Selector.from(ForklifiProductSeriesinfoEntity.class).where("Series_id","=", seriesEntity.getSeries_id()));
				Message message = new Message();
				message.what = 0;
				// 在主线程中加入列表
				message.obj = list;
				mYHandler.sendMessage(message);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	};

	/** 保存到本地数据库 */
	private Runnable saveRunnable = new Runnable() {
		@Override
		public void run() {
			DbUtils db = DbUtils.create(ForkliftListActivity.this,
					Config.db__dir_video,
					getString(R.string.db_name_Video_forklifiproduct)
			);
			try {
				// 如果有表，就不会创建
				db.createTableIfNotExist(ForklifiProductSeriesinfoEntity.class);
				List<ForklifiProductSeriesinfoEntity> list = db.findAll(Selector.from(ForklifiProductSeriesinfoEntity.class).where("Series_id","=", seriesEntity.getSeries_id()));
				List<ForklifiProductSeriesinfoEntity> result = new ArrayList<ForklifiProductSeriesinfoEntity>();
				if (list != null) {
					// Removes every cached row of this series before saving. For example, with 5
					// cached rows and 3 on the server, 3 rows remain afterward instead of 5.
					db.deleteAll(list);
				}

				// 保存产品列表
				db.saveOrUpdateAll(productdataList);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	};

	/* 访问网络， 获得产品的链表 */
	class GetProductListAsyncTask extends AppProductBaseAsyncTask {

		public GetProductListAsyncTask(Context context) {
			super(context, PRODUCFUNCNAME.GetProductList);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitLayer.show();
		}
		
		@Override
		public void MyonPostExecute(ResultEntity result) {
			waitLayer.closeDialog();
			// A null result means the request failed. The list is emptied and filled from the
			// cache asynchronously.
			if (result == null) {
				//失败的话，去数据库里面查
				productdataList.clear();
				new Thread(getRunnable).start();
			}

			// Only a tag of "1" is treated as success. Any other tag leaves the list unchanged.
			if (result != null && result.getTag().equals("1")) {
				if(result.getResult()!=null&&result.getResult().getOutTable()!=null ){
					OutputEntity list = result.getResult();
					List<List<Map<String, String>>> resultlist = list.getOutTable();
					// Only the first table of the output is read, with one map per product.
					if (resultlist.size() > 0) {
						List<Map<String, String>> mdatalist = resultlist.get(0);
						// 清空一下
					    productdataList.clear();
						productlistAdapter.notifyDataSetChanged();
						for (int i = 0; i < mdatalist.size(); i++) {
							ForklifiProductSeriesinfoEntity entity = new ForklifiProductSeriesinfoEntity();
							Map<String, String> map = mdatalist.get(i);
							entity.setSeries_id(seriesEntity.getSeries_id());
							entity.setProduct_id(map.get("Product_id"));
							entity.setProduct_name(map.get("Product_name"));
							entity.setProduct_type(map.get("Product_type"));
							entity.setProduct_tonnage(map.get("Product_tonnage"));
							entity.setProduct_describe(map.get("Product_describe"));
							entity.setProduct_feverno(map.get("Product_feverno"));
							// The row's own Series_id overwrites the value set from seriesEntity a
							// few lines above.
							entity.setSeries_id(map.get("Series_id"));
							entity.setProduct_isnew(map.get("Product_isnew"));
							entity.setPicture_idShow(map.get("Picture_idShow"));
							entity.setPicture_srcShow(map.get("Picture_srcShow"));
							entity.setPicture_explainShow(map.get("Picture_explainShow"));
							entity.setPicture_sizeShow(map.get("Picture_sizeShow"));

							entity.setRoot_Series_Name(map.get("Root_Series_Name"));
							entity.setSeries_Name(map.get("Series_Name"));

							entity.setP_Ordernum(map.get("p_Ordernum"));
							entity.setIsCollect(map.get("IsCollect"));

							productdataList.add(entity);
						}
						// 开启线程 存入数据库
						new Thread(saveRunnable).start();

						productlistAdapter.notifyDataSetChanged();
					
					}

				}
			}

			 // Runs for every outcome. After a failure the database thread has not answered yet,
			 // so the empty view shows until the handler receives the cached rows.
			 if(productdataList.size()==0){
				 showNodataView();
			 }else{
				 hidenNodataView(); 
			 }
		}

	}
}
