/*
 * Runs the registration requests and the resend countdown for the SMS code. getTask wraps a
 * request flag and its parameters in a MyAsyncTask with a wait layer, and onRequestAcion maps the
 * flag to the matching LoginService call. RunnableTimer posts one message per second to a Handler
 * until told to stop.
 */
package com.belvodex.hmp_login.method;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.belvodex.hmp_tools.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.util.requestTask.OnRequestAction;

import java.util.Map;

public class RegisterMethod extends BaseMethod{

	/*
	 * 请求标识
	 */
	public static final int GET_SMS_CODE_REQUEST = 1;//客户端获取验证码
	public static final int REGISTER_LOGIN_REQUEST = 3;//注册并登陆
	public static final int TIMER = 2;
	Runnable runnable = null;
	
	Context context;
	
	private LoginService login;

	public RegisterMethod(Context context){
		this.context = context;
		login = new LoginService(context);
	}
	/**
	 * 启动任务
	 * @param waitLayer
	 * @param flag
	 * @param params
	 * @param onGetResultAcion
	 */
	public void getTask(WaitLayer waitLayer,int flag, Object params, OnGetResultAction onGetResultAcion){
		startTask(new MyAsyncTask<Object, Object, Object>(waitLayer, context, flag,null,
				params, onRequestAcion,onGetResultAcion));
	}
	/**
	 * 请求函数
	 */
	OnRequestAction onRequestAcion = new OnRequestAction(){
		@Override
		public Object getRequestResult(int flag, String token, Object params) {
			Object obj = null;
			switch(flag){
			// GET_SMS_CODE_REQUEST expects the phone number as a String, and
			// REGISTER_LOGIN_REQUEST expects a Map of form fields; any other flag returns null.
			case GET_SMS_CODE_REQUEST:
				String phone = (String) params;
				obj = login.register( phone);
				break;
			case REGISTER_LOGIN_REQUEST:
				@SuppressWarnings("unchecked")
				Map<String, String> parameter = (Map<String, String>)params;
				obj = login.UserRegistLogin(parameter);
				break;
			}
			return obj;
		}
		
	};

	/**
	 * 发送短信验证码倒计时
	 * @param messageHandler
	 * @param type
	 * @return
	 */
	public Runnable getTimerRunnable(Handler messageHandler,int type) {
		return new RunnableTimer(messageHandler,type);
	}

	public class RunnableTimer implements Runnable {
		private Handler messageHandler;// 更新界面的Handler
		private boolean threadStopStatus = true;// 线程控制参数
		private int type;// 请求类型

		public RunnableTimer(Handler messageHandler,int type) {
			this.messageHandler = messageHandler;
			this.type = type;
		}

		public void run() {
			// Counts down from 60 once per second, so the first message carries time "59" with
			// status false and the 60th carries "60" with status true. status is never reset, so
			// every message after the first full minute also reports true.
			int sum = 60;
			boolean status = false;
			try {
				// Loops until startThisTimer(false) is called or the thread is interrupted. A stop
				// takes effect only after the current one-second sleep, so one more message may be
				// sent.
				while(threadStopStatus) {
					Thread.sleep(1000);
					sum = sum - 1;
					if(sum<=0){
						sum = 60;
						status = true;
					}
				    Message msg = messageHandler.obtainMessage();
					msg.what= type;
					Bundle bundle = new Bundle();
					bundle.putString("time", sum+"");
					bundle.putBoolean("status", status);
					msg.setData(bundle);
					messageHandler.sendMessage(msg);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		public void startThisTimer(boolean status){
			this.threadStopStatus = status;
		}

	}
}
