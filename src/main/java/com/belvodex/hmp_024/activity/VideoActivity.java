/*
 * Plays one video full-screen, either from a finished local download or through the shared
 * HttpProxyCacheServer, which caches the stream while it plays. setLayout runs initVideoFilePath,
 * which reads the intent to fix url, the start position pos and share data, and checks the
 * download database and disk to set existlocal and loalpath. startVideo then picks the source from
 * these fields. Playback starts only after the prepared player has sought to pos, and
 * onPause/onResume save and reuse pos. A Handler loop mirrors playback into the seek bar every 500
 * ms, cache progress fills its secondary bar, and onDestroy reports the seconds watched.
 */
package com.belvodex.hmp_024.activity;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.common.Common;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.download.DownloadManager;
import com.belvodex.hmp_024.download.DownloadService;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.util.GlobleAPP;
import com.belvodex.hmp_024.view.FlakeView;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.belvodex.hmp_024.vo.entity.VideoBaseInfo;
import com.lidroid.xutils.http.HttpHandler;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.util.List;

/**
 * 视频播放核心
 *
 */
public class VideoActivity extends AppBaseActivity implements CacheListener {
	private static final String TEST_VIDEO_URL = "http://media.vendor.example:16666/HMP_024/uploads/video/20160914053546.mp4";
	
	/**
	 * Hides the top control bar 3 s after a touch shows it; it is restarted on each show and
	 * cancelled on each hide.
	 */
	private CountDownTimer counttime;
	private RelativeLayout TOPContrll;
	private SeekBar seekBar;
	private VideoView vv;
	/**
	 * Set by onPrepared and null until the first preparation, which is how onResume tells a first
	 * start from a return.
	 */
	public MediaPlayer mp;
	private MediaController mc;
	/**
	 * Set in startVideo; onDestroy subtracts it from the current time to get the seconds watched.
	 */
	private long startMili=0;// 开始播放的时间（秒）

	private final VideoProgressUpdater mVideoProgressUpdater = new VideoProgressUpdater();
	/**
	 * Last path segment of the video URL, e.g. "uploads/clip.mp4" gives "clip.mp4"; compared with
	 * the save path of a finished download.
	 */
	private String filename = "";
	/**
	 * True only when a successful download matching url is on disk with its recorded length; then
	 * loalpath holds its full path and startVideo plays that file instead of going through the
	 * proxy.
	 */
	private boolean existlocal = false;
	private String loalpath = "";
	private WaitLayer layer;
	public static final String DOWNLOAD_PATH_FORKLIFT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HELI/VIDEO/FORKLIFT/";
	public static final String DOWNLOAD_PATH_CULTURE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HELI/VIDEO/CULTURE/";
	private RelativeLayout container;
	private FlakeView flakeView;
	/**
	 * In milliseconds. It defaults to 5000 unless the entity's Video_begin gives seconds, and
	 * onPause overwrites it with the current position; every onPrepared seeks here.
	 */
	private int pos = 5000;// 暂停播放的位置
	private DownloadManager downloadManager;
	private ForkliftVideoLabelEntity ForkliftProduct = new ForkliftVideoLabelEntity();
	private String url;
	private String Video_id = "";
	private String Video_Sharingname;
	private String Video_Sharingimage;
	/**
	 * When this share link is empty, ShareVideo only shows a toast.
	 */
	private String Video_Sharing="";

