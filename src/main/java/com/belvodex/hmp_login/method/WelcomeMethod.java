/*
 * Does the work behind WelcomeActivity: it runs that activity's background requests, shows its
 * dialogs and finishes the login. getTask hands a flag to MyAsyncTask, and onRequestAction maps
 * the flag to a LoginService call, copying version details into VersionControlHelper for
 * checkUpdate to read. checkUpdate either shows an update dialog or goes straight on to the given
 * request. saveLoginData stores the session in LoginApplication, opens the next screen, may start
 * the XMPP service and finishes the hosting activity. The context must be an Activity, since
 * several methods cast it.
 */
package com.belvodex.hmp_login.method;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_core.util.SDCardOperation;
import com.belvodex.hmp_im.service.XmppService;
import com.belvodex.hmp_login.R;
import com.belvodex.hmp_login.activity.AdvertisementActivity;
import com.belvodex.hmp_login.entity.Advertisement;
import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.config.FileConfig;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.entity.VersionEntity;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.Download;
import com.belvodex.hmp_tools.util.UpdateManager;
import com.belvodex.hmp_tools.util.VersionControlHelper;
import com.belvodex.hmp_tools.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.util.requestTask.OnRequestAction;

public class WelcomeMethod extends BaseMethod{
	private final String TAG = getClass().getSimpleName();
	private Context context;

