/*
 * Lets the user enter the SMS code sent to the number passed in the phoneNumber extra, submits the
 * number and code to log in, and on success saves the token and user data before moving to
 * AdvertisementActivity. A countdown runnable from RegisterMethod runs on a new thread and reports
 * through messageHandler, keeping the resend button disabled until it signals completion. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy reads incoming SMS from
 * two fixed senders and fills the first four-digit code into the input. Both network requests
 * report to the single onGetResultAction, which branches on requestType.
 */
package com.belvodex.hmp_login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_core.util.SDCardOperation;
import com.belvodex.hmp_login.R;
import com.belvodex.hmp_login.entity.Advertisement;
import com.belvodex.hmp_login.method.RegisterMethod;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.config.FileConfig;
import com.belvodex.hmp_tools.entity.BaseObject;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.Download;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码登录页面
 * 
 */
public class RegisterActivity extends BaseActivity {

	private final String TAG=this.getClass().getSimpleName();
	private EditText editText1;
	private Button button,button2;
	private RegisterMethod registerMethod;
	private Runnable runnableTimer;
	// 短信广播接收器
	private BroadcastReceiver smsReceiver;
	private IntentFilter filter;
	private Handler handler;
	/**
	 * Written by the SMS receiver and read by handler, which copies it into editText1.
	 */
	private String strContent = "";
	// 设置正则规则    <br>设置规则为：前面没有数字，后面也没有数字，里面存在4位数字  
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	private String phoneNumber = "";//电话号码
	private String verfyCode = "";//验证码
	private TextView phoneNumberView;
	private String appId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		//判断是否颜色变换
		appId = AppHelper.getInstance().getAppId();
		if (getJudge(appId)) {
			setTitleContentView(R.layout.login2_verification_code);
		} else {
			setTitleContentView(R.layout.login2_blue_verification_code);

		}
		setTitleText("填写验证码");
		hideRightButton();
		
		// Must come before initView, which asks registerMethod for the timer runnable.
		registerMethod =new RegisterMethod(this);
		//初始化控件
		initView();
		// The first code was requested on the previous screen, so the resend button starts locked
		// and the countdown starts at once; startThisTimer(true) is called before the thread
		// starts.
		button2.setEnabled(false);
		((RegisterMethod.RunnableTimer) runnableTimer).startThisTimer(true);
		new Thread(runnableTimer).start();
		//设置监听器
		setListener();		
		