	@Override
	protected void setLayout() {
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video);
		ShareSDK.initSDK(getApplicationContext());
		// Must be set before initVideoFilePath, which queries it through
		// CheckLocalDownloadDatabase.
		downloadManager = DownloadService.getDownloadManager(this);	
		initVideoFilePath();
		layer = new WaitLayer(this);
	}

	@Override
	protected void initFindViewById() {		
		TOPContrll = (RelativeLayout) findViewById(R.id.Mytitlebar);
		TOPContrll.setVisibility(View.GONE);
		seekBar = (SeekBar) findViewById(R.id.progress_bar);
		seekBar.setVisibility(View.INVISIBLE);
		vv = (VideoView) findViewById(R.id.video_view);
		container = (RelativeLayout) findViewById(R.id.container);
		// The flake view is laid over the video but stays paused unless startVideo resumes it.
		flakeView = new FlakeView(this);
		container.addView(flakeView);
		flakeView.pause();
	}

	@Override
	protected void initEvent() {
		// 控制器超时关闭事件
		counttime = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Only hides; if a touch already hid the bar, nothing changes.
				if (TOPContrll.getVisibility() == View.VISIBLE) {
					TOPContrll.setVisibility(View.GONE);
				}
			}
		};

		// 进度条拖动事件
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is a percentage of the duration: progress 40 on a 90000 ms video seeks
				// to 40*90000/100 = 36000 ms, then playback resumes even if it was paused.
				int videoPosition = (seekBar.getProgress() * vv.getDuration() / 100);
				vv.seekTo(videoPosition);
				vv.start();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		// 触摸事件，用来控制操作条的消失和出现
		vv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (TOPContrll.getVisibility() == View.VISIBLE) {
					TOPContrll.setVisibility(View.GONE);
					// 触摸事件触发后，如果计时器已经在计时了，就将其停止
					counttime.cancel();
				} else {
					TOPContrll.setVisibility(View.VISIBLE);
					// 在控件出现3秒后，将控件隐藏掉
					counttime.start();
				}

				// Returning false leaves the event unconsumed, so VideoView's own touch handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * 数据初始化
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		TTLogUtil.i(url);
		checkCachedState();
		startVideo();
	}

	/**
	 * 初始化文件路径
	 */
	private void initVideoFilePath() {
		// A missing extra makes ForkliftProduct null; a failed cast keeps the empty entity from
		// the field declaration.
		try {
			ForkliftProduct = (ForkliftVideoLabelEntity) getIntent()
					.getSerializableExtra("Video");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The "Videourl" string extra takes precedence over the entity. In this branch, share
		// fields come from VideoBaseInfo only when it has a non-empty id, and no share image is
		// set.
		if (!TTStringUtil.isNullorEmpty(getIntent().getStringExtra("Videourl"))) {
			VideoBaseInfo baseInfo = (VideoBaseInfo) getIntent().getSerializableExtra("VideoBaseInfo");
			if (baseInfo != null) {
				if (!TTStringUtil.isNullorEmpty(baseInfo.getVideo_id())) {
					Video_id = baseInfo.getVideo_id();
					Video_Sharing = baseInfo.getVideo_Sharing();
					Video_Sharingname = "示例品牌";
				}
			}
			String myurl = getIntent().getStringExtra("Videourl");
			url = myurl;
			// Only URLs with a slash after position 0 get a filename and a download lookup;
			// otherwise existlocal stays false.
			if (myurl.lastIndexOf("/") > 0) {
				filename = myurl.substring(myurl.lastIndexOf("/") + 1,
						myurl.length());
				// 文件名，首先去下载管理的数据库中寻找下载好的文件
				CheckLocalDownloadDatabase(myurl);
			}
			TTLogUtil.i("go1");
		} else if (ForkliftProduct != null) {
			if (!TTStringUtil.isNullorEmpty(ForkliftProduct.getVideo_id())) {
				Video_id = ForkliftProduct.getVideo_id();
				Video_Sharingname = ForkliftProduct.getVideo_title();
				Video_Sharingimage = MyTools.getDefaultUrlhead() + "/" + ForkliftProduct.getVideo_img_src();
			}
			// The share link is taken even when the entity has no id.
			Video_Sharing = ForkliftProduct.getVideo_Sharing();
			if (!TTStringUtil.isNullorEmpty(ForkliftProduct.getVideo_url())) {
				url = ForkliftProduct.getVideo_url();
				String myurl = ForkliftProduct.getVideo_url();
				if (myurl.lastIndexOf("/") >= 0) {
					filename = myurl.substring(myurl.lastIndexOf("/") + 1,
							myurl.length());
					// 文件名，首先去下载管理的数据库中寻找下载好的文件
					CheckLocalDownloadDatabase(myurl);
				}
				// Video_begin is in seconds, e.g. "12" gives pos 12000 ms; an unparsable value
				// keeps the previous pos.
				if (!TTStringUtil.isNullorEmpty(ForkliftProduct.getVideo_begin())) {
					int start;
					try {
						start = Integer.parseInt(ForkliftProduct
								.getVideo_begin());
						pos = start * 1000;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				TTLogUtil.i("go2");
			}
		}
	}

	/**
	 * 判断是否下载好了
	 * 
	 * @param myurl
	 */
	private void CheckLocalDownloadDatabase(String myurl) {
		DownloadInfo info = null;
		// Scans entries in list order and keeps the first whose download URL contains url (the
		// unprefixed URL set just before this call) and whose state is SUCCESS.
		if (downloadManager.getDownloadInfoListCount() > 0) {
			List<DownloadInfo> existence = downloadManager.getDownloadInfoList();
			for (int i = 0; i < existence.size(); i++) {
				if (existence.get(i).getDownloadUrl().contains(url)) {
					if (existence.get(i).getState() == HttpHandler.State.SUCCESS) {
						info = existence.get(i);
						break;
					}
				}
			}
		}
		// 找到了下载好的download数据。
		if (info != null) {
			// After the app's download root is stripped from the save path, the remainder must
			// equal filename for the entry to count.
			String local = info.getFileSavePath().replace(Common.getPath(this), "");
			if (!TTStringUtil.isNullorEmpty(local)) {
				if (filename.equals(local)) {
					try {
						// 检查下文件在地址中是不是存在
						File fileforklift = new File(DOWNLOAD_PATH_FORKLIFT,
								filename);
						// Both folders are checked, and the file must also have the recorded
						// length; if both match, the culture folder wins because it is checked
						// last.
						if (fileforklift.exists()) {
							if (fileforklift.length() == info.getFileLength()) {
								existlocal = true;
								loalpath = DOWNLOAD_PATH_FORKLIFT + filename;
							}
						}
						File fileCulture = new File(DOWNLOAD_PATH_CULTURE,
								filename);
						if (fileCulture.exists()) {
							if (fileCulture.length() == info.getFileLength()) {
								existlocal = true;
								loalpath = DOWNLOAD_PATH_CULTURE + filename;
							}
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * 检查该视频是否已缓存在本地。
	 */
	private void checkCachedState() {
		HttpProxyCacheServer proxy = GlobleAPP.getProxy(this);
		proxy.isCached(url);
	}

	/**
	 * 开始视频播放
	 */
	private void startVideo() {
		HttpProxyCacheServer proxy = GlobleAPP.getProxy(this);
		if (!existlocal) {
			// The URL from the intent is relative and gets the head here. The proxy URL lets
			// HttpProxyCacheServer serve and cache the stream, and this activity is registered for
			// cache progress under the full URL.
			url = MyTools.getDefaultUrlhead() + url;
			proxy.registerCacheListener(this, url);
			vv.setVideoPath(proxy.getProxyUrl(url));
			Log.i("vurl",url);
		} else {
			vv.setVideoPath(loalpath);
			Log.i("vurl",loalpath);
			TTLogUtil.i("LOCAL_HAVE_VIDEO");
		}
		mc = new MediaController(this);
		vv.setMediaController(mc);
		startMili = System.currentTimeMillis() / 1000;

		// VideoView.setOnInfoListener exists only from API 17; the listener shows the wait layer
		// while buffering and closes it afterwards.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						layer.show();
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
						layer.closeDialog();
					}
					return true;
				}
			});
		}

		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				VideoActivity.this.mp = mp;
				Log.i("TT", "准备好了!");
				// Playback is not started here but in onSeekComplete, so it begins at pos, and the
				// wait layer closes then.
				vv.seekTo(pos);
				mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						Log.i("TT", "=====================到达指定!");
						mp.start();
						layer.closeDialog();
					}
				});
			}
		});
		// When online, reads the number after "===" in the stored user integral; if it is 50 or
		// less, the flake view resumes with 3 and 3 is stored.
		if (TTNetWorkUtil.isNetworkConnected(this)) {
			if (Integer
					.parseInt(ForkLiftSharedPreferences.getInstance(this)
							.getUserIntegral().split("===")[1]) <= 50) {
				flakeView.resume(3);
				ForkLiftSharedPreferences.getInstance(this).setUserIntegral(3);
			}
		}

	}

	@Override
	protected void onPause() {
		// 暂停
		super.onPause();
		// Stopping the updater and saving pos before pausing lets onResume and the next onPrepared
		// continue from the same point.
		mVideoProgressUpdater.stop();
		pos = vv.getCurrentPosition();
		Log.i("TT", "============onPause==========位置是："+pos);
		vv.pause();
	}

	@Override
	protected void onResume() {
		// 开始
		super.onResume();
		mVideoProgressUpdater.start();
		Log.i("TT", "============onResume==========!");
		// Shown on every resume; it is closed by a buffering end or a completed seek.
		layer.show();
		// After a first preparation, the listeners are set again and playback restarts; if the
		// view prepares again, it seeks back to pos before starting.
		if (mp != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra) {
						if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
							layer.show();
						} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
							layer.closeDialog();
						}
						return true;
					}
				});
			}
			vv.start();
			vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					VideoActivity.this.mp = mp;
					Log.i("TT", "重启准备好了!");
					vv.seekTo(pos);
					mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							Log.i("TT", "=====================再次到达指定!");
							mp.start();
							layer.closeDialog();
						}
					});
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// 销毁
		long timenow = (System.currentTimeMillis() / 1000);
		// Seconds since startVideo: started at 1000 s and destroyed at 1090 s sends "90" with
		// Video_id.
		String time = (timenow - startMili) + "";
		SaveVideoPlayCount(time);
		vv.stopPlayback();
		// Removes the listener that startVideo registered, so the proxy stops calling this
		// activity.
		GlobleAPP.getProxy(this).unregisterCacheListener(this);
		super.onDestroy();
	}

	@Override
	public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
		// percentsAvailable runs from 0 to 100, the same percentage scale the seek bar uses.
		seekBar.setSecondaryProgress(percentsAvailable);
		Log.d("TT", String.format(
				"onCacheAvailable. percents: %d, file: %s, url: %s",
				percentsAvailable, cacheFile, url));
	}

	/**
	 * 
	 * @Description: 视频进度实时更新
	 */
	private final class VideoProgressUpdater extends Handler {
		/**
		 * Posts message 0 at once; handleMessage reposts it every 500 ms, so updates run until
		 * stop removes the pending message.
		 */
		public void start() {
			sendEmptyMessage(0);
		}

		public void stop() {
			removeMessages(0);
		}

		@Override
		public void handleMessage(Message msg) {
			updateVideoProgress();
			sendEmptyMessageDelayed(0, 500);
		}
	}

	private void updateVideoProgress() {
		// Multiplying before dividing keeps an integer percentage: 30000 ms of 120000 ms gives 25.
		int videoProgress = vv.getCurrentPosition() * 100 / vv.getDuration();
		seekBar.setProgress(videoProgress);
	}

	/**
	 * 执行保存播放次数
	 */
	private void SaveVideoPlayCount(String time) {
		// Sends Video_id and the seconds watched; the result is not used.
		new AppProductBaseAsyncTask(this,
				AppProductBaseAsyncTask.PRODUCFUNCNAME.SaveVideoPlayCount) {
			@Override
			public void MyonPostExecute(ResultEntity result) {

			}
		}.execute(new String[] { Video_id, time });
	}
	
	/**
	 *  视频分享事件
	 * @param view
	 */
	public void ShareVideo(View view) {
		if (TTStringUtil.isNullorEmpty(Video_Sharing)) {
			TTDialogUtil.showMyToast(VideoActivity.this, "该视频不支持分享");
		} else {
			// Calls onPause to pause playback and save pos before the share dialog opens; title,
			// image and link were filled in by initVideoFilePath.
			this.onPause();
	        OnekeyShare oks = new OnekeyShare();
	 		oks.disableSSOWhenAuthorize(); 	      	
			oks.setTitle(Video_Sharingname);
			oks.setImageUrl(Video_Sharingimage);
	        oks.setUrl(Video_Sharing);
	        oks.show(this);
		}
	}
}
