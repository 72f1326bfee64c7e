/*
 * Shows one product's videos in a two-column grid under a pull-to-refresh layout. A load runs on
 * first display when the list is empty, or on every pull. It uses the product in the static
 * productinfo and requests GetProductVideoListAsyncTask. On success the rows become entities, and
 * saveRunnable writes them to the local database on a worker thread. On failure getRunnable reads
 * that product's cached rows instead. Both runnables post to mYHandler, which refreshes the
 * adapter and then appends the product's video attachments as extra items. The adapter, the async
 * callbacks and the worker threads all share mdatalist, and productinfo must be set through
 * getInstance before any load.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.ForkLiftVideoLableListAdapter;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.aynsTask.GetAttachmentListByProductIDAsyncTask;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @category 专题视频
 */
public class ForkLiftVideoFragment extends APPBasePageFragment implements
		SwipeRefreshLayout.OnRefreshListener{

	private SwipeRefreshLayout swipeRefreshLayout;
	private View mMainView;
	private ArrayList<ForkliftVideoLabelEntity> mdatalist;
	private ForkLiftVideoLableListAdapter adapter;
	private Activity activity;
	protected WaitLayer waitLayer;
	private static ForklifiProductSeriesinfoEntity productinfo;
	public static ForkLiftVideoFragment instance;
	private RecyclerView recyclerView;



	/**
	 * Returns one shared fragment and creates it only on the first call. Every call overwrites the
	 * static productinfo, so the product passed last decides what an existing instance loads next.
	 */
	public static ForkLiftVideoFragment getInstance(ForklifiProductSeriesinfoEntity product) {
		if (instance == null) {
			instance = new ForkLiftVideoFragment();
		}
		productinfo=product;
		return instance;
	}

	@Override
	public View initView(LayoutInflater inflater ) {
		activity = getActivity();
		mIsLazyInitData = false;

		mMainView = inflater.inflate(R.layout.fragment_forkliftvideo, null);
		waitLayer = new WaitLayer(getActivity(), true, false);
		return mMainView;
	}

	@Override
	protected void setInitModel() {
		mIsLazyInitData = true;
	}

	/**
	 * The adapter keeps this same mdatalist object, so later code changes its contents in place
	 * and calls notifyDataSetChanged. Assigning a new list to the field would leave the grid
	 * showing the old one.
	 */
	protected void initFindViewById(View view) {
		recyclerView = (RecyclerView) mMainView.findViewById(R.id.recy_forkliftvideo);
		swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.swipe_local);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);
		mdatalist = new ArrayList<ForkliftVideoLabelEntity>();
		mdatalist.clear();
		// The second argument is the span count, so items are laid out two per row.
		recyclerView.setLayoutManager(new GridLayoutManager(activity,2));
		adapter=new ForkLiftVideoLableListAdapter(mdatalist);
		 recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		mdatalist.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Fetches only while the list is empty, so showing the fragment again with data already loaded
	 * does not reload it. onRefresh skips this check.
	 */
	public void initData() {
		if (mdatalist == null || mdatalist.size()==0) {
			new GetProductVideoListAsyncTask(getActivity()).execute(
					productinfo.getProduct_id());
		}
	}

	/**
	 * Requests GetProductVideoList for the product id passed to execute. onPreExecute shows the
	 * wait layer and empties the list, so a refresh replaces items rather than appending to them.
	 */
	class GetProductVideoListAsyncTask extends AppProductBaseAsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitLayer.show();
			mdatalist.clear();
			adapter.notifyDataSetChanged();
		}
		public GetProductVideoListAsyncTask(Context context) {
			super(context,PRODUCFUNCNAME.GetProductVideoList);
		}
		/**
		 * Stops the refresh spinner first. A result counts as success only when its tag is "1" and
		 * it has at least one output table. Any other non-null-tag result, or a null result, falls
		 * back to the cache. A tag of "1" with no tables starts neither runnable.
		 */
		public void MyonPostExecute(ResultEntity result) {
			swipeRefreshLayout.setRefreshing(false);
			if (result != null&&result.getTag().equals("1")) { // 访问成功
				OutputEntity outputentity = result.getResult();
				if (outputentity != null && outputentity.getOutTable() != null) {
					List<List<Map<String, String>>> list = outputentity.getOutTable();
					if (list != null && list.size() > 0) {
						List<Map<String, String>> maps = list.get(0);
						// Only the first table is read. Each map becomes one entity, filled from
						// its keys and tied to the current product. For example, three maps append
						// three entities in their original order.
						for (int i = 0; i < maps.size(); i++) {
							ForkliftVideoLabelEntity videoitem=new ForkliftVideoLabelEntity();
							videoitem.setProduct_id(productinfo.getProduct_id());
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
						// Writing happens off the main thread. The grid is redrawn only once
						// saveRunnable posts message 1.
						new Thread(saveRunnable).start();
					}
				}
			} else {
				new Thread(getRunnable).start();
			}

		}

	}

	/**
	 * Created without a looper argument, so it runs on the thread that constructed the fragment.
	 * Message 0 comes from getRunnable with cached rows, and message 1 comes from saveRunnable
	 * after a save. Both then load video attachments.
	 */
	private Handler mYHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// obj is null when the cache had no rows. The list then keeps its current
					// contents, which are empty after onPreExecute cleared them.
					if (msg.obj != null) {
						mdatalist.clear();
						mdatalist.addAll((List<ForkliftVideoLabelEntity>) msg.obj);
					}
					adapter.notifyDataSetChanged();
					// 加载视频附件
					new GetAttachmentListByProductIDAsyncTask(getActivity()) {
						// Closes the wait layer. Each attachment is appended as an entity that
						// carries only that attachment. The no-data view is shown only if neither
						// the video rows nor the attachments produced any item.
						public void onPostExecute(
								List<Attachment> list) {
							waitLayer.closeDialog();
							if (list != null) {
								for(int i = 0;i<list.size();i++ ){
									ForkliftVideoLabelEntity videoitem=new ForkliftVideoLabelEntity();
									videoitem.setAttachment(list.get(i));
									mdatalist.add(videoitem);
								}
								adapter.notifyDataSetChanged();
							}
							if (mdatalist.size() == 0) {
								showNodataView();
							} else {
								hidenNodataView();
							}
						}
					}.execute(productinfo.getProduct_id(),
							GetAttachmentListByProductIDAsyncTask.VIDEO);

					adapter.notifyDataSetChanged();
					break;
				// The list was already filled in MyonPostExecute before saving, so it is only
				// redrawn here, not replaced.
				case 1:
					adapter.notifyDataSetChanged();
					// 加载视频附件
					new GetAttachmentListByProductIDAsyncTask(getActivity()) {
						public void onPostExecute(
								List<Attachment> list) {
							waitLayer.closeDialog();
							if (list != null) {
								for(int i = 0;i<list.size();i++ ){
									ForkliftVideoLabelEntity videoitem=new ForkliftVideoLabelEntity();
									videoitem.setAttachment(list.get(i));
									mdatalist.add(videoitem);
								}
								adapter.notifyDataSetChanged();
							}
							if (mdatalist.size() == 0) {
								showNodataView();
							} else {
								hidenNodataView();
							}
						}
					}.execute(productinfo.getProduct_id(),
							GetAttachmentListByProductIDAsyncTask.VIDEO);
					break;
			}
		}
	};

	/**
	 * Runs on a worker thread and reads the rows whose Product_id matches the current product. It
	 * sends message 0 even when there are no rows, leaving obj null. A DbException is only
	 * printed, and no message is sent.
	 */
	private Runnable getRunnable = new Runnable() {

		@Override
		public void run() {

			DbUtils db = DbUtils.create(
					getActivity(),
					Config.db__dir_video,
					getString(R.string.db_name_Video_taglistname));
			try {
				List<ForkliftVideoLabelEntity> list=	db.findAll(Selector.from(ForkliftVideoLabelEntity.class)
						.where("Product_id", "=", productinfo.getProduct_id()));
				Message message = new Message();
				message.what = 0;
				if (list != null && list.size() > 0) {
					message.obj = list;// 在主线程中放入列表
				}
				mYHandler.sendMessage(message);
			} catch (DbException e) {
				e.printStackTrace();

			}

		}
	};

	/**
	 * Makes sure the table exists. It then deletes this product's stored rows and saves the
	 * current list, so the cache holds only the latest fetch for each product. Message 1 is sent
	 * whether or not anything was written, but not after a DbException.
	 */
	private Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            DbUtils db = DbUtils.create(
					getActivity(),
                    Config.db__dir_video,
					getString(R.string.db_name_Video_taglistname));
            try {
                db.createTableIfNotExist(ForkliftVideoLabelEntity.class);
                List<ForkliftVideoLabelEntity> arrayListdb = db
                        .findAll(Selector.from(ForkliftVideoLabelEntity.class)
                                .where("Product_id", "=", productinfo.getProduct_id()));
                // The delete and the save both run only when findAll returns a list. If it returns
                // null, nothing is written.
                if (arrayListdb != null) {
                    db.deleteAll(arrayListdb);
                    db.saveOrUpdateAll(mdatalist);
                }
                Message message = new Message();
                message.what = 1;
                mYHandler.sendMessage(message);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    };
	/**
	 * Always refetches, unlike initData, even when items are already shown.
	 */
	@Override
	public void onRefresh() {
		new GetProductVideoListAsyncTask(getActivity()).execute(
				productinfo.getProduct_id());
	}

}
