/*
 * Shows one product's sample pictures and study files as a two-section list with pull-to-refresh.
 * A load or refresh runs GetForkLiftFile for the picture list. If the user's menu list holds a
 * given menu id, a second run fetches study files. When a run gets no server result, a background
 * runnable reads saved entries from a local database, keeps those whose file is still on external
 * storage and passes them to mYHandler. Tapping an item opens the image viewer, opens a local
 * file, or downloads it with HttpUtils first. All parts share alldatalist, the static productinfo
 * and the startchekedata flag.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.belvodex.hmp_024.adapter.SectionedRecyclerViewAdapter;
import com.belvodex.hmp_024.adapter.SectionedSpanSizeLookup;
import com.belvodex.hmp_024.aynsTask.GetAttachmentListByProductIDAsyncTask;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.tool.OpenFile;
import com.belvodex.hmp_024.vo.entity.ForkLiftFileEntity;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.Menu;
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
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ForkLiftProductsampleFragment extends APPBasePageFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Download root on external storage, read once when the class loads. Each product's files go
	 * into a subfolder named by its product id, e.g. DOWNLOAD_FILE_FORKLIFT_CS +
	 * "<product_id>/manual.pdf".
	 */
	public static final String DOWNLOAD_FILE_FORKLIFT_CS = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/HELI/File/FORKLIFT/CSpicture/";
	private View mMainView;
	private Activity activity;
	/**
	 * Shared instance that getInstance creates once and then returns on every later call.
	 */
	public static ForkLiftProductsampleFragment instance;
	private RecyclerView recyclerView;
	private GridLayoutManager manager;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ForkliftFileAdapter fileAdapter;
	/**
	 * Outer list of two sections: index 0 holds pictures and index 1 holds study files. The
	 * adapter keeps this same outer list, so changes show after notifyDataSetChanged.
	 */
	private ArrayList<ArrayList<ForkLiftFileEntity>> alldatalist;
	private String[] imageUrls;
	/**
	 * Product whose id drives every request, database query and download path. Each getInstance
	 * call replaces it, so the reused fragment always works with the latest product passed.
	 */
	public static ForklifiProductSeriesinfoEntity productinfo;
	/**
	 * Position of the last tapped item within its section. At -1, GotoPictureView puts no tapped
	 * item at the head of its list.
	 */
	private int Mycurrent = -1;//初始化為-1

	/**
	 * Reuses the single instance but overwrites productinfo first, so a later call for another
	 * product changes what the existing fragment loads.
	 */
	public static ForkLiftProductsampleFragment getInstance(
			ForklifiProductSeriesinfoEntity product) {
		if (instance == null) {
			instance = new ForkLiftProductsampleFragment();
		}
		productinfo = product;
		return instance;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		activity = getActivity();
		mIsLazyInitData = false;
		mMainView = inflater.inflate(R.layout.fragment_forkliftproductparameters, null);
		return mMainView;
	}

	@Override
	protected void setInitModel() {
		mIsLazyInitData = false;
	}

	@Override
	protected void initFindViewById(View view) {

		recyclerView = (RecyclerView) mMainView
				.findViewById(R.id.recy_forkliftfile);
		swipeRefreshLayout = (SwipeRefreshLayout) mMainView
				.findViewById(R.id.swipe_local);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright);
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
		alldatalist = new ArrayList<ArrayList<ForkLiftFileEntity>>();
		alldatalist.clear();
		// Both sections must exist before any task or bind runs, because onPreExecute, the handler
		// and the adapter read indexes 0 and 1 directly.
		alldatalist.add(new ArrayList<ForkLiftFileEntity>());
		alldatalist.add(new ArrayList<ForkLiftFileEntity>());
		fileAdapter = new ForkliftFileAdapter(alldatalist,getActivity()) {
			@Override
			public void Itemclick(int section,int position) {
				Mycurrent = position;
				final ForkLiftFileEntity fileinfo=alldatalist.get(section).get(position);
				switch (section) {
				case 0:
					GotoPictureView(section);
					break;
				case 1:
					try {
						if(fileinfo.getFiletype().equals("0")){
							GotoPictureView(section);
						}else{
							// For study files both the file name and the local name are set from
							// the URL's last segment. This path therefore matches the name
							// Download writes to.
							String FilePath = DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() +"/"+ fileinfo.getFilename();
							File file = new File(FilePath);
							if (file.exists()) {
								Intent intent = OpenFile.openFile(DOWNLOAD_FILE_FORKLIFT_CS +productinfo.getProduct_id() + "/" + fileinfo.getFilename());
								startActivity(intent);
							}else{
								Download(fileinfo,1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}
		};
		manager = new GridLayoutManager(getActivity(), 1);
		manager.setSpanSizeLookup(new SectionedSpanSizeLookup(fileAdapter,
				manager));
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(fileAdapter);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the URL list for ImageShowActivity with the tapped item first. Entries with an
	 * attachment use PFileurl on its description, and the rest use PicassoHLsrc on netpath.
	 * Example: three pictures in section 0 with index 1 tapped gives the order 1, 0, 2.
	 */
	protected void GotoPictureView(int section) {
		String current="";
		ArrayList<String> arrayList=new ArrayList<String>();
		if(Mycurrent!=-1&&alldatalist.get(section).get(Mycurrent)!=null){
			if(alldatalist.get(section).get(Mycurrent).getAttachment()==null){
			arrayList.add(MyTools.PicassoHLsrc(alldatalist.get(section).get(Mycurrent).getNetpath()));
			}else{
				arrayList.add(MyTools.PFileurl(alldatalist.get(section).get(Mycurrent).getAttachment().getDescription()));
			}
		}
		if(section==0){
			for (int i = 0; i < alldatalist.get(section).size(); i++) {
				if(i!=Mycurrent){
					//將非當前的图片路径加入
					if(alldatalist.get(section).get(i).getAttachment()==null){
					arrayList.add(MyTools.PicassoHLsrc(alldatalist.get(section).get(i).getNetpath()));
					}else{
						arrayList.add(MyTools.PFileurl(alldatalist.get(section).get(i).getAttachment().getDescription()));
					}
				}
			}
		}else if(section==1){
			for (int i = 0; i < alldatalist.get(section).size(); i++) {
				if(alldatalist.get(section).get(i).isHavedown()&&alldatalist.get(section).get(i).getFiletype().equals("0")){
					arrayList.add(MyTools.PicassoHLsrc(alldatalist.get(section).get(i).getNetpath()));
				}
			}
		}
		// With an empty list no activity is started.
		if (arrayList.size() > 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ImageShowActivity.class);
			intent.putStringArrayListExtra("PICLIST", arrayList);
			intent.putExtra("current", current);
			startActivity(intent);
		}
	}

	/**
	 * downloadType follows the section index: 0 is a picture and 1 is a study file. On success the
	 * entity is marked downloaded and the list is refreshed. A new thread then stores the entity
	 * in that type's database, and the file is shown. On failure only a toast appears.
	 */
	protected void Download(final ForkLiftFileEntity forkLiftFileEntity,final int downloadType) {

		String path=MyTools.getDefaultUrlhead()+forkLiftFileEntity.getNetpath();
		HttpUtils http = new HttpUtils();
		http.download(path, DOWNLOAD_FILE_FORKLIFT_CS
				+ productinfo.getProduct_id() + "/" + forkLiftFileEntity.getFileLocalName(),
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						switch (downloadType) {
						case 0:
							forkLiftFileEntity.setHavedown(true);
							fileAdapter.notifyDataSetChanged();
							new Thread(new Runnable() {
								@Override
								public void run() {
									DbUtils db = DbUtils.create(
											getActivity(),
											Config.db__dir_video,
											getString(R.string.db_name_Samplename));
									try {
										db.createTableIfNotExist(ForkLiftFileEntity.class);
										// Rows for the same product and netpath are deleted before
										// saveOrUpdate. This keeps one row per downloaded picture,
										// so repeated downloads do not add rows.
										List<ForkLiftFileEntity> arrayListdb=db.findAll(Selector.from( ForkLiftFileEntity.class).where("product_id", "=", productinfo.getProduct_id()).and("Netpath", "=", forkLiftFileEntity.getNetpath()));
										if (arrayListdb != null
												&& arrayListdb.size() > 0) {
											db.deleteAll(arrayListdb);
										}
										db.saveOrUpdate(forkLiftFileEntity);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							}).start();
							// Reopens the viewer for the picture section now that the item is
							// marked downloaded.
							GotoPictureView(downloadType);
							break;
						case 1:
							forkLiftFileEntity.setHavedown(true);
							fileAdapter.notifyDataSetChanged();
							new Thread(new Runnable() {
								@Override
								public void run() {
									DbUtils db = DbUtils.create(
											getActivity(),
											Config.db__dir_video,
											getString(R.string.db_name_StudyInfoname));
									try {
										db.createTableIfNotExist(ForkLiftFileEntity.class);
										// Study files are keyed by learningfile_id instead of
										// netpath, in the separate study-info database that
										// getFileRunnable reads.
										List<ForkLiftFileEntity> arrayListdb=db.findAll(Selector
												.from(ForkLiftFileEntity.class).where("product_id", "=", productinfo.getProduct_id()).and("learningfile_id", "=", forkLiftFileEntity.getLearningfile_id()));
										if (arrayListdb != null
												&& arrayListdb.size() > 0) {
											db.deleteAll(arrayListdb);
										}
										db.saveOrUpdate(forkLiftFileEntity);
									} catch (DbException e) {
										e.printStackTrace();
									}
								}
							}).start();
							// After a study-file download, pictures go to the viewer and other
							// types are handed to OpenFile under the name the download used.
							if(forkLiftFileEntity.getFiletype().equals("0")){
								GotoPictureView(downloadType);
							}else{
								Intent intent = OpenFile.openFile(DOWNLOAD_FILE_FORKLIFT_CS +productinfo.getProduct_id() + "/" + forkLiftFileEntity.getFilename());
								startActivity(intent);
							}

							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						TTDialogUtil.showMyToast(getActivity(),
								getString(R.string.download_fail));
					}
				});
	}

	/**
	 * Selects which service call a GetForkLiftFile run makes and which section it fills.
	 */
	private enum GetFileTask {
		GetIllustratedBooksList, GetLearningFileList
	}

	/**
	 * Cleared when a GetForkLiftFile is constructed and set again in its onPostExecute and in
	 * onRefresh. initData and the chaining to study files run only while it is true.
	 */
	private boolean startchekedata = true;

	/**
	 * One run loads one section. onPreExecute clears that section and shows the wait layer.
	 * doInBackground calls the service. onPostExecute parses the rows or, on a null result, starts
	 * the local-database fallback.
	 */
	public class GetForkLiftFile extends AsyncTask<String, Void, ResultEntity> {
		private CommonServiceImpl commonServiceImpl;
		private Context context;
		private GetFileTask fileTask;
		protected WaitLayer waitLayer;

		public GetForkLiftFile(Context context, GetFileTask fileTask) {
			startchekedata = false;
			this.context = context;
			this.fileTask = fileTask;
			commonServiceImpl = new CommonServiceImpl(this.context);
			this.waitLayer = new WaitLayer(this.context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Recreates any missing section before clearing, so the index reads below and in the
			// adapter stay valid.
			if (alldatalist.get(0) == null) {
				alldatalist.set(0, new ArrayList<ForkLiftFileEntity>());
			}
			if (alldatalist.get(1) == null) {
				alldatalist.set(1, new ArrayList<ForkLiftFileEntity>());
			}
			switch (fileTask) {
			case GetIllustratedBooksList:
				if (alldatalist.get(0) != null) {
					alldatalist.get(0).clear();
				}
				break;
			case GetLearningFileList:
				if (alldatalist.get(1) != null) {
					alldatalist.get(1).clear();
				}
				break;
			default:
				break;
			}
			fileAdapter.notifyDataSetChanged();

			waitLayer.show();
		}

		@Override
		protected ResultEntity doInBackground(String... params) {
			ResultEntity result = null;
			// The result stays null when offline, when no parameter is given or when the product
			// id is empty. Each of these cases ends in the database fallback.
			if (TTNetWorkUtil.isNetworkConnected(context)) {
				if (params != null && params.length >= 1) {
					if (!TTStringUtil.isNullorEmpty(params[0])) {
						switch (fileTask) {
						case GetIllustratedBooksList:
							result = commonServiceImpl
									.GetIllustratedBooksList(params[0]);
							break;
						case GetLearningFileList:
							result = commonServiceImpl
									.GetLearningFileList(params[0]);
							break;
						default:
							break;
						}
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(ResultEntity result) {
			startchekedata = true;
			waitLayer.closeDialog();
			if (alldatalist.get(0) == null) {
				alldatalist.set(0, new ArrayList<ForkLiftFileEntity>());
			}
			if (alldatalist.get(1) == null) {
				alldatalist.set(1, new ArrayList<ForkLiftFileEntity>());
			}
			switch (fileTask) {
			case GetIllustratedBooksList:
				swipeRefreshLayout.setRefreshing(false);
				if (result != null ){
					// Only tag "1" with a non-null output table is parsed. Each row of the first
					// table becomes a type "0" picture that is not yet downloaded, named by
					// PictureExplain and fetched from PictureSrc.
					if(result.getTag().equals("1")&&result.getResult() != null&&result.getResult().getOutTable() != null){
						OutputEntity output = result.getResult();
					List<List<Map<String, String>>> resultlist = output
							.getOutTable();
					if (resultlist.size() > 0) {
						List<Map<String, String>> maps = resultlist.get(0);
						for (int i = 0; i < maps.size(); i++) {
							ForkLiftFileEntity entity = new ForkLiftFileEntity();
							Map<String, String> map = maps.get(i);
							entity.setFilename(map.get("PictureExplain"));
							entity.setNetpath(map.get("PictureSrc"));
							entity.setFiletype("0");
							entity.setProduct_id(productinfo.getProduct_id());
							entity.setHavedown(false);
							// Local name is the URL's last segment, e.g. "img/x/front.jpg" gives
							// "front.jpg".
							entity.setFileLocalName(GetUrlFilename(entity
									.getNetpath()));

							alldatalist.get(0).add(entity);
						}
						fileAdapter.notifyDataSetChanged();
					}
					}
					}
				// With no server result, saved pictures are read from the database on a new
				// thread, and mYHandler continues from there. Otherwise the product's attachments
				// are appended to section 0 as each batch arrives. The flag was just set at the
				// top of this method, so the result decides the branch.
				if (result == null&&startchekedata) {
					new Thread(getPictureRunnable).start();
				}else{
					new GetAttachmentListByProductIDAsyncTask(getActivity()) {
						@Override
						public void onPostExecute(List<Attachment> list) {
							if (list != null) {
								for (int i = 0; i < list.size(); i++) {
									ForkLiftFileEntity fileitem = new ForkLiftFileEntity();
									fileitem.setAttachment(list.get(i));
									alldatalist.get(0).add(fileitem);
									fileAdapter.notifyDataSetChanged();
								}
							}
						}
					}.execute(productinfo.getProduct_id(),
							GetAttachmentListByProductIDAsyncTask.PICTURE);
				}
				// Study files are requested only when HaveinitMenu finds the menu entry. Otherwise
				// the no-data view follows section 0 alone.
				if(HaveinitMenu()&&startchekedata){
					new GetForkLiftFile(getActivity(),
							GetFileTask.GetLearningFileList)
							.execute(productinfo.getProduct_id());
				}else{
					if (alldatalist.get(0).size() == 0) {
						showNodataView();
					} else {
						hidenNodataView();
					}
		    }
				break;
			case GetLearningFileList:
				// 得到學習資料fileEntity
				waitLayer.closeDialog();
				swipeRefreshLayout.setRefreshing(false);
				// Rows map file_src, file_explain, learningfile_id and file_type onto the entity.
				// The name from PictureExplain is then overwritten by the URL's last segment,
				// which also becomes the local name.
				if (result != null){	if(result.getTag().equals("1")&&result.getResult() != null&&result.getResult().getOutTable() != null){
					OutputEntity output = result.getResult();
				List<List<Map<String, String>>> resultlist = output
						.getOutTable();
				if (resultlist.size() > 0 && resultlist.get(0).size() > 0) {
					List<Map<String, String>> maps = resultlist.get(0);
					for (int i = 0; i < maps.size(); i++) {
						ForkLiftFileEntity entity = new ForkLiftFileEntity();
						Map<String, String> map = maps.get(i);
						entity.setFilename(map.get("PictureExplain"));
						entity.setNetpath(map.get("file_src"));
						entity.setFile_explain(map.get("file_explain"));
						entity.setLearningfile_id(map.get("learningfile_id"));
						entity.setProduct_id(productinfo.getProduct_id());
						entity.setFiletype(map.get("file_type"));
						entity.setHavedown(false);
						entity.setFilename(GetUrlFilename(entity
								.getNetpath()));
						entity.setFileLocalName(GetUrlFilename(entity
								.getNetpath()));
						alldatalist.get(1).add(entity);
					}
					fileAdapter.notifyDataSetChanged();
				}
				}
						}
				// A null result loads saved study files through getFileRunnable, which reports to
				// mYHandler with what 1.
				if (result == null) {// 失败就使用本地数据
					new Thread(getFileRunnable).start();
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void initData() {
		if (alldatalist == null||alldatalist.get(0).size()==0&&startchekedata) {
			new GetForkLiftFile(getActivity(),
					GetFileTask.GetIllustratedBooksList)
					.execute(productinfo.getProduct_id());
		}
	}

	@Override
	public void onRefresh() {
		startchekedata = true;
		new GetForkLiftFile(getActivity(),
				GetFileTask.GetIllustratedBooksList).execute(productinfo
				.getProduct_id());
	}

	/**
	 * Receives lists built on background threads and applies them on the thread that created this
	 * Handler. what 0 carries pictures and what 1 carries study files.
	 */
	private Handler mYHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Replaces the whole picture section with the rows whose files were found. The
				// adapter holds the same outer list, so it sees the new inner list.
				alldatalist.set(0, (ArrayList<ForkLiftFileEntity>) msg.obj);
				if(HaveinitMenu()&&startchekedata){
					new GetForkLiftFile(getActivity(),
							GetFileTask.GetLearningFileList)
							.execute(productinfo.getProduct_id());
				}else{
					if (alldatalist.get(0).size() == 0) {
						showNodataView();
					} else {
						hidenNodataView();
					}
					fileAdapter.notifyDataSetChanged();
		    }
					// Attachments are appended after the saved pictures, as in the online path.
					new GetAttachmentListByProductIDAsyncTask(getActivity()) {
					@Override
					public void onPostExecute(List<Attachment> list) {
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								ForkLiftFileEntity fileitem = new ForkLiftFileEntity();
								fileitem.setAttachment(list.get(i));
								alldatalist.get(0).add(fileitem);
								fileAdapter.notifyDataSetChanged();
							}
						}
					}
				}.execute(productinfo.getProduct_id(),
							GetAttachmentListByProductIDAsyncTask.PICTURE);
				break;
			case 1:
				alldatalist.set(1, (ArrayList<ForkLiftFileEntity>) msg.obj);
				// The no-data view shows only when both sections are empty.
				if (alldatalist.get(1).size() == 0&&alldatalist.get(0).size() == 0) {
					showNodataView();
				} else {
					hidenNodataView();
				}
				fileAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Reads this product's saved pictures from the sample database and keeps those whose file
	 * exists under its local name. Rows whose file is gone are deleted. Errors for a single file
	 * are skipped. A DbException sends no message, so no further loading is triggered from here.
	 */
	private Runnable getPictureRunnable = new Runnable() {
		
		@Override
		public void run() {
			DbUtils  db = DbUtils.create(getActivity(),
					Config.db__dir_video,
					getString(R.string.db_name_Samplename));
			ArrayList<ForkLiftFileEntity> found = new ArrayList<ForkLiftFileEntity>();
			try {
				List<ForkLiftFileEntity> arrayListdb = db
						.findAll(Selector
								.from(ForkLiftFileEntity.class)
								.where("product_id",
										"=", productinfo.getProduct_id()));
				if (arrayListdb != null) {
					for (ForkLiftFileEntity myfile : arrayListdb) {
						try {
							File file = new File(DOWNLOAD_FILE_FORKLIFT_CS
									+ productinfo.getProduct_id() + "/"+ myfile.getFileLocalName());
							if (file.exists()) {
								found.add(myfile);
							} else {
								db.delete(myfile);
							}
						} catch (Exception e) {
						}
					}
				}
				Message message = new Message();
				message.what = 0;
				message.obj = found;// 在主线程中放入列表
				mYHandler.sendMessage(message);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Same pruning pass over the study-info database, checked by file name and reported with what
	 * 1.
	 */
	private Runnable getFileRunnable = new Runnable() {
		
		@Override
		public void run() {
			DbUtils db = DbUtils.create(
					getActivity(),
					Config.db__dir_video,
					getString(R.string.db_name_StudyInfoname));
			ArrayList<ForkLiftFileEntity> found = new ArrayList<ForkLiftFileEntity>();
			try {
				List<ForkLiftFileEntity> arrayListdb = db
						.findAll(Selector
								.from(ForkLiftFileEntity.class)
								.where("product_id",
										"=", productinfo.getProduct_id()));
				if (arrayListdb != null) {
					for (ForkLiftFileEntity myfile : arrayListdb) {
						try {
							File file = new File(DOWNLOAD_FILE_FORKLIFT_CS
									+ productinfo.getProduct_id() + "/"+ myfile.getFilename());
							if (file.exists()) {
								found.add(myfile);
							} else {
								db.delete(myfile);
							}
						} catch (Exception e) {
						}
					}
				}
				Message message = new Message();
				message.what = 1;
				message.obj = found;// 在主线程中放入列表
				mYHandler.sendMessage(message);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Returns true only when the logged-in user's menu list has an entry with this id. Any
	 * exception while reading user data yields false.
	 */
	private boolean HaveinitMenu(){
		boolean havemenuitem=false;
		try {
			List<Menu> myMenus = LoginApplication.getInstance().getUserinfo().get_menulist();
			for (int i = 0; i < myMenus.size(); i++) {
				if (myMenus.get(i).get_menuid().equals("HMP_024_P03_01")) {
					havemenuitem=true;
					return  havemenuitem;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  havemenuitem;
	}

	/**
	 * Returns the text after the last '/', e.g. "doc/a/manual.pdf" gives "manual.pdf". With no
	 * '/', lastIndexOf gives -1, so the whole string is returned.
	 */
	public String GetUrlFilename(String netpath) {
		return netpath.substring(netpath.lastIndexOf("/") + 1,
				netpath.length());
	}
	/**
	 * Section count is the outer list size, two here. Item counts come from each inner list, and
	 * there are no footers. The fragment supplies Itemclick, so tap handling stays next to the
	 * data and download logic.
	 */
	public abstract class ForkliftFileAdapter extends SectionedRecyclerViewAdapter<HeaderViewHolder,ItemViewHolder,FooterViewHolder>{

		private ArrayList<ArrayList<ForkLiftFileEntity>> alldatalist;
		private Context context;
		private LayoutInflater mInflater;
		public abstract	void Itemclick(int section,int position);
		public ForkliftFileAdapter(ArrayList<ArrayList<ForkLiftFileEntity>> alldatalist, Context context) {
			super();
			this.alldatalist = alldatalist;
			this.context = context;
			mInflater=LayoutInflater.from(this.context);
		}

		@Override
		protected int getSectionCount() {
			return alldatalist.size();
		}

		@Override
		protected int getItemCountForSection(int section) {
			return alldatalist.get(section).size();
		}

		@Override
		protected boolean hasFooterInSection(int section) {
			return false;
		}

		@Override
		protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
			return new HeaderViewHolder(mInflater.inflate(R.layout.forkliftserieshader2, parent, false));
		}

		@Override
		protected FooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
			return null;
		}

		@Override
		protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			return new ItemViewHolder(mInflater.inflate(R.layout.cv_forkliftfile, parent, false));
		}

		@Override
		protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder,int section) {
			if (section == 0) {
				holder.headimage.setImageResource(R.drawable.ico_picturelist);
				if (alldatalist.get(section).size() > 0) {
					holder.headertext.setText(getResources().getStringArray(
							R.array.forkliftdetail_title_list)[2]);
				} else {
					holder.headertext.setText(getResources().getStringArray(
							R.array.forkliftdetail_title_list)[2]
							+ ":  " + getString(R.string.nodata));
				}
			} else if (section == 1) {
				holder.headimage.setImageResource(R.drawable.ico_filelist);
				if (alldatalist.get(section).size() > 0) {
					holder.headertext.setText(getResources().getString(
							R.string.studyfile));
				} else {
					holder.headertext.setText( getResources().getString(
							R.string.studyfile)
							+ ":  " + getString(R.string.nodata));
				}
			}
		}

		@Override
		protected void onBindSectionFooterViewHolder(FooterViewHolder holder,int section) {
			
		}

		@Override
		protected void onBindItemViewHolder(ItemViewHolder holder, final int section,final int position) {
			if (alldatalist.get(section).size() != 0) {
				final  ForkLiftFileEntity fileEntity= alldatalist.get(section).get(position);
				holder.Filename.setText( fileEntity.getFileLocalName());
				switch (section) {
				case 0:
					if (fileEntity.getAttachment() == null) {
						MyTools.ShowDefaultImage(fileEntity.getNetpath(), context,
								holder.imageView, R.drawable.ico_fileimg);
					} else {
						holder.Filename.setText(fileEntity.getAttachment().getTitle());
						Picasso.with(context)
								.load(MyTools.PFileurl(fileEntity.getAttachment().getDescription()))
								.config(Bitmap.Config.RGB_565)// arg解析圖片默認顯示ARGB_8888使用RGB_565會比其少消耗一半的內存
								.resize(350, 350)
								.centerInside()
								.error(R.drawable.ico_fileimg)//下载失败时的占位图
								.placeholder(R.drawable.imageviewholder)//加载时的占位图
								.into(holder.imageView);
					}
					break;
				case 1:
					try {
						File file = new File(DOWNLOAD_FILE_FORKLIFT_CS + productinfo.getProduct_id() +"/"+ fileEntity.getFilename());
						if (file.exists()) {
							fileEntity.setHavedown(true);
						}
					} catch (Exception e) {
					}
					switch(fileEntity.getFiletype()){
					case "0":
						MyTools.ShowDefaultImage(fileEntity.getNetpath(), context,
								holder.imageView, R.drawable.ico_fileimg);
						break;
					case "1"://doc
						holder.imageView.setImageResource(R.drawable.word);
						break;
					case "2":
						break;
					case "3"://pdf
						holder.imageView.setImageResource(R.drawable.pdf);
						break;
					case "4":
						break;
					case "5":
						break;
					default:break;
					}
					break;
				default:
					break;
				}
				// The listener keeps the section and position from bind time and passes them to
				// Itemclick.
				holder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Itemclick(section,position);
					}
				});
		    } 
		
			
		}

	}
	/**
	 * Holds the section title and icon bound in onBindSectionHeaderViewHolder.
	 */
	public class HeaderViewHolder extends AppBaseViewHolder {
		 TextView headertext;
		 ImageView headimage;
		public HeaderViewHolder(View view) {
			super(view);
			headertext = (TextView) view. findViewById(R.id.headertext);
			headimage = (ImageView) view.findViewById(R.id.headimage);
		}
	}
	/**
	 * Never instantiated, because hasFooterInSection is false for every section and the footer
	 * factory returns null.
	 */
	public class FooterViewHolder extends AppBaseViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}

	}
	/**
	 * Holds the thumbnail or type icon and the caption for one file row.
	 */
	public class ItemViewHolder extends AppBaseViewHolder {
		private ImageView imageView;
		private TextView Filename;

		public ItemViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.img_photo);
			Filename = (TextView) view.findViewById(R.id.tv_Filename);
		}
	}
}
