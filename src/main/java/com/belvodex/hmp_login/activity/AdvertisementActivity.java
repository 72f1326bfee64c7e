/*
 * Shows a full-screen advertisement image for a fixed delay, then opens the main screen named in
 * AppHelper and finishes itself. The image is the bitmap held in WelcomeMethod; if that is null,
 * it is the locally cached file recorded in the login preferences. With neither, an empty
 * ImageView is shown for the same delay. The delayed launch is posted on a Handler in onCreate and
 * removed in onDestroy, so leaving the screen early cancels it.
 */
package com.belvodex.hmp_login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.belvodex.hmp_login.entity.Advertisement;
import com.belvodex.hmp_login.method.WelcomeMethod;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.config.FileConfig;
import com.belvodex.hmp_tools.util.AppHelper;

/**
 * 启动广告页：显示登录时下载的广告图片，然后进入主界面
 */
public class AdvertisementActivity extends Activity {

	/**
	 * Delay in milliseconds before startMain runs.
	 */
	public static final int SHOW_TIME = 3000;//广告显示时间
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, otherwise requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers with the application's activity list so an application-wide exit can finish
		// this screen too.
		LoginApplication.getInstance().addActivity(this);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		Bitmap bitmap = WelcomeMethod.bitmap;
		if (bitmap == null) {
			// 离线或注册登录时读取本地缓存的广告图片
			Advertisement ad = LoginSharedPreferences.getInstance(this).getAdvertisement();
			if (ad != null) {
				// decodeFile returns null for a missing or unreadable file, which falls through to
				// the empty view below.
				bitmap = BitmapFactory.decodeFile(FileConfig.IMAGE_PATH + ad.getFileName());
			}
		}
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		setContentView(image);
		handler.postDelayed(startMain, SHOW_TIME);
	}

	/**
	 * 进入PK_NAME/CLASS_NAME指定的主界面
	 */
	private Runnable startMain = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent();
			// CLEAR_TOP closes any activities above the target if it is already in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClassName(AppHelper.getInstance().getPackageName(),
					AppHelper.getInstance().getClassName());
			startActivity(intent);
			// Finishing removes the ad screen, so Back from the main screen does not return here.
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending launch so a destroyed activity does not start the main screen
		// SHOW_TIME later.
		handler.removeCallbacks(startMain);
	}
}
