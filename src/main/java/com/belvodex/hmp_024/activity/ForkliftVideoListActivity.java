/*
 * Shows the videos under one forklift tag in a two-column grid; the tag arrives as the
 * serializable extra "ForkliftTag", and tapping a video opens VideoActivity. Initial loading and
 * pull-to-refresh both run ForkLiftVideoTagAsyncTask with the tag name and id. A successful
 * response fills the shared mdatalist, and a background thread then stores the rows not yet
 * cached. A null result instead starts a background read of the local database, and mYHandler
 * hands those rows to the main thread. The tag is read in setLayout and mdatalist is created in
 * initEvent, so both must run before initData or onRefresh.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.ForkLiftVideoLableListAdapter;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.view.TitleBarView;
import com.belvodex.hmp_024.vo.entity.ForkLiftTagEntity;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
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

public class ForkliftVideoListActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	private RecyclerView recyclerView;
	private ForkLiftVideoLableListAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TitleBarView titleBarView;
	/**
	 * Backing list handed to the adapter; it is filled by the async task or by mYHandler, and
	 * saveRunnable reads it.
	 */
	private ArrayList<ForkliftVideoLabelEntity> mdatalist;
	/**
	 * Tag read from the intent in setLayout; if it is null or its tag id is empty, no loading
	 * happens and a toast is shown instead.
	 */
	ForkLiftTagEntity forklifttagentity;


	/**
	 * Receives message 0 from getRunnable, which carries the rows cached for this tag, and applies
	 * them on the main thread.
	 */
	private Handler mYHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					if (msg.obj != null) {
						// findAll can return null when nothing matches, hence the check; rows are
						// appended to whatever the list already holds.
						mdatalist.addAll((List<ForkliftVideoLabelEntity>) msg.obj);
					}
					if (mdatalist.size() == 0) {
						showNodataView();
					} else {
						hidenNodataView();
					}
					adapter.notifyDataSetChanged();
					break;
			}
		};
	};

	/**
	 * Fallback for when the server returns no result: reads the rows stored under this tag's
	 * Tag_id from the local video database, off the main thread.
	 */
	private Runnable getRunnable = new Runnable() {

		@Override
		public void run() {
			final DbUtils db = DbUtils.create(ForkliftVideoListActivity.this,
					Config.db__dir_video,
					getString(R.string.db_name_Video_forklifiTagListname));

			try {
				List<ForkliftVideoLabelEntity> list = db.findAll(Selector.from(ForkliftVideoLabelEntity.class).where(
						"Tag_id", "=", forklifttagentity.getTag_id()));// 查询所有

				Message message = new Message();
				message.what = 0;
				// 在主线程中加入列表
				message.obj = list;
				// The list is not changed here; the handler appends to it on the main thread.
				mYHandler.sendMessage(message);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Caches the freshly fetched videos, saving only entries whose Video_id is not already stored
	 * under the same Tag_id, so a refresh does not store a video already cached for this tag.
	 */
	private Runnable saveRunnable = new Runnable() {

		@Override
		public void run() {
			DbUtils db = DbUtils.create(ForkliftVideoListActivity.this,
					Config.db__dir_video,
					getString(R.string.db_name_Video_forklifiTagListname));

			try {
				// Needed on the first run so the query below has a table to read.
				db.createTableIfNotExist(ForkliftVideoLabelEntity.class);

				List<ForkliftVideoLabelEntity> arrayListdb = db.findAll(Selector.from(ForkliftVideoLabelEntity.class).where(
						"Tag_id", "=", forklifttagentity.getTag_id()));

				ArrayList<ForkliftVideoLabelEntity> addnew = new ArrayList<ForkliftVideoLabelEntity>();

				// Compares each item with every stored row; for example, list ids a, b, c against
				// stored id b gives addnew a, c.
				for (int i = 0; i < mdatalist.size(); i++) {
					boolean localhave = false;

					if (arrayListdb != null) {
						for (int j = 0; j < arrayListdb.size(); j++) {

							if (mdatalist.get(i).getVideo_id()
									.equals(arrayListdb.get(j).getVideo_id())) {
								localhave = true;
								break;
							}
						}
					}

					if (!localhave) {
						addnew.add(mdatalist.get(i));
					}
				}

				if (addnew.size() > 0) {
					db.saveAll(addnew);
				}

			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	};



	/**
	 * 获取标签下的视频列表
	 */
	public class ForkLiftVideoTagAsyncTask extends AppProductBaseAsyncTask{

		/**
		 * Binds the task to the GetVideoTagDetailList function; execute is called with the tag
		 * name first, then the tag id.
		 */
		public ForkLiftVideoTagAsyncTask(Context context) {
			super(context, PRODUCFUNCNAME.GetVideoTagDetailList);
		}

		@Override
		protected void onPreExecute() {
			waitLayer.show();
			// Empties the list before the request so new results are not appended to old ones.
			mdatalist.clear();
		}

		@Override
		public void MyonPostExecute(ResultEntity result) {
			waitLayer.closeDialog();
			swipeRefreshLayout.setRefreshing(false);

			// A null result loads the local cache instead; those rows arrive later through
			// mYHandler.
			if(result==null)
			{
				new Thread(getRunnable).start();
			}


			// Tag "1" marks success; any other tag leaves the list empty and leaves the no-data
			// view as it was.
			if (result != null && result.getTag().equals("1")) {// 成功
				OutputEntity outputentity = result.getResult();
				if (outputentity != null && outputentity.getOutTable() != null) {
					List<List<Map<String, String>>> list = outputentity.getOutTable();
					if (null != list && list.size() > 0) {
						// Only the first table of the output is read. Each row's map keys become
						// the entity's fields, and every entity is stamped with this tag's id so
						// that cache lookups by Tag_id find it.
						List<Map<String, String>> maps = list.get(0);
						for(int i=0;i<maps.size();i++) {
							ForkliftVideoLabelEntity videoitem=new ForkliftVideoLabelEntity();
							videoitem.setTag_id(forklifttagentity.getTag_id());
							videoitem.setVideo_id(maps.get(i).get("Video_id"));

							videoitem.setVideo_name(maps.get(i).get("Video_name"));
							videoitem.setVideo_filename(maps.get(i).get("Video_filename"));
							videoitem.setVideo_suffixname(maps.get(i).get("Video_suffixname"));
							videoitem.setVideo_size(maps.get(i).get("Video_size"));
							videoitem.setVideo_classification(maps.get(i).get("Video_classification"));
							videoitem.setVideo_content(maps.get(i).get("Video_content"));
							videoitem.setVideo_title(maps.get(i).get("Video_title"));
							videoitem.setVideo_range(maps.get(i).get("Video_range"));
							videoitem.setVideo_subscribe(maps.get(i).get("Video_subscribe"));
							videoitem.setVideo_playcount(maps.get(i).get("Video_playcount"));
							videoitem.setVideo_playtime(maps.get(i).get("Video_playtime"));
							videoitem.setVideo_desc(maps.get(i).get("Video_desc"));
							videoitem.setVideo_url(maps.get(i).get("Video_url"));
							videoitem.setVideo_tag_name(maps.get(i).get("Video_tag_name"));
							videoitem.setVideo_begin(maps.get(i).get("Video_begin"));
							videoitem.setVideo_end(maps.get(i).get("Video_end"));
							videoitem.setVideo_img_src(maps.get(i).get("Video_img_src"));
							videoitem.setVideo_Sharing(maps.get(i).get("Video_Sharing"));
							mdatalist.add(videoitem);
						}
						// Started only when the first table has rows, after the loop has filled
						// mdatalist, because saveRunnable reads that list.
						new Thread(saveRunnable).start();
					}
				}

				if (mdatalist.size() == 0) {
					showNodataView();
				} else {
					hidenNodataView();
				}
			}

			// Runs on every path, including the null result, where the list stays empty until the
			// cache read arrives.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		mdatalist.clear();
		adapter.notifyDataSetChanged();
		if (forklifttagentity != null && !TTStringUtil.isNullorEmpty(forklifttagentity.getTag_id())) {
			new ForkLiftVideoTagAsyncTask(this).execute(forklifttagentity.getTag_name(),forklifttagentity.getTag_id());
		} else {
			TTDialogUtil.showMyToast(this, "参数错误");
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		if (forklifttagentity != null && !TTStringUtil.isNullorEmpty(forklifttagentity.getTag_id())) {
			mdatalist.clear();
			new ForkLiftVideoTagAsyncTask(this).execute(forklifttagentity.getTag_name(), forklifttagentity.getTag_id());
		} else {
			TTDialogUtil.showMyToast(this, getString(R.string.parameter_erro));
		}

	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_forkliftvideolist);
		// Read here so the tag is available to the later init methods, such as initEvent, which
		// uses its name as the title.
		forklifttagentity = (ForkLiftTagEntity) this.getIntent().getSerializableExtra("ForkliftTag");
	}

	@Override
	protected void initFindViewById() {
		recyclerView = (RecyclerView) findViewById(R.id.recy_forkliftvideo);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_local);
		titleBarView = (TitleBarView) findViewById(R.id.titlebar);
	}

	@Override
	protected void initEvent() {

		String title="";
		if (forklifttagentity != null) {
			title=forklifttagentity.getTag_name();
		}

		swipeRefreshLayout.setOnRefreshListener(this);
		titleBarView.hidenSearbarall().showLImageone().showCenterText().getCenterText().setText(title);
		titleBarView.getLImageone().setImageResource(R.drawable.img_toobar_back);
		titleBarView.getLImageone().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(this);// 刷新事件
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);

		// Created here, before the adapter that is built around it.
		mdatalist = new ArrayList<>();
		mdatalist.clear();
		// Two columns per row.
		recyclerView.setLayoutManager(new GridLayoutManager(ForkliftVideoListActivity.this, 2));// 设置每行显示2个

		adapter = new ForkLiftVideoLableListAdapter(mdatalist){
			@Override
			public void showData(final AppBaseViewHolder viewHolder, int i, List<ForkliftVideoLabelEntity> mItemDataList) {
				final playVideoHolder holder = (playVideoHolder) viewHolder;
				final ForkliftVideoLabelEntity entity = mDataList.get(i);
				MyTools.ShowDefaultImage(entity.getVideo_img_src(), ForkliftVideoListActivity.this, holder.imgv_video);

				// A Video_subscribe of "1" shows the recommendation label; null, empty or any
				// other value hides it, so a reused holder never keeps a stale label.
				if (!TTStringUtil.isNullorEmpty(mDataList.get(i).getVideo_subscribe()) && mDataList.get(i).getVideo_subscribe().equals("1")) {
					holder.tv_product_tag.setText(getString(R.string.recommendation));
					holder.tv_product_tag.setVisibility(View.VISIBLE);
				}else {
					holder.tv_product_tag.setVisibility(View.GONE);
				}

				holder.tv_product_name.setText(mDataList.get(i).getVideo_title());

				// The position is stored on the view so the click handler reads the index when the
				// click happens.
				holder.view.setTag(i);
				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						int index = (Integer) view.getTag();
						TTLogUtil.i("Fork");
						Intent intent = new Intent();
						intent.setClass(ForkliftVideoListActivity.this, VideoActivity.class);
						Bundle bundle = new Bundle();
						// The tapped entity is passed whole as the serializable extra "Video".
						bundle.putSerializable("Video", mDataList.get(index));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
		};

		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		mdatalist.clear();
		adapter.notifyDataSetChanged();
	};

}
