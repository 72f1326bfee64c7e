/*
 * Shows a five-column grid of learning files for one product series and opens each file,
 * downloading it first when no local copy exists. initData and onRefresh start
 * GetLearningFileList, which fetches the list off the UI thread and fills datalist from the first
 * result table. If that task gets a null result, getRunnable instead rebuilds the list from
 * database rows whose files still exist on disk, then passes it to mYHandler. A tap opens the
 * cached file, or downloads it, stores a database row and then opens it. The static instance and
 * productinfo are shared, so every path uses the product set by the latest getInstance call.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.ImageShowActivity;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.tool.OpenFile;
import com.belvodex.hmp_024.vo.entity.ForkLiftFileEntity;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.picasso.Picasso;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForkLiftProductinformationFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Root folder for cached files, computed once at class load. Each file is stored at root +
	 * product_id + "/" + file name, and this same expression is rebuilt in the click handler,
	 * GotoPictureView, Download, showData and getRunnable, so a layout change must touch all of
	 * them.
	 */
	public static final String DOWNLOAD_FILE_FORKLIFT_CS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HELI/File/" + "FORKLIFT/CSpicture/";
	public static ForkLiftProductinformationFragment instance;
	/**
	 * Overwritten on every getInstance call, even when the instance is reused, so fetches,
	 * downloads and file paths always follow the last product passed in.
	 */
	public static ForklifiProductSeriesinfoEntity productinfo;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ForkLiftFileListAdapter adapter;
	private View mMainView;
	private ArrayList<ForkLiftFileEntity> datalist;
	private Activity activity;
	private String[] imageUrls;
	/**
	 * 创建实例
	 */
	public static ForkLiftProductinformationFragment getInstance(ForklifiProductSeriesinfoEntity product) {
		// Only the first call creates the fragment; later calls return the same object with a new
		// product.
		if (instance == null) {
			instance = new ForkLiftProductinformationFragment();
		}
		productinfo = product;
		return instance;
	}


	@Override
	public View initView(LayoutInflater inflater) {
		this.activity = getActivity();
		mIsLazyInitData = false;

		mMainView = inflater.inflate(R.layout.fragment_forkliftvideoproductinformation, null);

		return mMainView;
	}

	@Override
	protected void setInitModel() {
		mIsLazyInitData = false;
	}

	@Override
	protected void initFindViewById(View view) {
		recyclerView = (RecyclerView) mMainView.findViewById(R.id.recy_forkliftvideo);
		swipeRefreshLayout = (SwipeRefreshLayout) mMainView.findViewById(R.id.swipe_local);
		// 刷新颜色设置
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);


		// The adapter keeps this exact list object, so later clear/add calls followed by
		// notifyDataSetChanged are what update the grid; assigning a new list here would leave the
		// adapter showing the old one.
		datalist = new ArrayList<ForkLiftFileEntity>();

		recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
		adapter = new ForkLiftFileListAdapter(getActivity(), datalist) {
			@Override
			public void MineItemClick(int position) {
				try {
					// Whether the file exists on disk decides between downloading and opening. Any
					// exception, for example from startActivity when no app can handle the intent,
					// is caught and ignored, so the tap then does nothing.
					File localfile = new File(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() + "/" + datalist.get(position).getFilename());
					if (!localfile.exists()) {// 不存在
						Download(datalist.get(position));
					} else {
						// Type "0" is an image: instead of opening only the tapped file, the
						// viewer receives every downloaded image in the list.
						if (datalist.get(position).getFiletype().equals("0")) {

							GotoPictureView();
						} else {
							Intent intent = OpenFile.openFile(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() + "/" + datalist.get(position).getFilename());
							startActivity(intent);
						}
					}


				} catch (Exception e) {

				}
			}
		};
		recyclerView.setAdapter(adapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter.notifyDataSetChanged();
	}



	/**
	 * Collects image paths in list order, counting only entries whose havedown flag is set. That
	 * flag is set by showData when a local file exists and by a successful download. If no entry
	 * qualifies, no activity is started.
	 */
	protected void GotoPictureView() {
		ArrayList<String> list =new ArrayList<>();
		for ( int i=0;i<datalist.size()  ;i++){
			if (datalist.get(i).isHavedown()&&datalist.get(i).getFiletype().equals("0")){
				list.add(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id()+ "/" + datalist.get(i).getFilename());
			}
		}
				if (list.size()>0){
					Intent intent = new Intent();
					intent.setClass(getActivity(),ImageShowActivity.class);
					intent.putStringArrayListExtra("PICLIST",list);
					startActivity(intent);
				}
	}

	/**
	 * Builds the URL from the default host prefix plus the entry's net path and downloads to the
	 * same per-product path that the click handler checks.
	 */
	protected void Download( final ForkLiftFileEntity forkLiftFileEntity) {
		String url = MyTools.getDefaultUrlhead() + forkLiftFileEntity.getNetpath();
		HttpUtils http = new HttpUtils();
		TTLogUtil.i(url);
		TTLogUtil.i(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id()+ "/" + forkLiftFileEntity.getFilename());
		// 进行下载的方法,结果用回调进行接收
		http.download(url,
				DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() + "/" + forkLiftFileEntity.getFilename(), new RequestCallBack<File>() {
					@Override
					public void onStart() {// 网络开始的时候执行
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {// 成功完成下载的时候调用
						// The flag is set before GotoPictureView runs so that the image just
						// downloaded is included in the gallery list.
						forkLiftFileEntity.setHavedown(true);
						adapter.notifyDataSetChanged();
						// The database write runs on its own thread. It deletes any rows with the
						// same product_id and learningfile_id, then saves, so each file keeps one
						// row; getRunnable reads these rows when the server list is unavailable.
						new Thread(new Runnable() {
							@Override
							public void run() {
								/** 数据库存储 **/
								DbUtils db = DbUtils.create(getActivity(), Config.db__dir_video, getString(R.string.db_name_StudyInfoname));
								try {
									db.createTableIfNotExist(ForkLiftFileEntity.class);
									List<ForkLiftFileEntity> arrayListdb = db.findAll(Selector.from(ForkLiftFileEntity.class).where("product_id", "=", productinfo.getProduct_id()).and(
											"learningfile_id", "=", forkLiftFileEntity.getLearningfile_id()));
									if (arrayListdb != null && arrayListdb.size() > 0) { // 如果已经有了的话要删除
										db.deleteAll(arrayListdb);
									}
									db.saveOrUpdate(forkLiftFileEntity); // 信息存到数据库中


								} catch (DbException e) {
									e.printStackTrace();
								}
							}
						}).start();
						if(forkLiftFileEntity.getFiletype().equals("0")){
							GotoPictureView();
						}else {
							Intent intent = OpenFile.openFile(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() + "/" + forkLiftFileEntity.getFilename());
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {// 下载错误执行
						// Only a toast is shown; the entity stays not downloaded and no file check
						// passes, so the next tap tries the download again.
						TTDialogUtil.showMyToast(getActivity(), getString(R.string.download_fail));
					}
				});
	}
	@Override
	public void initData() {
		// Fetches only when the list is empty, so returning to an already filled fragment does not
		// reload it.
		if (datalist == null || datalist.size() == 0) {
			new GetLearningFileList(getActivity()).execute(productinfo.getProduct_id());
		}
	}


	@Override
	public void onRefresh() {
		// Clears and redraws first so the grid empties at once; the task then refills the list or,
		// when it gets no result, falls back to local data.
		datalist.clear() ;
		adapter.notifyDataSetChanged();
		new GetLearningFileList(getActivity()).execute(productinfo.getProduct_id());
	}


	/**
	 * Binds file tiles and leaves the click action to MineItemClick, which the fragment supplies
	 * when it creates the adapter.
	 */
	public abstract class ForkLiftFileListAdapter extends AppBaseGridAdapter<ForkLiftFileEntity> {
		Context context;

		public ForkLiftFileListAdapter(Context context, ArrayList<ForkLiftFileEntity> mItemDataList) {
			this.mDataList = mItemDataList;
			this.context = context;
		}

		@Override
		public void showData(AppBaseViewHolder baseViewHolder, final int position, List<ForkLiftFileEntity> entityList) {
			ForkLiftFileViewHolder holder = (ForkLiftFileViewHolder) baseViewHolder;
			ForkLiftFileEntity entity = entityList.get(position);
			holder.Filename.setText(entity.getFilename());
			try {
				// Keeps havedown in step with the disk for each tile that is bound, which
				// GotoPictureView depends on.
				File localfile = new File(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() + "/" + entity.getFilename());
				if (localfile.exists()) {// 存在
					entity.setHavedown(true);
				}
			} catch (Exception e) {

			}
			switch (entity.getFiletype()) {
				case "0": //图片
					// Loads the local image file; when it is missing or unreadable, Picasso shows
					// the generic image icon instead.
					Picasso.with(context).load(new File(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() + "/" + entity.getFilename())).error(R.drawable.ico_fileimg).into(holder.imageView);
					break;

				case "1": // Word
					holder.imageView.setImageResource(R.drawable.ico_fileword);
					break;
				case "2":
					// excel
					break;
				case "3": // pdf
					holder.imageView.setImageResource(R.drawable.ico_filepdf);
					break;
				case "4":
					// ppt
					break;
				case "5":
					// txt
					break;
			}
			// 图片里面的对象
			holder.view.setTag(position);
			// The click reads the position back from the tag, so a reused tile reports the
			// position it was bound to last.
			holder.view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = ((Integer) v.getTag()).intValue();
					MineItemClick(pos);
				}
			});
		}

		@Override
		public AppBaseViewHolder createViewHolder(View view, int viewType) {
			return new ForkLiftFileViewHolder(view);
		}

		@Override
		public View createView(ViewGroup viewGroup, int viewType) {
			// Replaces the constructor's context with the parent view's context, which Picasso
			// then uses.
			context = viewGroup.getContext();
			return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_forkliftfile, null);
		}

		public abstract void MineItemClick(int position);
	}


	public class ForkLiftFileViewHolder extends AppBaseViewHolder {

		private ImageView imageView;
		private TextView Filename;

		public ForkLiftFileViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.img_photo);
			Filename = (TextView) view.findViewById(R.id.tv_Filename);
		}

	}

	/**
	 * Created without an explicit Looper, so it handles messages on the thread that built the
	 * fragment. getRunnable posts its results here instead of changing datalist from its worker
	 * thread.
	 */
	private Handler mYHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Appends rather than replaces, so this relies on the list having been cleared
					// or empty before the fallback ran.
					datalist.addAll((List<ForkLiftFileEntity>) msg.obj);
					if (datalist.size()== 0) {
						showNodataView();
					} else {
						hidenNodataView();
					}
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};
	/**
	 * Offline fallback that also prunes the database. For example, three stored rows for the
	 * product with only two files on disk give two entries shown and one row deleted. If none
	 * remain, the handler shows the no-data view.
	 */
	private Runnable getRunnable = new Runnable() {

		@Override
		public void run() {
			DbUtils db = DbUtils.create(getActivity(), Config.db__dir_video, getString(R.string.db_name_StudyInfoname));
			List<ForkLiftFileEntity> found = new ArrayList<ForkLiftFileEntity>();
			try {
				List<ForkLiftFileEntity> list = db.findAll(Selector.from(ForkLiftFileEntity.class).where("product_id", "=", productinfo.getProduct_id()));
				if (list != null)
					for (int i = 0; i < list.size(); i++) {
						try {
							File localfile = new File(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() + "/" + list.get(i).getFilename());
							if (localfile.exists()) {// 存在
								found.add(list.get(i));
							} else {
								db.delete(list.get(i));
							}
						} catch (Exception e1) {

						}
					}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = found;// 在主线程中放入datalist
				mYHandler.sendMessage(msg);
			} catch (DbException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Shows a wait layer, calls the service with the product id on a background thread, and ends
	 * any pull-to-refresh when done.
	 */
	public class GetLearningFileList extends AsyncTask<String, Void, ResultEntity> {
		private Context context;
		private CommonServiceImpl commonServiceImpl;
		protected WaitLayer waitLayer;

		public GetLearningFileList(Context context) {
			this.context = context;
			commonServiceImpl = new CommonServiceImpl(context);
			waitLayer = new WaitLayer(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitLayer.show();
		}

		@Override
		protected ResultEntity doInBackground(String... params) {
			// Stays null when there is no network or the product id is missing or empty;
			// onPostExecute treats null as the signal to load local data.
			ResultEntity result = null;
			// 检测网络是否连接
			if (!TTNetWorkUtil.isNetworkConnected(context)) {
				return result;
			}
			if (params == null || params.length < 1)
				return result;
			if (TTStringUtil.isNullorEmpty(params[0]))
				return result;
			result = commonServiceImpl.GetLearningFileList(params[0]);
			return result;
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			waitLayer.closeDialog();
			// 将SwipeRefreshLayout至false, 代表结束下拉刷新的动作
			swipeRefreshLayout.setRefreshing(false);

			// Only a tag of "1" with a non-empty first table rebuilds the list. A non-null result
			// with another tag changes nothing and does not trigger the local fallback.
			if (result != null && result.getTag().equals("1")) {
				if (result.getResult() != null && result.getResult().getOutTable() != null) {
					OutputEntity output = result.getResult();
					List<List<Map<String, String>>> resultlist = output.getOutTable();
					if (resultlist.size() > 0 && resultlist.get(0).size() > 0) {

						// 从数据中放入到datalist集合中
						List<Map<String, String>> maps = resultlist.get(0);
						adapter.notifyDataSetChanged();
						datalist.clear();
						for (int i = 0; i < maps.size(); i++) {// 先同步数据地址
							ForkLiftFileEntity entity = new ForkLiftFileEntity();
							Map<String, String> map = maps.get(i);
							// This name is overwritten a few lines below by the last segment of
							// file_src, which is the name used for local paths.
							entity.setFilename(map.get("PictureExplain"));
							entity.setNetpath(map.get("file_src"));
							entity.setFile_explain(map.get("file_explain"));
							entity.setLearningfile_id(map.get("learningfile_id"));

							entity.setProduct_id(productinfo.getProduct_id());
							entity.setFiletype(map.get("file_type"));
							entity.setHavedown(false);
							// For example, a file_src of "upload/docs/manual.pdf" gives
							// "manual.pdf" as both the display name and the local file name.
							entity.setFilename(GetUrlFilename(entity.getNetpath()));
							entity.setFileLocalName(GetUrlFilename(entity.getNetpath()));
							datalist.add(entity);
						}

						hidenNodataView();
						adapter.notifyDataSetChanged();

					} else {
						showNodataView();

					}
				}

			}
			// Runs only for a null result, which also covers the case where the service call
			// itself returned null.
			if (result == null) { // 失败就使用本地数据
				new Thread(getRunnable).start();
			}
		}

	}

	/**
	 * Returns the text after the last "/". With no "/", lastIndexOf gives -1, so the start is 0
	 * and the whole string is returned; a null url throws.
	 */
	public String GetUrlFilename(String url) {
		return url.substring((url.lastIndexOf("/") + 1), url.length());
	}

	/**
	 * 获取视频信息
	 *
	 */
	class GetProductVideoListAsyncTask extends AppProductBaseAsyncTask {
		/**
		 * The wait layer comes from the base task; onPreExecute empties datalist before the
		 * request.
		 */
		public GetProductVideoListAsyncTask(Context context) {
			super(context, PRODUCFUNCNAME.GetProductVideoList);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitLayer.show();
			datalist.clear();
		}

		@Override
		public void MyonPostExecute(ResultEntity result) {
			// 加载中布局隐藏
			waitLayer.closeDialog();
			// 将SwipeRefreshLayout至false, 代表结束下拉刷新的动作
			swipeRefreshLayout.setRefreshing(false);

			if (result != null) {
				if (result.getTag().equals("1")) {
					OutputEntity outputentity = result.getResult();
					if (outputentity != null && outputentity.getOutTable() != null) {

						List<List<Map<String, String>>> list = outputentity.getOutTable();
						if (list != null && list.size() > 0) {
							List<Map<String, String>> alllist = list.get(0);
							// Adds one new, empty entity per row of the first table; none of the
							// row's values are copied into it.
							for (int i = 0; i < alllist.size(); i++) { // 添加
								ForkLiftFileEntity videoitem = new ForkLiftFileEntity();
								datalist.add(videoitem);
							}
						}
					}
				}
			}
			// Runs whatever the result, so the list cleared in onPreExecute is always redrawn.
			adapter.notifyDataSetChanged();
		}

	}
}
