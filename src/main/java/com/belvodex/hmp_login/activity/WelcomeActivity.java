/*
 * Runs the splash screen that decides how the app signs in at launch. onCreate shows the version
 * label and animation, then checks connectivity. With no network it either asks the user to open
 * wireless settings or, in offline mode, logs in from values cached in LoginSharedPreferences.
 * With a network it chains three WelcomeMethod requests through the shared onGetResultAction
 * callback: the network line test, then version info, then login, each result starting the next.
 * checkLoginResult routes the login reply, and the dialog listeners either open a given screen and
 * finish, or exit the whole app.
 */
package com.belvodex.hmp_login.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_login.R;
import com.belvodex.hmp_login.entity.Advertisement;
import com.belvodex.hmp_login.method.WelcomeMethod;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.entity.VersionEntity;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.ContextUtils;
import com.belvodex.hmp_tools.util.CrashHandler;
import com.belvodex.hmp_tools.util.NetworkDetector;
import com.belvodex.hmp_tools.util.VersionControlHelper;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

import java.util.Map;

public class WelcomeActivity extends Activity {
	
	private final String TAG = getClass().getSimpleName();
	private AnimationDrawable animationDrawable;
	private ImageView image;
	private TextView versionInfo;
	/**
	 * Created in onCreate before initView and hasNetWork, since the dialogs and the request chain
	 * both go through it.
	 */
	private WelcomeMethod welcomeMethod;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		// Registers this activity in the application-wide list held by LoginApplication.
		LoginApplication.getInstance().addActivity(this);
		welcomeMethod = new WelcomeMethod(this);
		