		//获取验证码的自动填充
		autoFill();
		
	}
	
	
	/**
	 * 自动获取验证码的功能实现
	 */
	private void autoFill() {
		// Created on the UI thread in onCreate; handleMessage ignores what and always writes the
		// latest strContent.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				editText1.setText(strContent);
			}
		};
				
		// 短信接受过滤规则
		filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");  // 注册一个接收消息广播
		// 设置短信最大优先级
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {				
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("tag", "receiver");
				// pdus holds one byte array per message segment; each segment is decoded and
				// checked on its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					// 封装短信参数  
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 获取短信内容  
					String message = sms.getMessageBody(); 
					LogHelper.d(TAG, "message received");
					// 获取发信号码  
					String from = sms.getOriginatingAddress();
					LogHelper.d(TAG, "from     "+from);
					// 判断发信号码  
					if (!TextUtils.isEmpty(from) && "+86106500000000".equals(from)|| "106500000000".equals(from)) {
						// 获取验证码  
						String code = patternCode(message);
						// A message with no standalone four-digit run gives null and leaves the
						// input unchanged.
						if (!TextUtils.isEmpty(code)) {
							// 来自验证码短信平台的号码，填入验证码
							strContent = code;			
							// The view is updated through handler, which posts to the thread that
							// created it, rather than directly from the receiver.
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		};
		// 注册广播  
		this.registerReceiver(smsReceiver, filter);
	}
	
	
	/** 
     * 正则匹配验证码 
     * @param patternContent 短信内容
     * @return 匹配到的验证码，没有则为null
     */  
    private String patternCode(String patternContent) {  
        // Empty or null content returns null without compiling the pattern; otherwise only the
        // first match is kept.
        String patternCode = null;  
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern pattern = Pattern.compile(patternCoder);  
            Matcher matcher = pattern.matcher(patternContent);  
            if (matcher.find()) {  
                patternCode = matcher.group();  
            }  
        }  
        return patternCode;  
    }  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消注册广播
		this.unregisterReceiver(smsReceiver);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		editText1 = (EditText) findViewById(R.id.editText1);
		button = (Button) findViewById(R.id.button1);
		button2=(Button) findViewById(R.id.button2);
		phoneNumberView = (TextView) findViewById(R.id.textView3);
		//获取手机号
		phoneNumber=getIntent().getStringExtra("phoneNumber");
		phoneNumberView.setText(phoneNumber);
		// The returned runnable must be a RegisterMethod.RunnableTimer, because onCreate and the
		// resend click cast it to call startThisTimer.
		runnableTimer=registerMethod.getTimerRunnable(messageHandler, RegisterMethod.TIMER);
	}
	
	/**
	 * 设置监听
	 */
	public void setListener() {
		button.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// A blank code shows a prompt; otherwise phoneNumber and the trimmed code go into
				// a map under phoneNumber and registCode for REGISTER_LOGIN_REQUEST.
				verfyCode=editText1.getText().toString().trim();
				if (BaseStringUtil.isBlank(verfyCode)) {
					Toast.makeText(RegisterActivity.this, "请输入您收到的短信验证码！", Toast.LENGTH_SHORT).show();
				}else {
					Map<String, String> map =new HashMap<String, String>();
					map.put("phoneNumber", phoneNumber);
					map.put("registCode", verfyCode);					
					//注册登录
					registerMethod.getTask(getWaitLayer(), RegisterMethod.REGISTER_LOGIN_REQUEST,map,onGetResultAction);
				}				
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Locks the button and restarts the countdown on a new thread before requesting a
				// new code; messageHandler unlocks it when the timer reports status true.
				button2.setEnabled(false);
				((RegisterMethod.RunnableTimer) runnableTimer).startThisTimer(true);
				new Thread(runnableTimer).start();			
				//再次获取验证码
				registerMethod.getTask(getWaitLayer(), RegisterMethod.GET_SMS_CODE_REQUEST,phoneNumber,onGetResultAction);
			}
		});
	}

	/**
	 * 验证码倒计时
	 */
	private Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RegisterMethod.TIMER:
				Bundle bundle = msg.getData();
				String t = bundle.getString("time");
				boolean exit = bundle.getBoolean("status");
				// For example, time "45" shows the resend label followed by (45); on the final
				// tick the exit branch replaces it with the bare label.
				button2.setText(getString(R.string.cxhqyzm) + "(" + t + ")");

				// On the final tick the label loses its count, the button is re-enabled and
				// startThisTimer(false) marks the timer stopped until the next resend.
				if (exit) {
					button2.setText(getString(R.string.cxhqyzm));
					button2.setEnabled(true);
					((RegisterMethod.RunnableTimer) runnableTimer).startThisTimer(false);
				}
				break;
			}
		}
	};
	
	/**
	 * 保存登录数据
	 * @param userinfo  登录数据用户信息  
	 * @param token   登陆数据的token
	 * @param ad  广告信息
	 */
	private void SaveLoginData(UserInfo userinfo, String token, Advertisement ad) {
		try {

			Download downLoad = null;
			// Checks for a cached image under FileConfig.IMAGE_PATH before downloading, so a file
			// already present is not fetched again; a null ad throws here and is handled by the
			// catch.
			boolean exist = SDCardOperation.fileIsExists(FileConfig.IMAGE_PATH
					+ ad.getFileName());
			// 判断加载进来的广告信息 是不是域null
			if (ad.getFileUrl() != null && ad.getFileName() != null&& !exist) {
				downLoad = new Download();
				downLoad.DownloadImage(ad.getFileUrl(), ad.getFileName());
			}
			// 保存token
			BaseApplication.getInstance().setToken(token);
			LoginApplication.getInstance().setUserinfo(userinfo);
			LoginApplication.getInstance().refreshLoginDB(userinfo);

			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, AdvertisementActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			// Any exception during saving or downloading stops the navigation and shows its
			// message in a toast.
			e.printStackTrace();
			Toast.makeText(RegisterActivity.this, "抱歉，系统出错了"
					+ e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}
	
	
	/**
	 * 注册
	 */
	OnGetResultAction onGetResultAction =new OnGetResultAction(){

		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int requestType) {
			switch (requestType) {
			case RegisterMethod.GET_SMS_CODE_REQUEST:
				BaseObject myR=(BaseObject)result;
				
				if (myR != null) {
					// On a resend result the server's message is shown either way, and a null
					// result is reported as a connection timeout.
					Toast.makeText(RegisterActivity.this, myR.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RegisterActivity.this,getString(R.string.network_connection_timeout), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case RegisterMethod.REGISTER_LOGIN_REQUEST:
				
				// The login result is a map holding Tag, Token, UserInfo, Advertisement and
				// Message. A null map shows nothing, tag "1" saves and continues, and any other
				// tag shows Message.
				Map<String, Object> mapResult = (Map<String, Object>) result;
				if (mapResult != null) {
					String tag =(String) mapResult.get("Tag");
					String token = (String) mapResult.get("Token");		
					UserInfo userInfo = (UserInfo) mapResult.get("UserInfo");	
					Advertisement advertisement =(Advertisement) mapResult.get("Advertisement");
					if ("1".equals(tag)) {
						//保存登录数据
						SaveLoginData(userInfo,token,advertisement);						
					} else {
						Toast.makeText(RegisterActivity.this, (String)mapResult.get("Message"), Toast.LENGTH_LONG).show();
						
					}
				}
				break;
			
			}
		}
		
	};
}
