/*
 * Singleton GET command that delegates both interface methods to a single TTHttpCall. getInstance
 * stores the given context in a public static field before the first construction, because the
 * private constructor reads that field to build TTHttpCall. Later calls overwrite the field but
 * keep the existing instance and its original handler.
 */
package com.tt.android.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;

/**
 * <li>文件名：TTHttpGetCommand.java</li><br>
 * <li>说明：HttpGet请求</li><br>
 *
 */
public class TTHttpGetCommand implements TTHttpCommand {

	private static TTHttpGetCommand instance;
	private TTHttpCall httpReceiver = null;
	public static Context context;

	private TTHttpGetCommand() {
		this.httpReceiver = new TTHttpCall(context);
	}

	public static TTHttpGetCommand getInstance(Context context) {
		TTHttpGetCommand.context = context;

		if (instance == null) {
			instance = new TTHttpGetCommand();
		}
		return instance;
	}

	/**
	 * 执行异步请求
	 * 
	 * @param tTHttpRequestEntity
	 *            请求参数
	 * @param callBack
	 *            回调
	 */
	public <T> Call excuteAsy(TTHttpRequest tTHttpRequestEntity,
			TTRequestCallBack<T> callBack) throws IOException {
		return httpReceiver.doGetAsyn(tTHttpRequestEntity, callBack);
	}

	/**
	 * 执行请求(有返回值)
	 * 
	 * @param tTHttpRequestEntity
	 * @return
	 */
	public String excute(TTHttpRequest tTHttpRequestEntity) throws IOException {
		return httpReceiver.doGet(tTHttpRequestEntity);
	}

}
