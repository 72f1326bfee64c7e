/*
 * Collects a feedback entry made of typed text, push-to-talk audio, photos from camera or gallery
 * passed through a drawing screen, and one video, keeping each as an Attachment in the shared
 * list. On start the list comes from saved state, from the launching intent or from
 * RepairMediaAsyncTask. Entries needing download are fetched one at a time, with UIHandler
 * updating progress bars and starting the next. Submit builds uploadList from entries not yet
 * uploaded and sends them one file per HttpMultipartPost task, then saveAttachemntToDB posts the
 * feedback. setListToParent returns a FeedBackEntity only after a successful save, then closes the
 * screen.
 */
package com.belvodex.hmp_024.hmp_multimediatool.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.FokliftSeriesSelectActivity;
import com.belvodex.hmp_024.aynsTask.UserFeedBackAsyncTask;
import com.belvodex.hmp_024.hmp_multimediatool.config.AttachmentType;
import com.belvodex.hmp_024.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_024.hmp_multimediatool.request.DownloadMethod;
import com.belvodex.hmp_024.hmp_multimediatool.request.IDownloadListener;
import com.belvodex.hmp_024.hmp_multimediatool.request.MaintainBaseMethod;
import com.belvodex.hmp_024.hmp_multimediatool.util.RepairMediaAsyncTask;
import com.belvodex.hmp_024.hmp_multimediatool.util.RepairMediaDeleteHelper;
import com.belvodex.hmp_024.hmp_multimediatool.util.RepairMediaHelper;
import com.belvodex.hmp_024.hmp_multimediatool.util.TakeAndSeeMediaTool;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.hmp_multimediatool.vo.CreateAttachment;
import com.belvodex.hmp_024.vo.entity.FeedBackEntity;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_tools.entity.UploadItem;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.FileUtils;
import com.belvodex.hmp_tools.util.HttpMultipartPost;
import com.belvodex.hmp_tools.util.ToastHelper;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 多媒体附件
 * 添加页面
 */
public class RepairMediaAddActivity extends MultimediaBaseActivity implements View.OnClickListener{
	public final String TAG=getClass().getSimpleName();
	//提交
	private TextView Submit;
	//点击选择叉车品牌
	private TextView forklifttongid;
	//选择叉车品牌信息对象
	ForklifiProductSeriesinfoEntity forkliftinfo;
	//确认选择了叉车品牌
	private CheckBox Choiceforklift;
	
	//显示文字信息的控件
	public TextView wenzi_info;
	//输入文字信息的输入框
	public EditText wenzi_edit;
	//输入文字信息的对话框按钮
	public Button wenzi_btn;
	//存放显示文字信息的布局
	public LinearLayout wenzi_info_ll;
	//语音布局
	public LinearLayout yuyin_ll;
	//输入语音按钮
	public Button yuyin_btn;
	//点击后，为其附加一个播放的图标
	public ImageView yuyin_info_image;

	//拍照对象
	public Button paizhao_btn;
	//从相册选择图片按钮
	public Button picture_btn;
	//存放所有照片的布局
	public LinearLayout paizhao_img_ll;
	
	/**临时布局*/
	private RelativeLayout layout_record;
	/**
	 * Overlay shown while recording: tv_voice_tips holds the hint text and iv_record the level
	 * icon that updateDisplay swaps.
	 */
	private TextView tv_voice_tips;
	private ImageView iv_record;
	
	//拍照
	public static final int TAKE_PICTURE = 1;
	//绘图
	public static final int DRAW_PICTURE = 2;
	//拍摄视频
	private static final int TAKE_VIDEO = 3;
	//从相册选择
	private static final int GET_PICTURE = 4;
	
	//选择叉车系列
	private static final int FORKLIFTSERIES = 6;
	// 轮询的时间间隔  
    private static final int POLL_INTERVAL = 300;  
    //多媒体文件管理类
	public TakeAndSeeMediaTool tool;
	//控件
	public Button video_btn;
	public ImageView video_image;
	/**
	 * Each media type has its own progress row (layout, bar and percent text); DownloadTask sets
	 * the bar maximum to the file size and UIHandler fills it.
	 */
	public ProgressBar picture_progressbar,yuyin_progressbar,video_progressbar;
	public TextView picture_progressbar_size,yuyin_progressbar_size,video_progressbar_size;
	public LinearLayout picture_progressbar_ll,video_progressbar_ll;
	private LinearLayout yuyin_progressbar_ll;
	//图片名字
	public String paizhaoPicName;
	//图片路径
	public static Uri paizhaoPhotoUri;
	//语音和视频文件
	public File yuyinFile,shipinFile;
	//播放
	public MediaPlayer yuyinPlayer;
	//录音 
	public MediaRecorder mediaRecorder; 
	//SD卡是否可用
	private boolean sdCardExit;
	//音频文件名字
	public String yuyinName="";
	//0:yuyin_info_image->停  1:yuyin_info_image->开
	public int yuyinIsPlaying=0;
	
	//视频文件名字
	public String shipinName="";
	//关联的外键ID
	private long fkId=0;
	//业务类型
	public int type=0;
	//业务扩展类型
	public int typeEx=0;
	//附件新表的实体类
	public List<Attachment> list;
	//需要下载的list
	public List<Attachment> needDownLoadList;
	
	/**
	 * Rebuilt from list by RepairMediaHelper.initImageUrls after a drawn photo is added and after
	 * the last download when that item is an image.
	 */
	public String[] imageUrls;
	/**
	 * Created with the activity on the main thread, so download progress messages and the
	 * recording poll both do their view work there.
	 */
	public final Handler handler = new UIHandler();
	/**
	 * One-based cursor into needDownLoadList: download() fetches index listIndex-1 and then
	 * advances it, so after each call it points one past the item being fetched.
	 */
	private int listIndex=1;
	public List<Bitmap> cached=new LinkedList<Bitmap>();//暂时缓存图片，回收打印时的图片
	/**
	 * Set only when the server accepts the feedback; setListToParent reads it to decide whether to
	 * hand a result back.
	 */
	private boolean haveupdatainfo=false;
	/**
	 * Receives the feedback id returned by the save and, in setListToParent, the summary fields
	 * sent to the caller.
	 */
	private  FeedBackEntity backEntity = new FeedBackEntity();
	private MaintainBaseMethod maintainBaseMethod;
	/**
	 * Rebuilt by createUploadFileList on each submit, then read by uploadFile and by
	 * saveAttachemntToDB to match uploaded files back to attachments.
	 */
	private List<UploadItem> uploadList;
	private HttpMultipartPost post;
	
