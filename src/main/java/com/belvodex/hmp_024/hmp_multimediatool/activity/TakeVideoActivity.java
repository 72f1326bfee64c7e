/*
 * Records a landscape MP4 clip from the camera into a file named by the intent extras and shows an
 * hour, minute and second counter. The surface callbacks open the camera and start its preview.
 * The record button builds and starts a MediaRecorder on that camera, and the stop button ends the
 * recording, releases the camera and returns the save path in the result intent. The recording
 * flag is shared by preview setup and recording, and the Handler task updates the counter once a
 * second while timerRunning is true.
 */
package com.belvodex.hmp_024.hmp_multimediatool.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvodex.hmp_024.R;

import java.io.File;
import java.io.IOException;

public class TakeVideoActivity extends Activity implements SurfaceHolder.Callback{
    private MediaRecorder recorder;		//录像主控制类
    private SurfaceView surfaceView1;		//显示视频的视图
    private SurfaceHolder surfaceHolder;	//控制SurfaceView
    private Camera mCamera01;				//摄像头控制类
    private Button btn1;			//录像按钮
    private Button btn2;			//停止按钮
    private TextView tv01;			//××
    private TextView tv02;			//时
    private TextView tv03;			//××
    private TextView tv04;			//分
    private TextView tv05;			//××
    private boolean timerRunning;			//定时器标志
    private File videoFile;	//录像文件
    private boolean recording = false;
    private int hour = 0;			//视频的小时
    private int minute = 0;			//视频的分
    private int second = 0;			//视频的秒
    private int elapsed = 0;		//已录制的总秒数
    private String videoName = "";	//录像名称
    private String videoPath = "";	//录像保存路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // requestWindowFeature must come before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持亮度
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //屏幕强制横向
        getWindow().setFormat(PixelFormat.TRANSLUCENT);          //窗口效果
        setContentView(R.layout.multimediaactivity_takevideo);
        Intent intent = getIntent();
        // Both extras make up the output path in recorder(); if either is missing, string
        // concatenation puts the text null into the path.
        videoName = intent.getStringExtra("shipinName");
        videoPath = intent.getStringExtra("path");
        btn1 = (Button) findViewById(R.id.Button02);
        btn2 = (Button) findViewById(R.id.Button03);
        tv01 = (TextView) findViewById(R.id.TextView01);
        tv02 = (TextView) findViewById(R.id.TextView02);
        tv03 = (TextView) findViewById(R.id.TextView03);
        tv04 = (TextView) findViewById(R.id.TextView04);
        tv05 = (TextView) findViewById(R.id.TextView05);
        tv01.setVisibility(View.GONE);
        tv02.setVisibility(View.GONE);
        tv03.setVisibility(View.GONE);
        tv04.setVisibility(View.GONE);
        tv05.setVisibility(View.GONE);
        surfaceView1 = (SurfaceView) this.findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView1.getHolder();//SurfaceHolder是SurfaceView的控制接口
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        btn1.setOnClickListener(mBtn1);
        btn2.setOnClickListener(mBtn2);
        // The stop button cannot be clicked until the record button has been pressed.
        btn2.setClickable(false); //设置按钮不可用状态
    }
    public void initCamera(){
        // Acts only when a camera is open and recording is false; setting recording to true
        // afterwards keeps later autofocus callbacks from restarting the preview.
        if (mCamera01!= null && !recording) {
            try {
                mCamera01.setPreviewDisplay(surfaceHolder);
                mCamera01.startPreview();
                mCamera01.cancelAutoFocus();
                recording = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /** 录像按钮的监听事件 */
    private View.OnClickListener mBtn1 = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Swapping which button is clickable stops a second recorder from being started from
            // the same screen.
            recorder();
            btn1.setClickable(false);
            btn2.setClickable(true);
        }
    };
    /** 停止按钮的监听事件 */
    private View.OnClickListener mBtn2 = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            stop();
        }
    };
    /** 开始录制，并启动定时器 */
    public void recorder() {
        try {
            timerRunning = true;
            // Built from the path and name extras, for example path /x and name clip give
            // /x/clip.mp4.
            videoFile = new File(videoPath + "/"+videoName+".mp4");//设置视频路径
            recorder = new MediaRecorder();
            // The camera must be unlocked before MediaRecorder can take it over in setCamera.
            mCamera01.unlock();
            recorder.setCamera(mCamera01);
            recorder.setPreviewDisplay(surfaceHolder.getSurface());
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // Starts from the low-quality profile and overrides size, container, codecs and frame
            // rate, so the remaining fields, such as the bit rates, come from the device profile.
            CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            mProfile.videoFrameWidth = 640;
            mProfile.videoFrameHeight = 480;
            mProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            mProfile.videoCodec = MediaRecorder.VideoEncoder.H264;
            mProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;
            mProfile.videoFrameRate = 15;
            recorder.setProfile(mProfile);
            // setOutputFile must come before prepare(), and prepare() before start(); a failed
            // prepare throws IOException and skips everything after it, so the counter stays
            // hidden.
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.prepare();
            tv01.setVisibility(View.VISIBLE);
            tv02.setVisibility(View.VISIBLE);
            tv03.setVisibility(View.VISIBLE);
            tv04.setVisibility(View.VISIBLE);
            tv05.setVisibility(View.VISIBLE);
            // The first tick is scheduled before start(), so the counter shows one second about a
            // second after recording begins.
            handler.postDelayed(task, 1000);//一秒
            recorder.start();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void stop() {
        // Does nothing if no recorder exists.
        if (recorder != null) {
            recorder.stop();                       //停止录制
            timerRunning = false;
            // Writes the final totals to all three counter fields, including hour and minute,
            // which the timer leaves untouched during the first minute.
            tv01.setText(format(hour));
            tv03.setText(format(minute));
            tv05.setText(format(second));
            recorder.release();        //释放资源
            recording = false;
            recorder = null;
            // lock() takes the camera back from the recorder before it is released.
            mCamera01.lock();
            mCamera01.release();
            Intent intent=getIntent();
            Bundle bundle=intent.getExtras();
            // The save path goes back to the caller with RESULT_OK inside the launching intent's
            // extras.
            bundle.putString("path", videoPath);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
    /** 定时器 */
    private Handler handler = new Handler();
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Each tick reposts itself first, so ticks continue until timerRunning is false; the
            // next run after stop() returns without reposting.
            if (timerRunning == true) {
                handler.postDelayed(this, 1000);// 设置延迟时间，此处是1秒
                elapsed += 1;
                // Example: elapsed 75 gives minute 1 and second 15; elapsed 3725 gives hour 1,
                // minute 125 / 60 = 2 and second 5.
                if (elapsed < 60) {//不足一分钟
                    second = elapsed;
                    tv05.setText(format(second));
                } else if (elapsed < 3600) {
                    minute = elapsed / 60;
                    second = elapsed % 60;
                    tv03.setText(format(minute));
                    tv05.setText(format(second));
                } else {
                    hour = elapsed / 3600;
                    minute = (elapsed % 3600) / 60;
                    second = (elapsed % 3600) % 60;
                    tv01.setText(format(hour));
                    tv03.setText(format(minute));
                    tv05.setText(format(second));
                }
            }
        }
    };
    /** 时分秒格式转换 */
    public String format(int i) {
        // Pads one-digit values to two characters: 7 gives "07", and 12 stays "12".
        String s = i + "";
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // Each surface change requests autofocus, and a successful focus calls initCamera, which
        // restarts the preview only while recording is still false.
        mCamera01.autoFocus(new Camera.AutoFocusCallback (){
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if(success){
                    initCamera();
                    mCamera01.cancelAutoFocus();
                }
            }
        });
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // initCamera runs while mCamera01 is still null, so it has no effect here; the camera is
        // opened and previewed directly below.
        if (mCamera01 == null) {
            initCamera();
            mCamera01 = Camera.open();
            try{
                mCamera01.setPreviewDisplay(surfaceholder);
                mCamera01.startPreview();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(recorder != null ){
            recorder.release();
            recorder = null;
        }
        if(mCamera01 != null){
            mCamera01.lock();
        }
    }
    @Override
    protected void onPause(){
        super.onPause();
        if(recorder != null ){
            recorder.release();
            recorder = null;
        }
        // Releasing and nulling the camera in onPause lets surfaceCreated open it again later,
        // since it opens a camera only while mCamera01 is null.
        if(mCamera01 != null){
            mCamera01.release();
            mCamera01 = null;
        }
    }
}
