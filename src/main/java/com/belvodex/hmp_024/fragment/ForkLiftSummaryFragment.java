/*
 * Shows one forklift model's summary: name, type, rated load, battery power, description and an
 * explanatory picture, with a button that reads the description aloud through the iFlytek speech
 * synthesizer. initData asks the server through GetProductSummaryListAsyncTask. A successful reply
 * fills the shared summary entity, saves it to a local database on a worker thread and refreshes
 * the views. A null reply instead loads the stored row on a worker thread and posts message 0, so
 * updateview runs on the main thread. The fragment and the selected product are held in static
 * fields, so getInstance must run before initData reads productinfo.
 */
package com.belvodex.hmp_024.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.ForkliftActivity;
import com.belvodex.hmp_024.activity.ImageShowActivity;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.aynsTask.AppProductCollectAsyncTask;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.view.FlakeView;
import com.belvodex.hmp_024.vo.entity.AppSummaryentity;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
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

/**
 * ValidFragment is suppressed because the fragment is built and handed its product through the
 * static getInstance factory rather than through arguments.
 */
@SuppressLint("ValidFragment")
public class ForkLiftSummaryFragment extends APPBasePageFragment implements InitListener, View.OnClickListener {
	private TextView Product_name;// 车型
	private TextView Product_type;// 车类别型号
	private TextView Product_tonnage;// 车额定载重
	private TextView Product_feverno;// 电池功率
	private ImageView Picture_explainShow;// 解析图
	private TextView Product_remark;// 车款介绍
	private ImageView img_speech;// 语音播报
	private SpeechSynthesizer speechSynthesizer;
	/**
	 * One instance is shared by every caller of getInstance and survives between uses.
	 */
	public static ForkLiftSummaryFragment instance = null; // 对象
	private FlakeView flakeView;// 闪烁动画
	private Activity activity;

	/**
	 * The fragment is created once, but each call replaces the collection callback and the static
	 * productinfo. The last product passed is therefore the one every later load and save uses.
	 */
	public static ForkLiftSummaryFragment getInstance(
			ForklifiProductSeriesinfoEntity product,
			ForkliftActivity.CollectionCallback mycollect) {

		if (instance == null) {
			instance = new ForkLiftSummaryFragment();
		}
		instance.mycollect = mycollect;
		productinfo = product;
		return instance;
	}

	/**
	 * 收藏时用到
	 */
	@SuppressWarnings("unused")
	private ArrayList<String> collectlist = new ArrayList<String>();

	/**
	 * 储存车型信息
	 */
	private static ForklifiProductSeriesinfoEntity productinfo;
	/**
	 * 储存车型信息实体
	 */
	private AppSummaryentity summary = new AppSummaryentity();
	private View mMainView;
	private ForkliftActivity.CollectionCallback mycollect;