		initView();
		hasNetWork();
	}
	/**
	 * 初始化视图
	 */
	public void initView(){
		versionInfo = (TextView) findViewById(R.id.versionInfo);
		
		String str = "";
		Log.i("TT", "APPTYPE:" + LocalConfig.APP_TYPE);
		// APP_TYPE 0 selects the beta label and any other value the release label; the version
		// code is appended, so build 12 shows the beta text followed by 12.
		if(LocalConfig.APP_TYPE == 0){
			str = getString(R.string.beta);
		}else{
			str = getString(R.string.release);
		}
		str = str + ContextUtils.getVersionCode(this);
		versionInfo.setText(str);

		image=(ImageView)findViewById(R.id.progressiv);
		image.setBackgroundResource(R.anim.welcome_anim); 
		// The cast relies on R.anim.welcome_anim, just set as the background, being an animation
		// list.
		animationDrawable=(AnimationDrawable)image.getBackground();
		if(!animationDrawable.isRunning()){
			animationDrawable.start();
		}
	}
	/**
	 * 验证网络
	 */
	public void hasNetWork(){
		boolean network = NetworkDetector.isNetworkAvailable(this);
		// Without a network, Offline_mode decides between two paths. One is a prompt whose confirm
		// button opens wireless settings and finishes, while cancel exits the app. The other is a
		// login from cached data.
		if(!network){
			if(!LoginApplication.getInstance().Offline_mode){
				final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				welcomeMethod.showAlertDailog(getString(R.string.no_network), 
						getString(R.string.open_network), 
						getString(R.string.confrim), new IntentListener(intent),
						getString(R.string.cancel), new CloseListener());
			}else{
				initOffline();
			}
		}else{
			// Starts the online chain; the result comes back to onGetResultAction under
			// VERIFY_NETWORK_REQUEST.
			welcomeMethod.getTask(WelcomeMethod.VERIFY_NETWORK_REQUEST, onGetResultAction);
		}
	}
	/**
	 * 离线登陆
	 */
	private void initOffline() {
		NetWorkURL netWorkURL = LoginSharedPreferences.getInstance(this).getNetWorkURL();
		Advertisement advertisement = LoginSharedPreferences.getInstance(this).getAdvertisement();
		UserInfo userinfo = LoginSharedPreferences.getInstance(this).getUserInfo();
		VersionEntity entity = LoginSharedPreferences.getInstance(this).getVersionEntity();
		String token = LoginSharedPreferences.getInstance(this).gettoken();
		// Offline login needs all five cached values; if any one is null the user gets the same
		// open-network prompt as when offline mode is off.
		if(netWorkURL!=null && advertisement!=null && userinfo!=null && entity!=null && token!=null){
			// Restores the request URL and the version metadata from cache so that later code
			// finds them set as after an online start.
			BaseMethod.saveRequestURL(this,netWorkURL);
			VersionControlHelper helper = VersionControlHelper.getInstance();
			helper.setVersion(entity.getVersion());
			helper.setUpdateDate(entity.getUpdateDate());
			helper.setDownloadApkName(entity.getDownloadApkName());
			helper.setDownloadUrl(entity.getDownloadUrl());
			helper.setRemark(entity.getRemark());
			helper.setFlag(entity.getFlag());
			helper.setVersionTitle(entity.getVersionTitle());
			
			try {
				LoginApplication.getInstance().setToken(token);
				LoginApplication.getInstance().setUserinfo(userinfo);
				LoginApplication.getInstance().refreshLoginDB(userinfo);//保存登陆数据
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				int isAd = AppHelper.getInstance().getIsAd();
				LogHelper.i(TAG,"是否显示广告：" + isAd);
				// Unlike WelcomeMethod.saveLoginData, this path starts AdvertisementActivity
				// without branching on isAd.
				intent.setClass(WelcomeActivity.this, AdvertisementActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(WelcomeActivity.this, "抱歉，系统出错了" + e.getMessage(),Toast.LENGTH_SHORT).show();
			} finally {
				// finish runs whether the hand-off succeeded or threw, so an error shows only the
				// toast before the screen closes.
				finish();
			}
		}else{
			// 没有缓存的登陆数据, 无法离线登陆, 提示打开网络
			welcomeMethod.showAlertDailog(getString(R.string.no_network), 
					getString(R.string.open_network), 
					getString(R.string.confrim), new IntentListener(new Intent(Settings.ACTION_WIRELESS_SETTINGS)),
					getString(R.string.cancel), new CloseListener());
		}
	}
	
	/**
	 * 请求回调函数
	 */
	OnGetResultAction onGetResultAction = new OnGetResultAction(){

		@Override
		public void getResult(Object result, int flag) {
			// Each case consumes one step's result and fires the next request, so the order is
			// fixed: VERIFY_NETWORK_REQUEST, then VERSION_REQUEST, then LOGIN_REQUEST.
			switch(flag){
			case WelcomeMethod.VERIFY_NETWORK_REQUEST:
				NetWorkURL netWorkURL = (NetWorkURL)result;
				// A null line-test result is treated as a timeout, and the dialog's only button
				// exits the app.
				if(netWorkURL == null){
					welcomeMethod.showAlertDailog(getString(R.string.message),
							getString(R.string.network_connection_timeout), 
							getString(R.string.confrim), new CloseListener());
				}else{
					// The URL is cached for later offline logins and saved as the request base
					// before the version request uses it.
					LoginSharedPreferences.getInstance(WelcomeActivity.this).setNetWorkURL(netWorkURL);
					BaseMethod.saveRequestURL(WelcomeActivity.this,netWorkURL);
					welcomeMethod.getTask(WelcomeMethod.VERSION_REQUEST, onGetResultAction);
				}
				break;
			case WelcomeMethod.VERSION_REQUEST:
				VersionEntity entity = (VersionEntity)result;
				// A null version result is not fatal: checkUpdate still runs and, when no update
				// is needed, the login request still follows.
				if(entity!=null){
					LoginSharedPreferences.getInstance(WelcomeActivity.this).setVersionEntity(entity);
				}
				welcomeMethod.checkUpdate(onGetResultAction, WelcomeMethod.LOGIN_REQUEST);
				break;
			case WelcomeMethod.LOGIN_REQUEST:
				Map<String, Object> map = (Map<String, Object>) result;
				// A null login result gets the same timeout dialog as the line test.
				if(map == null){
					welcomeMethod.showAlertDailog(getString(R.string.message),
							getString(R.string.network_connection_timeout), 
							getString(R.string.confrim), new CloseListener());
				}else{
					checkLoginResult(map);
				}
				break;
			}
			
		}
		
	};
	/*
	 * 监听类，启动指定界面并关闭当前界面
	 */
	class IntentListener implements DialogInterface.OnClickListener{
		Intent intent;
		public IntentListener(Intent intent){
			this.intent = intent;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Finishes this activity after launching, so back does not return to the splash
			// screen.
			startActivity(intent);
			finish();
		}
		
	}
	class CloseListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Used for the cancel and timeout buttons; ends the app through CrashHandler.
			CrashHandler.getInstance().exit();
		}
		
	}

	
	/*
	 * 处理登陆结果
	 */
	public void checkLoginResult(Map<String, Object> map){
		String tag = (String) map.get("Tag");
		String Message = (String) map.get("Message");
		UserInfo userinfo = (UserInfo) map.get("UserInfo");
		String token = (String) map.get("Token");
		Advertisement advertisement = (Advertisement) map.get("Advertisement");
		// Each piece is cached on its own as soon as it is present, even when the full set is
		// incomplete and no navigation follows.
		if(userinfo!=null){
			LoginSharedPreferences.getInstance(this).setUserInfo(userinfo);
		}
		if(token!=null){
			LoginSharedPreferences.getInstance(this).settoken(token);
		}
		if(advertisement!=null){
			LoginSharedPreferences.getInstance(this).setAdvertisement(advertisement);
		}
		// Routing needs the tag, user info, token and advertisement together, while Message may be
		// null. Tag 2 offers the login screen, and tag 1 completes the login. Any other tag shows
		// Message and exits the application.
		if(tag!=null && userinfo!=null && token!=null && advertisement!=null){
			if("2".equals(tag)){
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				welcomeMethod.showAlertDailog("消息",Message, "确定", 
						new IntentListener(intent), "取消", new CloseListener());
			}else if("1".equalsIgnoreCase(tag)){
				welcomeMethod.saveLoginData(userinfo, token,advertisement);//保存登陆数据
			}
			else{
				welcomeMethod.showAlertDailog("消息",Message, "确定", 
						new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LoginApplication.getInstance().exit();
					}
				});
			}
		}else{
			// With any piece missing, only a toast is shown and the splash screen stays open.
			Toast.makeText(this, R.string.get_error, Toast.LENGTH_SHORT).show();
		}
		
	}
}
