/*
 * Runs an XMPP login off the main thread and handles the result code on the main thread.
 * doInBackground calls login, which does nothing when XmppConnectionManager already reports a
 * login. Otherwise it builds the shared connection from the LoginConfig, connects, logs in, sends
 * presence and marks the user online in preferences and in the config. Exceptions become integer
 * codes. onPostExecute clears the isLogining preference, then starts services on success or logs
 * the failure, with startUI deciding whether user-facing services, UI and toasts are involved.
 */
package com.belvodex.hmp_im.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_im.R;
import com.belvodex.hmp_im.common.IMApplication;
import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.model.LoginConfig;
import com.belvodex.hmp_im.service.IMChatService;
import com.belvodex.hmp_im.service.IMContactService;
import com.belvodex.hmp_im.service.IMPushService;
import com.belvodex.hmp_im.service.ReConnectService;
import com.belvodex.hmp_tools.util.ToastHelper;

import java.util.Collection;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.sasl.SASLErrorException;

public class LoginTask extends AsyncTask<String, Integer, Integer> {

	private String TAG = LoginTask.class.getSimpleName();

	/**
	 * 登陆状态标识（正式登录成功）
	 */
	public static final int OPERATION_SUCCESS = 0;
	/**
	 * 登陆状态标识（用户名或者密码错误）
	 */
	public static final int OPERATION_INVALID_USERNAME_PASSWORD = 3;
	/**
	 * 登陆状态标识（服务器连接失败）
	 */
	public static final int OPERATION_FAIL_SERVER_UNREACHEABLE = 5;
	/**
	 * 登陆状态标识（未知异常）
	 */
	public static final int OPERATION_UNKNOWN_FAIL = 6;

	/**
	 * 登录设置文件
	 */
	private SharedPreferences preferences;

	/**
	 * 重复登录标识
	 */
	public static final int OPERATION_IS_ALREADY_LOGGING = 7;

	/**
	 * 默认登录配置
	 */
	private LoginConfig loginConfig;

	private Context context;

	/**
	 * When false, only the background services start on success, and failures are logged without
	 * toasts.
	 */
	private boolean startUI;

	/**
	 * Opens the private eim_login_set preferences once, so login and onPostExecute write to the
	 * same store.
	 */
	public LoginTask(Context context, LoginConfig loginConfig, boolean startUI) {
		preferences = context.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
		this.loginConfig = loginConfig;
		this.context = context;
		this.startUI = startUI;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The varargs are ignored; every input comes from the LoginConfig given to the
		// constructor.
		return login();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(Integer result) {
		// Cleared before the switch, so the flag is reset for every result code, including ones
		// that fall to default.
		preferences.edit().putBoolean("isLogining", false).commit();
		switch (result) {
			case OPERATION_SUCCESS: {
				LogHelper.i(TAG,"IM登录成功");
				// ReConnectService and IMPushService start on every successful login, whether or
				// not startUI is set.
				Intent reConnectService = new Intent(context, ReConnectService.class);
				context.startService(reConnectService);

				Intent imSystemMsgService = new Intent(context, IMPushService.class);
				context.startService(imSystemMsgService);

				if(startUI) {
					Intent contactServer = new Intent(context, IMContactService.class);
					context.startService(contactServer);

					Intent chatServer = new Intent(context, IMChatService.class);
					context.startService(chatServer);

					IMApplication.getInstance().startUI();
				}
			}
			break;
			case OPERATION_IS_ALREADY_LOGGING: {
				LogHelper.i(TAG,"IM重复登录");
				if(startUI){
					ToastHelper.showToast(context,context.getResources().getString(R.string.login_repeat));
				}
			}
			break;
			case OPERATION_INVALID_USERNAME_PASSWORD: {
				LogHelper.i(TAG,"IM账户或者密码错误");
				if(startUI) {
					ToastHelper.showToast(context, context.getResources().getString(R.string.message_invalid_username_password));
				}
				break;
			}
			case OPERATION_UNKNOWN_FAIL:
				LogHelper.i(TAG,"IM未知异常");
				if(startUI) {
					ToastHelper.showToast(context,context.getResources().getString(R.string.unrecoverable_error));
				}
				break;
			// Code 4 is what login returns for a ConnectionException or an XMPPException, and it
			// gets the same server-unavailable handling as code 5.
			case 4:
			case OPERATION_FAIL_SERVER_UNREACHEABLE: {
				LogHelper.i(TAG,"IM服务器连接失败");
				if(startUI) {
					ToastHelper.showToast(context, context.getResources().getString(R.string.message_server_unavailable));
				}
			}
			break;
			default:
				break;
		}
		super.onPostExecute(result);
	}

	/**
	 * 登录IM
	 */
	private Integer login() {
		Integer code = OPERATION_SUCCESS;

		// An existing login goes straight to OPERATION_IS_ALREADY_LOGGING without touching the
		// connection.
		if (!XmppConnectionManager.getInstance().isLogin()) {
			String username = loginConfig.getLoginName();
			String password = loginConfig.getPassword();
			try {
				// init must run first so getConnection returns a connection built from this
				// config; connect must come before login.
				XmppConnectionManager.getInstance().init(loginConfig);
				XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
				connection.connect();

					LogHelper.i(TAG,"userName:" + username);
					// Logs in with the fixed resource name Android, then broadcasts an available
					// presence.
					connection.login(username, password, "Android");
					Presence presence = new Presence(Presence.Type.available);
					connection.sendPacket(presence);

					// Invisible mode sends an unavailable presence addressed to each roster entry,
					// reusing one Presence object and changing only its recipient per send; an
					// empty roster sends nothing.
					if (loginConfig.isNoVisible()) {
						presence = new Presence(Presence.Type.unavailable);
						Collection<RosterEntry> rosters = connection.getRoster().getEntries();
						for (RosterEntry rosterEntry : rosters) {
							presence.setTo(rosterEntry.getUser());
							connection.sendPacket(presence);
						}
					}

					// Reached only when every step above succeeded, so the online flags are never
					// set after an exception.
					preferences.edit().putBoolean("is_online", true).commit();
					loginConfig.setOnline(true);
			} catch (SASLErrorException e) {
				// SASL authentication failure maps to code 3, no server response to 5, and a
				// failed connection to 4.
				code = OPERATION_INVALID_USERNAME_PASSWORD;
			} catch (SmackException.NoResponseException e) {
				code = OPERATION_FAIL_SERVER_UNREACHEABLE;
			} catch (SmackException.ConnectionException e) {
				code = 4;
			} catch (Exception xee) {
				// Of the remaining failures, an XMPPException ends with code 4 here and anything
				// else with OPERATION_UNKNOWN_FAIL.
				if (xee instanceof XMPPException) {
					int errorResponse = 0;
					if (errorResponse == 401) {
						code = OPERATION_INVALID_USERNAME_PASSWORD;
					} else if (errorResponse == 403) {
						code = OPERATION_INVALID_USERNAME_PASSWORD;
					} else {
						code = 4;
					}
				} else {
					code = OPERATION_UNKNOWN_FAIL;
				}
			}
		} else {
			code = OPERATION_IS_ALREADY_LOGGING;
		}

		return code;
	}
}