	/**
	 * 在主线程中刷新界面
	 */
	private Handler mYHandler = new Handler() {
		// The handler is created with no Looper argument, so it is bound to the thread that builds
		// the fragment; updateview then touches views on that thread.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 更新车型摘要
			case 0:
				updateview();
				break;
			}
		}

	};

	/**
	 * 从本地数据库读取数据
	 */
	private Runnable getRunnable = new Runnable() {

		// Reads the cached rows for the current product and keeps the first one found. Message 0
		// is posted even when no row exists, so the views refresh with whatever summary already
		// holds.
		public void run() {
			TTLogUtil.i("1----------------------");
			DbUtils db = DbUtils.create(getActivity(), Config.db__dir_video,
					getString(R.string.db_name_Video_forklifiSummaryname));
			try {
				List<AppSummaryentity> list = db.findAll(Selector.from(
						AppSummaryentity.class).where("Product_id", "=",
						productinfo.getProduct_id()));
				if (list != null && list.size() > 0) {
					summary = list.get(0);
				}
				TTLogUtil.i((list == null ? 0 : list.size()) + "2----------------------");
				android.os.Message message = new Message();
				message.what = 0;
				mYHandler.sendMessage(message);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View initView(LayoutInflater inflater) {
		activity = getActivity();
		mMainView = inflater.inflate(R.layout.fragment_forkliftsummary, null);
		return mMainView;
	}

	@Override
	protected void setInitModel() {
		mIsLazyInitData = false;
	}

	/**
	 * The body is empty, so neither the base class nor Fragment's own handling of the visibility
	 * hint runs.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

	}

	@Override
	protected void initFindViewById(View view) {
		/* 车型 */
		Product_name = (TextView) view.findViewById(R.id.tv_product_name);
		/* 车类别型号 */
		Product_type = (TextView) view.findViewById(R.id.tv_product_type);
		/* 车额定载重 */
		Product_tonnage = (TextView) view.findViewById(R.id.tv_product_tonnage);
		/* 电池功率 */
		Product_feverno = (TextView) view.findViewById(R.id.tv_product_feverno);
		/* 解析图 */
		Picture_explainShow = (ImageView) view
				.findViewById(R.id.Picture_explainShow);
		/* 车款介绍 */
		Product_remark = (TextView) view.findViewById(R.id.tv_product_remark);
		/* 语音播报 */
		img_speech = (ImageView) view.findViewById(R.id.img_speech);

	}

	@Override
	protected void initEvent() {
		img_speech.setOnClickListener(this);

		Picture_explainShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ImageShowActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				// A picture already on the device is passed as a file path under FILELIST.
				// Otherwise a remote address built by PicassoHLsrc is passed under PICLIST.
				// "current" 0 opens the single entry.
				if (MyTools.fileexits(summary.getPicture_explainShow())) {
					list.add(MyTools.filepath(summary.getPicture_explainShow()));
					intent.putStringArrayListExtra("FILELIST", list);
				} else {
					list.add(MyTools.PicassoHLsrc(summary
							.getPicture_explainShow()));
					intent.putStringArrayListExtra("PICLIST", list);
				}
				intent.putExtra("current", 0);
				startActivity(intent);
			}
		});
	}

	/**
	 * 收藏车型
	 */
	@SuppressWarnings("unused")
	protected void SaveProduct() {
		// Only when the device is online and the server returned a result is the flake animation
		// resumed with 4.
		new AppProductCollectAsyncTask(getActivity(), AppProductCollectAsyncTask.SAVECOLLECT.SAVE,
				collectlist) {
			@Override
			public void MyonPostExecute(ResultEntity result) {
				if (TTNetWorkUtil.isNetworkConnected(getActivity())) {
					if (result == null) {
						return;
					}
					flakeView.resume(4);
				}
			}
		}.execute();
	}

	/***
	 * 取消收藏车型
	 */
	@SuppressWarnings("unused")
	protected void DeleteProduct() {
		new AppProductCollectAsyncTask(getActivity(), AppProductCollectAsyncTask.SAVECOLLECT.DELETE,
				collectlist) {
			@Override
			public void MyonPostExecute(ResultEntity result) {
			}
		}.execute();
	}

	@Override
	public void initData() {
		TTLogUtil.i("11");
		// Speech is set up only when online. When offline, a toast is shown, but the summary
		// request below still runs and can fall back to the local database.
		if (TTNetWorkUtil.isNetworkConnected(getContext())) {
			TTLogUtil.i("11");
			// 应用程序入口处调用一
			SpeechUtility.createUtility(getContext(),
					Config.Speechappidkey);
			// 初始参数
			setParam();
		} else {
			TTDialogUtil.showMyToast(getContext(), "当前无网络");
		}
		new GetProductSummaryListAsyncTask(getActivity())
				.execute(productinfo.getProduct_id());
	}

	// 参数设置
	public void setParam() {
		// Resets the play state and builds a new synthesizer with this fragment as its
		// InitListener. Speed, pitch and volume are passed as the string "50".
		speech_tag = 0;
		// 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
		speechSynthesizer = SpeechSynthesizer.createSynthesizer(getContext(), this);
		// 2.合成参数设置，详见《科大讯飞MSC API手册(Android)》SpeechSynthesizer 类
		speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, Config.Speechvoicename);
		// 设置合成语速
		speechSynthesizer.setParameter(SpeechConstant.SPEED,"50");
		// 设置合成音调
		speechSynthesizer.setParameter(SpeechConstant.PITCH, "50");
		// 设置合成音量
		speechSynthesizer.setParameter(SpeechConstant.VOLUME, "50");
	}

	/**
	 * The initialisation result code is not checked.
	 */
	@Override
	public void onInit(int code) {
	}

	/**
	 * 在主线程中更新数据
	 */
	public void updateview() {
		// 收藏标记
		if (TTStringUtil.isNullorEmpty(summary.getIsCollect()) == false
				&& summary.getIsCollect().equals("1")) {
			// Only an IsCollect of exactly "1" marks the model as collected. A null, empty or any
			// other value calls ucollect.
			mycollect.collect();
		} else {
			mycollect.ucollect();
		}
		// A local file is decoded as RGB_565, two bytes per pixel instead of four, with memory and
		// network caching turned off so a replaced file is read again.
		if (MyTools.fileexits(summary.getPicture_explainShow())) {
			Picasso.with(getActivity())
					.load(new File(MyTools.filepath(summary.getPicture_explainShow())))
					.config(Bitmap.Config.RGB_565)
					.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
					.networkPolicy(NetworkPolicy.NO_CACHE,NetworkPolicy.NO_STORE)
					.error(R.drawable.img_defult_forklift)
					.placeholder(R.drawable.imageviewholder).into(Picture_explainShow);
		} else {
			MyTools.Downloadimg(summary.getPicture_explainShow());
			MyTools.ShowNoMeoryDefaultImage(summary.getPicture_explainShow(),
					getActivity(), Picture_explainShow);
		}
		Product_name.setText(summary.getProduct_name());
		Product_type.setText(summary.getProduct_type());
		Product_tonnage.setText(summary.getProduct_tonnage());
		Product_feverno.setText(summary.getProduct_feverno());
		Product_remark.setText(summary.getProduct_remark());
	}

	/**
	 * 数据保存到本地数据库
	 */
	private Runnable saveRunnable = new Runnable() {

		// Keeps a single row per product. The first matching row lends its id to summary, but only
		// when summary's Product_id equals that row's, so saveOrUpdate overwrites it instead of
		// inserting a new one. Every later row is deleted. Example: rows with ids 7, 9 and 12 give
		// summary id 7, rows 9 and 12 are deleted, and row 7 is updated.
		public void run() {
			DbUtils db = DbUtils.create(getActivity(), Config.db__dir_video,
					getString(R.string.db_name_Video_forklifiSummaryname));
			try {
				db.createTableIfNotExist(AppSummaryentity.class);
				List<AppSummaryentity> arrayListdb = db.findAll(Selector
						.from(AppSummaryentity.class).where("Product_id", "=",
								productinfo.getProduct_id()));
				List<AppSummaryentity> listentity = new ArrayList<AppSummaryentity>();
				if (arrayListdb != null) {
					for (int i = 0; i < arrayListdb.size(); i++) {
						if (summary.getProduct_id().equals(
								arrayListdb.get(i).getProduct_id())
								&& i == 0) {
							summary.setId(arrayListdb.get(i).getId());
						}
						if (i > 0) {
							db.delete(arrayListdb.get(i));
						}
					}
				}
				db.saveOrUpdate(summary);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 车型摘要
	 * 
	 */
	class GetProductSummaryListAsyncTask extends AppProductBaseAsyncTask {
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait layer is shown before the request and closed first thing in
			// MyonPostExecute.
			waitLayer.show();// 显示等待框
		};

		public GetProductSummaryListAsyncTask(Context context) {
			// GetProductSummaryList names the server function the base task calls.
			super(context, PRODUCFUNCNAME.GetProductSummaryList);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public void MyonPostExecute(ResultEntity result) {
			waitLayer.closeDialog();// 关闭等待框
			// A null result means no server reply, so the cached copy is loaded instead. A result
			// whose tag is not "1" matches neither branch and leaves the views unchanged.
			if (result == null) {
				TTLogUtil.i("0----------------------");
				new Thread(getRunnable).start();
			}
			if (result != null && result.getTag().equals("1")) {
				OutputEntity outputentity = result.getResult();
				if (outputentity != null && outputentity.getOutTable() != null) {
					List<List<Map<String, String>>> list = outputentity.getOutTable();
					List<Map<String, String>> maps;
					if (list != null && list.size() > 0) {
						maps = list.get(0);
						// Only the first row of the first table is copied into summary; any other
						// rows are ignored.
						for (int i = 0; i < maps.size() && i < 1; i++) {
							Map<String, String> map = maps.get(i);
							summary.setIsCollect(map.get("IsCollect"));
							summary.setP_Ordernum(map.get("P_Ordernum"));
							summary.setPicture_explainShow(map.get("Picture_explainShow"));
							summary.setPicture_idShow(map.get("Picture_idShow"));
							summary.setProduct_describe(map.get("Product_describe"));
							summary.setProduct_feverno(map.get("Product_feverno"));
							summary.setProduct_id(map.get("Product_id"));
							summary.setPicture_srcShow(map.get("Picture_srcShow"));
							summary.setPicture_sizeShow(map.get("Picture_sizeShow"));
							summary.setProduct_isnew(map.get("Product_isnew"));
							summary.setProduct_name(map.get("Product_name"));
							summary.setProduct_remark(map.get("Product_remark"));
							summary.setProduct_tonnage(map.get("Product_tonnage"));
							summary.setProduct_type(map.get("Product_type"));
							summary.setSeries_id(map.get("Series_id"));

						}
						// Saving needs a product id, because the database lookup and the duplicate
						// cleanup both match on it.
						if (TTStringUtil.isNullorEmpty(summary.getProduct_id()) == false) {
							new Thread(saveRunnable).start();
						}
					}

				}
				// This runs even when the reply carries no table, showing whatever summary held
				// before.
				updateview();
			}
		}
	}

	/**
	 * Play state for the speech button: 0 means not speaking, 1 means speaking, 2 means paused. It
	 * is changed both by taps and by the synthesizer callbacks.
	 */
	private int speech_tag = 0;

	@Override
	public void onPause() {
		super.onPause();
		// 暂停时停止播报
		if (null != speechSynthesizer) {
			speech_tag = 0;
			speechSynthesizer.stopSpeaking();
		}
	}

	// 语音播报按钮：播放、暂停、继续

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_speech:
			if (!TTNetWorkUtil.isNetworkConnected(getContext())) {
				TTDialogUtil.showMyToast(getContext(), "当前无网络");
				break;
			}
			// When the device was offline as the fragment loaded, the synthesizer is created here
			// on the first tap.
			if (speechSynthesizer == null) {// 进入时无网络, 尚未创建合成对象
				SpeechUtility.createUtility(getContext(), Config.Speechappidkey);
				setParam();
			}
			if (speech_tag == 0) {
				// Reads the description text as currently shown, so it follows the last
				// updateview.
				speechSynthesizer.startSpeaking(Product_remark.getText().toString(), new SynthesizerListener() {

					@Override
					public void onSpeakResumed() {
						// 恢复播放回调
						speech_tag = 1;
					}

					@Override
					public void onSpeakProgress(int percent, int beginPos, int endPos) {
						// 合成进度
					}

					@Override
					public void onSpeakPaused() {
						// 播放暂停
						speech_tag = 2;
					}

					@Override
					public void onSpeakBegin() {
						// 开始播放
						speech_tag = 1;
					}

					@Override
					public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

					}

					@Override
					public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

					}

					// Any finish, with or without an error, returns the state to 0 and the icon to
					// play, so the next tap starts over.
					@Override
					public void onCompleted(SpeechError error) {
						// 合成结束回调
						speech_tag = 0;
						img_speech.setImageResource(R.drawable.img_speaker_play);
					}
				});
				// The icon switches to pause at once, before onSpeakBegin reports playback.
				img_speech.setImageResource(R.drawable.img_speaker_pause);
			} else if (speech_tag == 1) {
				// While speaking, a tap pauses and sets the state to 2 directly rather than
				// waiting for onSpeakPaused.
				img_speech.setImageResource(R.drawable.img_speaker_play);
				speechSynthesizer.pauseSpeaking();
				speech_tag = 2;
			} else if (speech_tag == 2) {
				speech_tag = 1;
				img_speech.setImageResource(R.drawable.img_speaker_pause);
				speechSynthesizer.resumeSpeaking();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Returns this so the call can be chained after getInstance; SaveProduct uses the view it
	 * stores.
	 */
	public ForkLiftSummaryFragment setFlakeView(FlakeView flakeView) {
		this.flakeView = flakeView;
		return this;
	}
}