	private LoginService login;
	/**
	 * Set by checkUpdate and used by the dialog listeners it creates, so those listeners only work
	 * after checkUpdate has run.
	 */
	private UpdateManager updateManager;
	/**
	 * Static and shared across instances. saveLoginData clears it, then fills it with the
	 * advertisement image, which is still null if neither loading path yields one.
	 */
	public static Bitmap bitmap;
	public WelcomeMethod(Context context){
		this.context = context;
		login = new LoginService(context);
	}
	/*
	 * 检查版本更新
	 */
	public void checkUpdate(OnGetResultAction onGetResultAction, int type){
		updateManager = new UpdateManager((Activity)context);
		// With no update pending, the given request, which is LOGIN_REQUEST from WelcomeActivity,
		// runs at once.
		boolean isUpdate = updateManager.isUpdate();
		if(isUpdate){
			String flag = VersionControlHelper.getInstance().getFlag();
			// Flag 1 shows a single-button dialog with the server remark, and its button only
			// opens the download dialog, so the pending request is never started from there. Other
			// flags offer update or cancel, and cancel continues with the request.
			if(flag.trim().equalsIgnoreCase("1")){
				showAlertDailog(getString(R.string.soft_update_title),
						VersionControlHelper.getInstance().getRemark(), 
						getString(R.string.soft_update_updatebtn),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								updateManager.showDownloadDialog();
							}
						});
			}else{
				showAlertDailog(getString(R.string.soft_update_title),
						getString(R.string.soft_update_info), 
						getString(R.string.soft_update_updatebtn),
						new ConfirmListener(), 
						getString(R.string.cancel), 
						new CancelListener(onGetResultAction, type));
			}
			
		}else{
			getTask(type, onGetResultAction);
		}
	}
	/**
	 * Carries the pending request so that cancelling an optional update still continues the login
	 * chain.
	 */
	class CancelListener implements DialogInterface.OnClickListener{
		OnGetResultAction onGetResultAction;
		int type;
		public CancelListener(OnGetResultAction onGetResultAction,
				int type){
			this.onGetResultAction = onGetResultAction;
			this.type = type;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			getTask(type, onGetResultAction);
		}
		
	}
	class ConfirmListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			updateManager.showDownloadDialog();
		}
		
	}
	/*
	 * 保存登陆数据
	 */
	public void saveLoginData(UserInfo userinfo, String token,Advertisement ad){
		// Every step runs inside try, so any failure, including a null ad, ends with a toast. The
		// finally block finishes the hosting activity in every case.
		try {
			bitmap = null;
			// Uses the image cached under FileConfig.IMAGE_PATH plus the ad's file name; otherwise
			// it downloads the image and takes the Download object's bitmap.
			boolean isExist = SDCardOperation.fileIsExists(FileConfig.IMAGE_PATH + ad.getFileName());
			if(isExist){
				bitmap = BitmapFactory.decodeFile(FileConfig.IMAGE_PATH + ad.getFileName() );
			}else{
				Download loadimg = new Download();
				loadimg.DownloadImage(ad.getFileUrl(), ad.getFileName());
				bitmap = loadimg.mBitmap;
			}
			// Token and user info are set in LoginApplication before the next screen is started.
			LoginApplication.getInstance().setToken(token);
			LoginApplication.getInstance().setUserinfo(userinfo);
			LoginApplication.getInstance().refreshLoginDB(userinfo);//保存登陆数据
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			int isAd = AppHelper.getInstance().getIsAd();
			LogHelper.i(TAG,"是否显示广告：" + isAd);
			
			// 如果isAd等于1则调转到启动广告页
			if (isAd == 1) {
				intent.setClass(context, AdvertisementActivity.class);
			} else {
				// Any other value opens the main screen whose package and class names AppHelper
				// holds.
				intent.setClassName(
						AppHelper.getInstance().getPackageName(),
						AppHelper.getInstance().getClassName());
			}
			// IM starts only after the next screen has been launched; an exception anywhere above
			// skips it.
			context.startActivity(intent);
			StartIM();//启动IM
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "抱歉，系统出错了" + e.getMessage(),Toast.LENGTH_SHORT).show();
		} finally {
			((Activity) context).finish();
		}
		
	}
	/*
	 * 启动IM
	 */
	private void StartIM() {
		// getIM gives the IM mode: 0 or less skips IM, 1 starts the service without UI and 2
		// starts it with UI. Other positive values store the settings but start nothing.
		int num = AppHelper.getInstance().getIM();
		if (num > 0) {
			NetWorkURL netWorkURL = BaseMethod.getRequestURL(context);
			// The session token is stored as the XMPP password. Host, domain and port come from
			// the saved NetWorkURL, and each put is committed separately.
			SharedPreferences preferences = LoginApplication.getInstance().getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
			preferences.edit().putString("username",AppHelper.getInstance().getUserName()).commit();
			preferences.edit().putString("appid",AppHelper.getInstance().getAppId()).commit();
			preferences.edit().putString("deviceid",LoginApplication.getInstance().getDeviceId_2()).commit();
			preferences.edit().putString("password",LoginApplication.getInstance().getToken()).commit();
			preferences.edit().putString("xmpp_host",netWorkURL.getIMHost()).commit();
			preferences.edit().putString("xmpp_service_name",netWorkURL.getIMDomain()).commit();
			preferences.edit().putInt("xmpp_port",netWorkURL.getIMPort()).commit();
			
			if (num == 1) {// 启动IM但不显示主界面
				startIMService(false);
			} else if (num == 2) {// 启动IM并显示主界面
				startIMService(true);
			}
		}
	}
	
	/*
	 * 启动IM服务
	 */
	private void startIMService(boolean startUI){
		SharedPreferences preferences = LoginApplication.getInstance().getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("isLogining", false).commit();
		Intent intent = new Intent();
		if(startUI){
			// The StartUI action is the only difference between the two modes; without UI the
			// intent carries no action.
			intent.setAction("StartUI");
		}
		intent.setClass(context, XmppService.class);
		context.startService(intent);
	}
	/**
	 * 启动任务
	 * @param flag
	 * @param onGetResultAcion
	 */
	public void getTask(int flag, OnGetResultAction onGetResultAcion){
		// Starts the request at once through executeTask; the result for flag comes back through
		// onGetResultAcion.
		new MyAsyncTask<Object, Object, Object>(null,flag,null,false, onRequestAction,
				onGetResultAcion).executeTask();
	}
	/*
	 * 请求标识
	 */
	public static final int VERIFY_NETWORK_REQUEST = 3;//验证网络
	public static final int LOGIN_REQUEST = 1;//用户登录
	public static final int VERSION_REQUEST = 2;//获取版本更新信息
	OnRequestAction onRequestAction = new OnRequestAction(){

		@Override
		public Object getRequestResult(int flag, String token, Object params) {
			Object obj = null;
			VersionEntity entity = null;
			switch(flag){
			case VERIFY_NETWORK_REQUEST:
				obj = login.netWorkLineTest();
				break;
			case LOGIN_REQUEST:
				obj = login.login();
				break;
			case VERSION_REQUEST:
				obj = login.getVersionInfo("");
				entity = (VersionEntity)obj;
				if(entity!=null){
					// The version fields are copied here in the request step, so they are already
					// set when WelcomeActivity's callback later calls checkUpdate.
					VersionControlHelper helper = VersionControlHelper.getInstance();
					helper.setVersion(entity.getVersion());
					helper.setUpdateDate(entity.getUpdateDate());
					helper.setDownloadApkName(entity.getDownloadApkName());
					helper.setDownloadUrl(entity.getDownloadUrl());
					helper.setRemark(entity.getRemark());
					helper.setFlag(entity.getFlag());
					helper.setVersionTitle(entity.getVersionTitle());
				}
				break;
			}
			return obj;
		}
		
	};
	
	/*
	 * 获取屏幕的宽（像素）
	 */
	public int getScreenWidthDp(){
		DisplayMetrics dm = new DisplayMetrics();  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // Returns the raw widthPixels value; the height is only printed.
        int screenWidth = dm.widthPixels;   
        int screenHeight = dm.heightPixels;  
        System.out.println("-->screenWidth:"+screenWidth+"dp"+" screenHeight:"+screenHeight+"dp");
        return screenWidth;
	}
	/**
	 * 显示网络对话框
	 * @param title 对话框标题
	 * @param string 对话框提示信息
	 * @param leftBtnName 左边按钮名字
	 * @param aListener 左边按钮事件
	 * @param rigthBtnName 有边按钮名字
	 * @param bListener 右边按钮事件
	 */
	public void showAlertDailog(String title,String string,
			String leftBtnName, DialogInterface.OnClickListener aListener, 
			String rigthBtnName, DialogInterface.OnClickListener bListener){
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(
				title).setMessage(string);
				
		// The left button is the positive button and the right one the negative; a null listener
		// leaves that button only dismissing the dialog.
		b.setPositiveButton(leftBtnName,aListener)
		    .setNegativeButton(rigthBtnName,bListener).create().show();
	}
	public void showAlertDailog(String title,String string,
			String BtnName, DialogInterface.OnClickListener aListener){
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(
				title).setMessage(string);
		
		// Single-button variant with an info icon, used for timeouts and forced updates.
		b.setPositiveButton(BtnName,aListener)
		.setIcon(android.R.drawable.ic_dialog_info).create().show();
	}
	public String getString(int resID){
		String str = context.getString(resID);
		// Never returns null, so callers can concatenate or show the result directly.
		if(str == null){	
			str = "";
		}
		return str;
	}
}