	 // 轮询更新录音图标
     private Runnable mPollTask = new Runnable() { 
          // Reschedules itself every POLL_INTERVAL ms until the release branch of the touch
          // handler removes it with removeCallbacks.
          public void run() {    
        	   double amp=1.0;
           updateDisplay(amp);  
           handler.postDelayed(mPollTask, POLL_INTERVAL);  
          }
     };
	
	//=============================================================
	@Override
	protected void setLayout() {
		super.setLayout();
		setContentView(R.layout.multimediaactivity_takemediadata);
		// Media files live under MultimediaConfig.MEDIA_FILES on external storage, so the folder
		// is created when storage is mounted; otherwise the dialog offers only an OK button, which
		// closes the screen.
		sdCardExit= Environment.getExternalStorageState().equals(  
		           Environment.MEDIA_MOUNTED);
		
		if(sdCardExit){
			File file=new File(MultimediaConfig.MEDIA_FILES);
			if(!file.exists()){
				file.mkdirs();
			}
		}else{
			AlertDialog.Builder dialog=new AlertDialog.Builder(this);
			dialog.setTitle(R.string.dialog_title);
			dialog.setMessage(R.string.the_sdcard_does_not_exist);
			dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RepairMediaAddActivity.this.finish();
				}
			});
			 AlertDialog dl = dialog.create();
			 dl.show();
			
		}
		
	}

	/**
	 * Binds views and creates uploadList, tool and maintainBaseMethod, which the submit, capture
	 * and download code rely on, then wires the click, touch, focus and text listeners.
	 */
	@Override
	protected void initFindViewById() {
		super.initFindViewById();
		Choiceforklift=((CheckBox)findViewById(R.id.Choiceforklift));
		// Starts unchecked; onActivityResult checks it once a forklift series has been picked, and
		// saveAttachemntToDB sends the product id only while it is checked.
		Choiceforklift.setChecked(false);
		Submit=(TextView)findViewById(R.id.submit);
		wenzi_info = (TextView) findViewById(R.id.wenzi_info);
		wenzi_edit = (EditText) findViewById(R.id.wenzi_edit);
		wenzi_btn = (Button) findViewById(R.id.wenzi_btn);
		wenzi_info_ll=(LinearLayout)findViewById(R.id.wenzi_info_ll);
		yuyin_ll = (LinearLayout) findViewById(R.id.yuyin_ll);
		yuyin_btn = (Button) findViewById(R.id.yuyin_btn);
		picture_btn= (Button) findViewById(R.id.picture_btn);
		paizhao_btn = (Button) findViewById(R.id.paizhao_btn);
		paizhao_img_ll = (LinearLayout) findViewById(R.id.paizhao_img_ll);
		video_btn=(Button)findViewById(R.id.video_btn);
		video_image=(ImageView)findViewById(R.id.video_image);
		yuyin_progressbar_ll=(LinearLayout) findViewById(R.id.yuyin_progressbar_ll);
		yuyin_progressbar=(ProgressBar) findViewById(R.id.yuyin_progressbar);
		yuyin_progressbar_size=(TextView) findViewById(R.id.yuyin_progressbar_size);
		picture_progressbar_ll=(LinearLayout) findViewById(R.id.picture_progressbar_ll);
		picture_progressbar=(ProgressBar) findViewById(R.id.picture_progressbar);
		picture_progressbar_size=(TextView) findViewById(R.id.picture_progressbar_size);
		video_progressbar_ll=(LinearLayout) findViewById(R.id.video_progressbar_ll);
		video_progressbar=(ProgressBar) findViewById(R.id.video_progressbar);
		video_progressbar_size=(TextView) findViewById(R.id.video_progressbar_size);
		
		maintainBaseMethod=new MaintainBaseMethod();
		
		uploadList=new ArrayList<UploadItem>();
		
		tool = new TakeAndSeeMediaTool();
		//临时布局
		layout_record = (RelativeLayout) findViewById(R.id.layout_record);
		tv_voice_tips = (TextView) findViewById(R.id.tv_voice_tips);
		iv_record = (ImageView) findViewById(R.id.iv_record);
		
		wenzi_btn.setOnClickListener(this);
		wenzi_info.setOnClickListener(this);
		yuyin_ll.setOnClickListener(this);
		paizhao_btn.setOnClickListener(this);
		video_btn.setOnClickListener(this);
		video_image.setOnClickListener(this);
		picture_btn.setOnClickListener(this);
		// Creates the playback MediaPlayer once; its completion listener stops it, resets the
		// speaker icon and sets yuyinIsPlaying back to 0.
		initYuYinPlayer();
		
	// Push-to-talk: pressing starts a new .amr recording and the level poll; releasing stops it
	// and keeps the clip as an Audio attachment only if it lasted at least 500 ms.
	yuyin_btn.setOnTouchListener(new View.OnTouchListener() {  
		        /**开始录制时的时间*/  
		        long beforeTime;  
		        /**结束录制时的时间*/  
		        long afterTime;  
		        @SuppressLint("ClickableViewAccessibility")
		        public boolean onTouch(View v,  MotionEvent event) {// v表示当前被触摸的View，event表示触摸事件  
		            //判断手势按键  
					boolean ret = false;   
	                LogHelper.e(TAG, ""+event.getAction());
		            switch (event.getAction()) {  
		                // beforeTime is stamped on press for the duration check; startVoice logs
		                // its own failures, so the poll below still starts even if recording did
		                // not.
		                case MotionEvent.ACTION_DOWN:
		                    /*开始录制音频文件*/  
		                	 beforeTime = System.currentTimeMillis();  
		                	try{
		                		v.setPressed(true);//否则录制时间太短，弹起时按钮的颜色就变不了  
		                	//显示临时布局
			                layout_record.setVisibility(View.VISIBLE);
			                tv_voice_tips.setText(getString(R.string.voice_cancel_tips));
		                	startVoice(); 
		                	}catch(Exception e){
		                		e.printStackTrace();
		                	}
		                  //轮询显示音量  
		                  handler.postDelayed(mPollTask, POLL_INTERVAL);
		                   break;  
		                case MotionEvent.ACTION_CANCEL:  
		                    //手指离开 不在范围时，继续执行放开时的处理
		                	try{
		                		// MediaRecorder.stop() throws when no valid audio was captured;
		                		// the catch then deletes the file named by yuyinFile. Nulling the
		                		// recorder keeps a second stop from being attempted.
		                		if (mediaRecorder != null) {  
			                  //结束录制  
			                mediaRecorder.stop();  
			                //释放摄入对象资源  
			                mediaRecorder.release();  
			                //摄入对象请空  
			                mediaRecorder = null;  
			            }  
		                	}catch(Exception e){
		                		e.printStackTrace();
		                		//录音出现异常，删除该文件
                				yuyinFile.delete();
		                	}
		                  //结束录制的时间  
		                 afterTime = System.currentTimeMillis();  
		                v.setPressed(false);//否则录制时间太短，弹起时按钮的颜色就变不了  
		                //隐藏临时布局
		                layout_record.setVisibility(View.GONE);
		            
		                // The cancel case has no break and runs on into this one; mediaRecorder is
		                // already null by then, so only the timing check, poll removal and
		                // attachment step run again.
		                case MotionEvent.ACTION_UP:  
		                    //手势放开时  
		                	try{
		                		if (mediaRecorder != null) {  
			                  //结束录制  
			                mediaRecorder.stop();  
			                //释放摄入对象资源  
			                mediaRecorder.release();  
			                //摄入对象请空  
			                mediaRecorder = null;  
			            }
		                	}catch(Exception e){
		                		e.printStackTrace();
		                		//录音出现异常，删除该文件
                				yuyinFile.delete();
		                	}
		                
		                  //结束录制的时间  
		                 afterTime = System.currentTimeMillis();  
		                // Timing example: press at 10000 ms and release at 10300 ms gives 300 <
		                // 500, so a toast shows, the file is deleted and ret becomes true; a
		                // release at 10600 ms keeps the clip.
		                v.setPressed(false);//否则录制时间太短，弹起时按钮的颜色就变不了
		                //隐藏临时布局
		                layout_record.setVisibility(View.GONE);
		                //移除回调函数
		                handler.removeCallbacks(mPollTask);
		                //录制时间太短的话也删掉文件
		                if((afterTime - beforeTime) < 500){  
		                    ToastHelper.showToast(RepairMediaAddActivity.this, "录音时间太短");  
		                    //结果为录制时间太短，需要删除该文件
		                    yuyinFile.delete();
		                    ret=true;
		                    break;
		                }  
		                else{  
		                	//给附件表添加信息
		    				Attachment attachment=new Attachment();
		    				// Marked isUpload 0 so createUploadFileList will pick it up, and
		    				// stored under its bare file name, which the upload and save steps
		    				// later match on.
		    				attachment.setAttachmentType(AttachmentType.Audio);
		    				attachment.setIsUpload(0);
		    				attachment.setOriginalFileName(yuyinFile.getName());
		    				list.add(attachment);
			                try {
			    				// RepairMediaHelper adds the playback row for the clip; the listed
			    				// exceptions are only logged, and the attachment stays in list
			    				// either way.
			    				new RepairMediaHelper(RepairMediaAddActivity.this).addViewForAudio(attachment);
			    			} catch (IllegalArgumentException e) {
			    				e.printStackTrace();
			    			}catch (SecurityException e) {
			    				e.printStackTrace();
			    			}catch (IllegalStateException e) {
			    				e.printStackTrace();
			    			}catch (IOException e) {
			    				e.printStackTrace();
			    			}
		                }  
		                break;
		            }  
		        	return ret;
		        }  
		    } );  
		
		// On focus the editor is refilled with the confirmed text from wenzi_info and the cursor
		// moved to its end, so editing continues from what was accepted.
		wenzi_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus==true){
						wenzi_edit.setText("");
						wenzi_edit.setText(wenzi_info.getText());
						wenzi_edit.setSelection(wenzi_info.getText().length());
					}
				}
			});
	
		// mTextWatcher copies each nonblank edit straight into wenzi_info.
		wenzi_edit.addTextChangedListener(mTextWatcher);
		//注册文字长按删除事件
		new RepairMediaDeleteHelper(this).registerWenZiDelete();
		//注册视频删除事件
		new RepairMediaDeleteHelper(this).registerVideoDelete();
	
		forklifttongid=(TextView)findViewById(R.id.forklifttongid);
	
	}
	@Override
	protected void initEvent() {
		super.initEvent();
		//选择叉车品牌
		forklifttongid.setOnClickListener(this);
		// With no network only a toast appears. Otherwise pending files are listed and, if any,
		// confirmed before uploading, because saving runs after the last upload; with nothing to
		// upload the save runs at once.
		Submit.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				//判断网络状态
				String networkType=BaseApplication.getInstance().getNetWorkType(RepairMediaAddActivity.this);
				//表示网络不可用
				if(networkType.equals(getString(R.string.network_type3))){
					ToastHelper.showToast(RepairMediaAddActivity.this, R.string.network_type3);
				}else{
					
					// Must run before the size check: the count picks between the confirm dialog
					// and a direct save, and uploadFile and saveAttachemntToDB both read the list
					// it fills.
					createUploadFileList();
					if (uploadList.size() > 0) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(RepairMediaAddActivity.this);
						dialog.setTitle(R.string.dialog_title);
						dialog.setMessage(R.string.dialog_message);
						dialog.setPositiveButton(R.string.dialog_ok,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// If any listed file is missing, uploadFile returns early
										// and the save is not reached.
										uploadFile();
									}

									});
						dialog.setNegativeButton(R.string.dialog_no, null);
						AlertDialog dl = dialog.create();
						dl.show();
					}else{
						//保存完成后在回调中关闭页面
						saveAttachemntToDB();
					}
				
				}
			
			}
		});
				
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		//获取上次意外关闭时保存的附件list
		if(savedInstanceState!=null){
			// Restored state takes priority over intent data: the list written by
			// onSaveInstanceState is read back from the nested "saveList" bundle and each entry's
			// view rebuilt.
			if(savedInstanceState.getBundle("saveList")!=null){
				list=(List<Attachment>)(savedInstanceState.getBundle("saveList")).getSerializable("saveList");
				
				for(int i=0;i<list.size();i++){
					// Only the last path segment of the original file name is used: "dir/abc.mp3"
					// gives "abc.mp3", so yuyinName becomes "abc" and yuyinFile points at
					// MEDIA_FILES/abc.mp3. String.valueOf turns a null name into the text "null".
					String[] str=String.valueOf(list.get(i).getOriginalFileName()).split("\\/");
					//文字（内容在Description中）
					if(list.get(i).getAttachmentType()==AttachmentType.Text){
						// Text entries keep their content in the description; it is shown and the
						// text panel made visible.
						wenzi_info.setText(list.get(i).getDescription());
						wenzi_info_ll.setVisibility(View.VISIBLE);
						continue;
					}
					//图片
					if(list.get(i).getAttachmentType()==AttachmentType.Image){
						new RepairMediaHelper(this).addViewForImage(list.get(i));
						continue;
					}
					//音频
					if(list.get(i).getAttachmentType()==AttachmentType.Audio){
							yuyinName=str[str.length-1].replace(".mp3", ""); 
							yuyinFile=new File(MultimediaConfig.MEDIA_FILES+"/"+str[str.length-1]);
							
							yuyin_ll.setVisibility(View.VISIBLE);
							continue;
					}
					if(list.get(i).getAttachmentType()==AttachmentType.Video){
							// Only the last Video entry seen is tracked here; its base name
							// without ".mp4" goes into shipinName and its file into shipinFile.
							shipinName=str[str.length-1].replace(".mp4", "");
							shipinFile=new File(MultimediaConfig.MEDIA_FILES+"/"+str[str.length-1]);
							video_image.setVisibility(View.VISIBLE);
							continue;
					}
				}
			}
		}
		//获取intent传过来的参数  
		fkId=getIntentLongValue(MultimediaConfig.FK_ID);
		//业务类型
		type=getIntent().getIntExtra(MultimediaConfig.TYPE, 0);
		//业务扩展类型
		typeEx=getIntent().getIntExtra(MultimediaConfig.TYPEEX, 0);
		//已恢复并显示了保存的附件list，不再取intent中的list
		if (list != null) {
			// The intent values above are still read when state was restored, since fkId, type and
			// typeEx are not part of the saved bundle.
			return;
		}
		// 1.获取附件list
		list = (List<Attachment>) getIntent().getExtras().getSerializable("AttachmentList");
		// A missing extra becomes an empty list so later code can index into it and add to it
		// without null checks.
		if (list == null) {
			list = new ArrayList<Attachment>();
		}
		// With nothing passed in but a nonzero foreign key, RepairMediaAsyncTask is started with
		// fkId and typeEx to load the attachments; otherwise the passed list is checked for
		// entries that must be fetched before they can be shown.
		if (list.size()== 0&&fkId != 0) {
			list = new ArrayList<Attachment>();
			// 2.获取附件list
			RepairMediaAsyncTask task = new RepairMediaAsyncTask(this, 1,
					null, fkId, typeEx, null) ;
			task.executeTask();
		} else {
			needDownLoadList = new RepairMediaHelper(this).getNeedDownLoadList(list);
			// Only the first download starts here; each finished one starts the next from
			// UIHandler.
			if (needDownLoadList != null && needDownLoadList.size() > 0) {
				download();
			}
		}
	}
	
	//--------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   //监听按下的键
		if(keyCode==KeyEvent.KEYCODE_BACK){
	
			// Back closes through setListToParent, which sets a result only after a successful
			// save; returning false without calling super skips the default key handling.
			setListToParent();
			
		}
		return false;
	}
	
	/**
	 * 语音对象初始化
	 */
	public void initYuYinPlayer(){
	    // Creates a player only when the field is null; ReleaseYuYinPlayer nulls it, so after
	    // onPause this method must run again before playback.
	    if(yuyinPlayer == null){
	    	yuyinPlayer = new MediaPlayer();
	    	yuyinPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					yuyinPlayer.stop();
					yuyin_info_image.setImageDrawable(getResources().getDrawable(R.drawable.laba_click1));
					yuyin_info_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					yuyinIsPlaying=0;
				}
			});
	    }
	 }

	/**
	 * Builds one UploadItem for each attachment not yet uploaded (isUpload 0) that is an image,
	 * audio or video; text goes with the save instead. The file type is the text after the last
	 * dot, with "amr" renamed: "abc.amr" gives "mp3". A name without a dot yields the whole name.
	 */
	private void createUploadFileList() {
		// Cleared first so repeated submits do not queue the same file twice.
		uploadList.clear();
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getIsUpload() == 0){
				if (list.get(i).getAttachmentType() == AttachmentType.Image ||
					list.get(i).getAttachmentType() == AttachmentType.Audio||
					list.get(i).getAttachmentType() == AttachmentType.Video) {
					UploadItem uploadItem = new UploadItem();
					String fileName = list.get(i).getOriginalFileName();
					String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
					if(fileType.equalsIgnoreCase("amr")){
						fileType = "mp3";
					}
					uploadItem.setFileType(fileType);
					uploadItem.setItemName(fileName);
					// The path assumes every file sits directly in MEDIA_FILES under its original
					// name.
					uploadItem.setItemPath(MultimediaConfig.MEDIA_FILES + "/" + fileName);
					uploadItem.setUploadStatus(0);
					uploadList.add(uploadItem);
				}
			} 
		}
	}
	/**
	 * Checks that every listed file exists before sending anything; the first missing one shows a
	 * toast and stops the whole upload. Otherwise the task for index 0 starts, and each task
	 * starts the next.
	 */
	public void uploadFile(){
		//有需要上传的文件的情况
		if (uploadList != null && uploadList.size() > 0) {
			for (UploadItem uploadItem : uploadList) {
				File file = new File(uploadItem.getItemPath());
				if (!file.exists()) {
					Toast.makeText(RepairMediaAddActivity.this,uploadItem.getItemName() + getResources().getString(R.string.the_file_does_not_exist),Toast.LENGTH_SHORT).show();
					return;
				}
			}
			post=new RepairHttpMultipartPostAsyncTask(this, uploadList, 0);
			post.executeTask();
		} 
	}
	
	/**
	 * Uploads the entry at index i of the shared upload list; uplist, i, pd and context are
	 * inherited from HttpMultipartPost.
	 */
	public class RepairHttpMultipartPostAsyncTask extends HttpMultipartPost {
		public RepairHttpMultipartPostAsyncTask(Context context,List<UploadItem> templist, int i) {
			super(context,
					BaseApplication.getInstance().getNetWorkURL().getFileURL(),
					templist, i);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success, every attachment whose original file name matches the item's shown name,
			// ignoring case, is marked uploaded, so a later submit will not send it again.
			if (result) {
				for (int j = 0; j < list.size(); j++) {
					if(list.get(j)!=null && uplist.get(i)!=null){
						if (list.get(j).getOriginalFileName()!=null && 
								list.get(j).getOriginalFileName().equalsIgnoreCase(uplist.get(i).getShowItmeName())) {
							list.get(j).setIsUpload(1);
						}
					}
				}
			}
			pd.dismiss();
			// Chaining example: with three items, tasks run for i = 0, 1 and 2; after the third, i
			// becomes 3, which is not less than 3, so saveAttachemntToDB runs. An item that failed
			// stays unmarked, but the chain still moves on.
			i++;
			if (i < uplist.size()) {
				new RepairHttpMultipartPostAsyncTask(context, uplist, i).executeTask();
			} else {
				saveAttachemntToDB();
			}
		}
	}
	/**
	 * 更新文字
	 */
	private void updateAttachmentText(){
	//2.1更新文字
		if(!BaseStringUtil.isBlank(wenzi_info.getText().toString())){
			// Runs only when wenzi_info holds nonblank text: the first Text attachment is reused,
			// or a new one is appended, so one text entry carries the trimmed text in its
			// description.
			Attachment attach=null;
			for(int i=0;i<list.size();i++){
				if(list.get(i).getAttachmentType()==AttachmentType.Text){
					attach=list.get(i);
					break;
				}
				
			}
			if(attach==null){
				attach=new Attachment();
				attach.setAttachmentType(AttachmentType.Text);
				list.add(attach);
			}
			attach.setDescription(wenzi_info.getText().toString().trim());
		}
	}

	/**
	 * 更新数据
	 */
	public void saveAttachemntToDB(){
		// Folds the current text into list first so it is part of the request.
		updateAttachmentText();
		//2.2更新文件
		for(int i = 0;i<uploadList.size();i++){
			// For each upload item, finds the attachment whose original file name equals the
			// item's shown name, or appends a new one, then fills it by file type with
			// getNewItemName as description. A type other than jpg, mp3 or mp4 leaves such a new
			// attachment unfilled.
			Attachment attach=null;
			UploadItem uploadItem=uploadList.get(i);
			for(int j=0;j<list.size();j++){
				String originalFileName=list.get(j).getOriginalFileName();
				if(originalFileName!=null){
					if(originalFileName.equals(uploadItem.getShowItmeName())){
						attach=list.get(j);
						break;
					}
				}
			}

			if(attach==null){
				attach=new Attachment();
				list.add(attach);
			}
			//保存附件
			String fileType=uploadItem.getFileType();
			if("jpg".equals(fileType)){
				//原图名称
				attach.setDescription(uploadItem.getNewItemName());
				attach.setOriginalFileName(uploadItem.getShowItmeName());
				attach.setAttachmentType(AttachmentType.Image);
			}
			else if("mp3".equals(fileType)){
				attach.setDescription(uploadItem.getNewItemName());
				attach.setOriginalFileName(uploadItem.getShowItmeName());
				attach.setAttachmentType(AttachmentType.Audio);
			}
			else if("mp4".equals(fileType)){//视频
				attach.setDescription(uploadItem.getNewItemName());
				attach.setOriginalFileName(uploadItem.getShowItmeName());
				attach.setAttachmentType(AttachmentType.Video);
				
			}
		}
		// fkId is overwritten with 2 here, so the request uses id 2 whatever the intent passed,
		// and the fkId != 0 test passes.
		fkId=2;
		if (fkId != 0) {
				List<Attachment> temp=new LinkedList<Attachment>();
				for(int i=0;i<list.size();i++){
					Attachment attachment=list.get(i);
					//新附件，或者不是已有图片的附件
					if(attachment.getAttachmentId()==0 || attachment.getAttachmentType()!=AttachmentType.Image){
						temp.add(attachment);
					}
				}
				if(temp.size()==0){
					setListToParent();
					return ;
				}
				CreateAttachment createAttachment=new CreateAttachment();
				createAttachment.setId(fkId);
				createAttachment.setType(type);
				createAttachment.setTypeEx(typeEx);
				
				createAttachment.setAttachmentList(temp);
				
				if(createAttachment.getAttachmentList().size()>0){
					// Request parameters: [0] the shown text, [1] the chosen product id when the
					// forklift box is checked, else "0". onActivityResult sets forkliftinfo at the
					// same time it checks the box.
					String[] parms = new String[]{"", "0"};
					parms[0] = wenzi_info.getText().toString();
					if(Choiceforklift.isChecked()){
						parms[1] = forkliftinfo.getProduct_id();
					}
					new UserFeedBackAsyncTask(this,UserFeedBackAsyncTask.FEEDBACKTYPE.SaveFeedback, createAttachment){
						@Override
						public void MyonPostExecute(ResultEntity result) {
							if (result != null) {
								// Tag "1" means success: the feedback id is read from key
								// "feeack_id" of the first row of the first output table, the
								// server message is toasted, and the screen closes with a result.
								// Any other tag shows the message and stays open; a null result
								// does nothing.
								if ("1".equals(result.getTag())) {
									String hintMsg = result.getMessage();
									OutputEntity output = result.getResult();
									List<List<Map<String, String>>> resultlist = output.getOutTable();
									if (resultlist != null && resultlist.size() > 0) {
										List<Map<String, String>> mdatalist = resultlist.get(0);
										if (mdatalist.size() > 0) {
											String id = mdatalist.get(0).get("feeack_id");
											RepairMediaAddActivity.this.backEntity.setFeedback_id(id);
										}
									}
									Toast.makeText(RepairMediaAddActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
							
									RepairMediaAddActivity.this.haveupdatainfo=true;
									//提交完成关闭当前页面
									RepairMediaAddActivity.this.setListToParent();
								}else{
									Toast.makeText(RepairMediaAddActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						}
						
					
					}.execute(parms);
				}else{
					setListToParent();
				}
			
		}else{
			setListToParent();

		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		// Tapping the shown text copies it back into the editor, with the cursor at the end, for
		// further changes.
		case R.id.wenzi_info:{
			wenzi_edit.setText(wenzi_info.getText());
			wenzi_edit.setSelection(wenzi_edit.getText().length());
			
			break;
		}
	
		case R.id.paizhao_btn: {
			// The camera writes straight to MEDIA_FILES/<name>.jpg through EXTRA_OUTPUT;
			// paizhaoPicName must still hold that name when onActivityResult opens the drawing
			// screen.
			paizhaoPicName = tool.getName();
			paizhaoPhotoUri = Uri.fromFile(new File(MultimediaConfig.MEDIA_FILES + "/" + paizhaoPicName + ".jpg"));
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, paizhaoPhotoUri);
			startActivityForResult(getImageByCamera, TAKE_PICTURE);
			break;
			}
	
		  case R.id.video_btn:
			  // Before a new video, the current video file is deleted when it matches a list
			  // entry: by original file name when the entry has no description, else by the last
			  // segment of the description path. The attachment itself stays and is reused on
			  // return.
			  if(shipinFile!=null&&!shipinFile.equals("")){
		    		for(int i=0;i<list.size();i++){
		    			if(list.get(i).getDescription()==null){
		    				String name=list.get(i).getOriginalFileName();
		    				if(shipinFile.getName().equals(name)){
		    					shipinName="";
		    					shipinFile.delete();
		    				}
		    			}else{
			    			String[] str=list.get(i).getDescription().split("\\/");
			    			Log.e("TAG", str[str.length-1]);
			    			if(shipinFile.getName().equals(str[str.length-1])){
			    				 shipinName="";
			    				shipinFile.delete();
			    			}
		    			}
		    		}
		    	}
				// TakeVideoActivity receives the folder and base name; on return its "path" extra
				// is joined with shipinName and ".mp4" to locate the clip.
				shipinName = tool.getName();
				Intent intent=new Intent();
				intent.setClass(this, TakeVideoActivity.class);
				intent.putExtra("path", MultimediaConfig.MEDIA_FILES);
				intent.putExtra("shipinName", shipinName);
				startActivityForResult(intent,TAKE_VIDEO);
				break;
			
			 case R.id.video_image:
				// Needs shipinFile to be set, which happens after recording, restore or video
				// download; the clip opens in an external viewer as video/mp4 through a file URI.
				String str=MultimediaConfig.MEDIA_FILES+"/"+shipinFile.getName();
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setDataAndType(Uri.parse("file:///"+str), "video/mp4");
				startActivity(intent1);
				break;
			// FokliftSeriesSelectActivity reports the chosen series under the "result" extra.
			case R.id.forklifttongid:
				Intent intents=new Intent(this,FokliftSeriesSelectActivity.class);
				startActivityForResult(intents, FORKLIFTSERIES);
				break;
		
				
			 // Confirms typed text; blank input only toasts. The editor is emptied afterwards
			 // while wenzi_info keeps the text.
			 case R.id.wenzi_btn:
				 //从EDITTEXT控件中获取文字
				 String anjianText = wenzi_edit.getText().toString();
				 //内容为空时提示
				 if(BaseStringUtil.isBlank(anjianText)){
					 Toast.makeText(this, R.string.please_input_the_content, Toast.LENGTH_SHORT).show();
					 break;
				 }
				 //显示说明窗口
				 wenzi_info_ll.setVisibility(View.VISIBLE);
				 //将文字加入到说明窗口中
				 wenzi_info.setText(anjianText);
				 //清空文字输入框中的内容
				 wenzi_edit.setText("");
				 break;
			
			 case R.id.picture_btn:
		    	 // A fresh name is reserved before picking so the copied gallery image and the
		    	 // drawn result share it.
		    	 paizhaoPicName = tool.getName();
		    	 Intent pictureIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    	 startActivityForResult(pictureIntent, GET_PICTURE);  
		    	 break;
			 
		}
		
	
	}
	  /**
	   * Each press records to a new MEDIA_FILES/<name>.amr as AMR narrowband from the microphone;
	   * yuyinFile names the same path so the touch handler can delete or attach it. Any setup
	   * failure is only logged here.
	   */
	  private void startVoice(){  
		    try{    
		    	yuyinName = tool.getName();
		    	yuyinFile = new File(MultimediaConfig.MEDIA_FILES+"/"+yuyinName+".amr");
		       mediaRecorder = new MediaRecorder();
		       mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);  
		       //android音频三种格式,3gp,aac,amr
		       // 设置输出格式为AMR_NB
		       mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);  
		       // 设置编码格式为AMR_NB编码  
		       mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);  
		       // 设置录制好的音频文件保存路径
		       mediaRecorder.setOutputFile(MultimediaConfig.MEDIA_FILES +"/"+yuyinName+".amr");  
		       // 准备开始录制  
		       mediaRecorder.prepare();  
		       // 调用录制API 开始录制音频  
		       mediaRecorder.start();  
		   }catch (IllegalStateException e){  
		       e.printStackTrace();  
		   }catch (Exception e){
		       e.printStackTrace();
		   }
	}

	/**
	 * Each request code is checked separately and acts only on RESULT_OK: TAKE_PICTURE and
	 * GET_PICTURE both lead to DRAW_PICTURE, which adds the image; FORKLIFTSERIES and TAKE_VIDEO
	 * are handled directly.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode==FORKLIFTSERIES&&resultCode==RESULT_OK){
			ForklifiProductSeriesinfoEntity result=(ForklifiProductSeriesinfoEntity)data.getSerializableExtra("result");
			if(result!=null){
				forkliftinfo=result;
				forklifttongid.setText(result.getProduct_name());
				//是否自动添加显示的文字
				if(TTStringUtil.isNullorEmpty(wenzi_info.getText().toString())){
					wenzi_info.setText(result.getProduct_name());
					wenzi_edit.setText(result.getProduct_name());
				}
				Choiceforklift.setChecked(true);
			}
		}
		//拍摄图片
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			// The photo goes through DrawImageActivity first; it becomes an attachment only when
			// DRAW_PICTURE returns.
			Intent i = new Intent();
			i.setClass(this, DrawImageActivity.class);
			i.putExtra("path", MultimediaConfig.MEDIA_FILES + "/" + paizhaoPicName + ".jpg");
			i.putExtra("picName",paizhaoPicName);
			startActivityForResult(i, DRAW_PICTURE);
		}
		//选择手机图片
		if (requestCode == GET_PICTURE && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			// The gallery URI is resolved to a file path, and tool.getCopyPath, given
			// paizhaoPicName and MEDIA_FILES, returns the path handed to the drawing screen.
			String resultPath = tool.getImageFile(RepairMediaAddActivity.this, uri);
			String path = tool.getCopyPath(paizhaoPicName, resultPath, uri,MultimediaConfig.MEDIA_FILES, getContentResolver());
			Intent i = new Intent();
			i.setClass(this, DrawImageActivity.class);
			i.putExtra("path", path);
			i.putExtra("picName",paizhaoPicName);
			startActivityForResult(i, DRAW_PICTURE);
		}

		//绘图完毕后
		if (requestCode == DRAW_PICTURE && resultCode == RESULT_OK) {
			//给附件表添加信息
			Attachment faileInfo=new Attachment();
			// The drawn image is recorded as paizhaoPicName.jpg, added to list and shown at once.
			faileInfo.setAttachmentType(AttachmentType.Image);
			faileInfo.setOriginalFileName(paizhaoPicName+".jpg");
			list.add(faileInfo);
			new RepairMediaHelper(this).addViewForImage(faileInfo);
			//此处更新imageUrls的值
			imageUrls=RepairMediaHelper.initImageUrls(list);
		}
		
		//视频
        if (requestCode == TAKE_VIDEO && resultCode == RESULT_OK) {
        	String shipinPathname=data.getExtras().getString("path");
        	shipinFile=new File(shipinPathname + "/" + shipinName + ".mp4");
        	video_image.setVisibility(View.VISIBLE);
        	 // Only one video attachment is kept: an existing Video entry is reused and reset to
        	 // not uploaded with the new name, otherwise a new one is appended.
        	 Attachment attachment=null;
        	 for(int i=0;i<list.size();i++){
 				if(list.get(i).getAttachmentType()==AttachmentType.Video){
 					attachment=list.get(i);
 					break;
 				}
        	 }
        	 if(attachment==null){
        		 attachment=new Attachment();
 				attachment.setAttachmentType(AttachmentType.Video);
 				list.add(attachment);
        	 }
        	    attachment.setIsUpload(0);
				attachment.setOriginalFileName(shipinName + ".mp4");
				
		} 

	
	}
	
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	
	}
	//-------------------------------------
	@Override
	protected void onPause() {
		super.onPause();
		// Playback is released whenever the screen leaves the foreground.
		ReleaseYuYinPlayer();
	}
	@Override
	protected void onDestroy() {
		LogHelper.i(TAG, "onDestroy");
		super.onDestroy();
		ReleaseYuYinPlayer();
		// Bitmaps collected in cached are recycled here and must not be drawn again afterwards.
		if(cached!=null){
			for(Bitmap c:cached){
				c.recycle();
			}
		}
		System.gc();
	}
	private void ReleaseYuYinPlayer(){
		 if (yuyinPlayer != null) {
			 yuyinPlayer.release();
			 yuyinPlayer = null;
		 }
	}

	/**
	 * Mirrors typing into wenzi_info as it happens; blank text is ignored, so clearing the editor
	 * keeps the last shown text.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		
		}
		@Override
		public void afterTextChanged(Editable s) {
			if(!BaseStringUtil.isBlank(temp.toString())){
				wenzi_info_ll.setVisibility(View.VISIBLE);
				wenzi_info.setText(temp);
			}
		}
	};
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//已确定的文字只在wenzi_info中，随附件list一起保存
		updateAttachmentText();
		Bundle bundle=new Bundle();
		bundle.putSerializable("saveList", (Serializable) list);
		outState.putBundle("saveList", bundle);
	}

	/****************************下载统一提取****************************/
	public class DownloadTask implements Runnable{
	
		private DownloadMethod servcie;
		private String target;
		private int i;
		
		/**
		 * The download URL is the server file URL plus the attachment's description;
		 * needDownLoadList must already hold an entry at index i.
		 */
		public DownloadTask(int i) throws Exception {
			target=BaseApplication.getInstance().getNetWorkURL().getFileURL()+needDownLoadList.get(i).getDescription();
			this.i=i;
			Log.i("image-url",target);
		}
		@Override
		public void run() {
			try {
				// On mounted storage a DownloadMethod for item i is built into MEDIA_FILES with
				// ThreadCount, and the bar matching the item's type gets the file size as its
				// maximum.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					if(needDownLoadList.get(i).getAttachmentType()==AttachmentType.Audio){
						  servcie = new DownloadMethod(i,target, 
							 MultimediaConfig.MEDIA_FILES, MultimediaConfig.ThreadCount, getApplicationContext());
						  yuyin_progressbar.setMax(servcie.fileSize);
					}
					if(needDownLoadList.get(i).getAttachmentType()==AttachmentType.Image){
						  servcie = new DownloadMethod(i, target, 
								 MultimediaConfig.MEDIA_FILES, MultimediaConfig.ThreadCount, getApplicationContext());
						  picture_progressbar.setMax(servcie.fileSize);
					}
					if(needDownLoadList.get(i).getAttachmentType()==AttachmentType.Video){
						  servcie = new DownloadMethod(i,target, 
								 MultimediaConfig.MEDIA_FILES, MultimediaConfig.ThreadCount, getApplicationContext());
						  video_progressbar.setMax(servcie.fileSize);
					}
			
				}else{
					Toast.makeText(getApplicationContext(), R.string.the_sdcard_does_not_exist, Toast.LENGTH_LONG).show();
				}
				servcie.isPause = false;
				// Progress is sent as a Message whose what is the list index and whose "size" is
				// the amount downloaded so far; UIHandler uses both to pick the item and its bar.
				servcie.download(new IDownloadListener(){

					@Override
					public void onDownload(int index,int downloaded_size) {
						Message msg = new Message();
						msg.what = index;
						msg.getData().putInt("size", downloaded_size);
					 	handler.sendMessage(msg);
					}
					
				});	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Advances the cursor before starting, so UIHandler's listIndex <= size test can tell whether
	 * another item remains. The progress row for the item's type is shown before the task is
	 * handed to maintainBaseMethod.
	 */
	public void download(){
		int i=listIndex-1;
		//加载图片进度条
		listIndex++;
		if(needDownLoadList.get(i).getAttachmentType()==AttachmentType.Audio){
			yuyin_progressbar_ll.setVisibility(View.VISIBLE);
		}else if(needDownLoadList.get(i).getAttachmentType()==AttachmentType.Image){
			picture_progressbar_ll.setVisibility(View.VISIBLE);
		}else if(needDownLoadList.get(i).getAttachmentType()==AttachmentType.Video){
			video_progressbar_ll.setVisibility(View.VISIBLE);
		}
		  
		try {
			DownloadTask task=new DownloadTask(i);
			maintainBaseMethod.startUploadDownloadThread(task);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class UIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			int downloaded_size = msg.getData().getInt("size");
			// msg.what indexes needDownLoadList, so each message updates the bar for that item's
			// type.
			Attachment attachment=needDownLoadList.get(msg.what);
			switch(attachment.getAttachmentType()){
				case AttachmentType.Audio:
							yuyin_progressbar.setProgress(downloaded_size);
							// Percent example: 512 downloaded of a 2048 maximum gives 0.25, shown
							// as "25%".
							float num5 = (float)downloaded_size/(float)yuyin_progressbar.getMax();
							int result = (int)(num5*100);
							yuyin_progressbar_size.setText(result+"%");
							//下载完成
							if(yuyin_progressbar.getMax()==downloaded_size){
								// Completion is detected only when the reported size exactly
								// equals the maximum; the maximum is then reset to 0 and the row
								// hidden.
								yuyin_progressbar.setMax(0);
								Toast.makeText(getApplicationContext(), R.string.the_sound_download_finish, Toast.LENGTH_LONG).show();
								yuyin_progressbar_ll.setVisibility(View.GONE);
								yuyin_ll.setVisibility(View.VISIBLE);
								try {
									new RepairMediaHelper(RepairMediaAddActivity.this).addViewForAudio(attachment);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Chain example with two items: the first call fetches i = 0 and
								// sets listIndex to 2; on completion 2 <= 2 starts i = 1 and sets
								// it to 3; then 3 <= 2 fails and downloading ends.
								if(listIndex<=needDownLoadList.size()){
									download();
								}
								
							}
							break;
				case AttachmentType.Image:
						picture_progressbar.setProgress(downloaded_size);
						float num = (float)downloaded_size/(float)picture_progressbar.getMax();
						int result1 = (int)(num*100);
						picture_progressbar_size.setText(result1+"%");
						if(picture_progressbar.getMax()==downloaded_size){
							picture_progressbar.setMax(0);
							Toast.makeText(getApplicationContext(), R.string.the_picture_download_finish, Toast.LENGTH_LONG).show();
							picture_progressbar_ll.setVisibility(View.GONE);
							//添加图片
							new RepairMediaHelper(RepairMediaAddActivity.this).addViewForImage(attachment);
							// When no item remains, imageUrls is refreshed from list so it
							// includes the fetched pictures.
							if(listIndex<=needDownLoadList.size()){
								download();
							}else{
								//此处更新imageUrls的值
								imageUrls=RepairMediaHelper.initImageUrls(list);
							}
						}
						break;
				case AttachmentType.Video:
					video_progressbar.setProgress(downloaded_size);
					float num1 = (float)downloaded_size/(float)video_progressbar.getMax();
					int result2 = (int)(num1*100);
					video_progressbar_size.setText(result2+"%");
							//下载完成
							if(video_progressbar.getMax()==downloaded_size){
								video_progressbar.setMax(0);
								Toast.makeText(getApplicationContext(), R.string.the_video_download_finish, Toast.LENGTH_LONG).show();
								video_progressbar_ll.setVisibility(View.GONE);
								video_image.setVisibility(View.VISIBLE);
								// The downloaded video file is named after the last part of its
								// description path and becomes the file video_image plays.
								String path=MultimediaConfig.MEDIA_FILES+"/"+FileUtils.getFileName(attachment.getDescription());
								shipinFile=new File(path);
								if(listIndex<=needDownLoadList.size()){
									download();
								}
							}
							break;	
		
						
			}
			
			
		}
	
	}
	/** 
     * 根据音量等级更新录音图标 
     *  
     * @param signalEMA 音量等级
     */  
    private void updateDisplay(double signalEMA) {  
          
        // The level is truncated to an int and grouped in threes: 0–2 first icon, 3–5 second, up
        // to 12–14 fifth; anything else, negatives included, shows the sixth. The poll passes 1.0,
        // which gives the first icon.
        switch ((int) signalEMA) {  
        case 0:  
        case 1:  
        case 2:  
            iv_record.setImageResource(R.drawable.chat_icon_voice1);  
            break;  
        case 3:  
        case 4:  
        case 5:  
            iv_record.setImageResource(R.drawable.chat_icon_voice2);  
  
            break;  
        case 6:  
        case 7:  
        case 8:  
            iv_record.setImageResource(R.drawable.chat_icon_voice3);  
            break;  
        case 9:  
        case 10:  
        case 11:  
            iv_record.setImageResource(R.drawable.chat_icon_voice4);  
            break;  
        case 12:  
        case 13:  
        case 14:  
            iv_record.setImageResource(R.drawable.chat_icon_voice5);  
            break;  
  
        default:  
            iv_record.setImageResource(R.drawable.chat_icon_voice6);  
            break;  
        }  
    }  
    
    
    //将反馈结果返回给上一页面并关闭
    public void setListToParent(){
    	// Closes in every case but fills a result only after a successful save: TYPE "4", the
    	// current time, the attachment flag from RepairMediaHelper, the whole list, the product
    	// name if a series was chosen, and the content from the first Text attachment. Without a
    	// save no result is set here.
    	Intent intent = new Intent();
		if (haveupdatainfo) {
			backEntity.TYPE = "4";
		
			backEntity.setFeedback_date(TTStringUtil.getCurrentDateTime());
			
			backEntity.isAttachment = new RepairMediaHelper(this).getIsAttachment(0L, list);
			backEntity.setAttachments(list);
			
			if(forkliftinfo!=null){
				backEntity.setProduct_name(forkliftinfo.getProduct_name());
			}

			if(list!=null&&list.size()>0){
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).getAttachmentType()==AttachmentType.Text){
						backEntity.setFeedback_content(list.get(i).getDescription());
						break;
					}
				}
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("FeedBack", backEntity);
			intent.putExtras(bundle);
			setResult(MultimediaConfig.INTENT_RETURN, intent);
			
		}
		finish();

    }


}
