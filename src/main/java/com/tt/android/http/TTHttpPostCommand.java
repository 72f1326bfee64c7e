/*
 * Singleton POST command backed by a single TTHttpCall. excuteAsy uses the enqueued doPostAsyn,
 * and excute uses the blocking overload; both branch on the request's ntype. The context must go
 * through getInstance before the first construction, since the constructor reads the static field;
 * later contexts do not change the existing instance.
 */
package com.tt.android.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;

/**
 * <li>文件名：TTHttpPostCommand.java</li><br>
 * <li>说明：HttpPost请求</li><br>
 *
 */
public class TTHttpPostCommand implements TTHttpCommand {

	private static TTHttpPostCommand instance;
	private TTHttpCall httpReceiver = null;
	public static Context context;

	private TTHttpPostCommand() {

		this.httpReceiver = new TTHttpCall(context);
	}

	public static TTHttpPostCommand getInstance(Context context) {
		TTHttpPostCommand.context = context;

		if (instance == null) {
			instance = new TTHttpPostCommand();
		}
		return instance;
	}

	/**
	 * 执行异步请求
	 * 
	 * @param request
	 *            请求参数
	 * @param callBack
	 *            回调
	 */
	public <T> Call excuteAsy(TTHttpRequest request, TTRequestCallBack<T> callBack)
			throws IOException {
		return httpReceiver.doPostAsyn(request, callBack);
	}

	/**
	 * 执行请求(有返回值)
	 * 
	 * @param request
	 * @return
	 */
	public String excute(TTHttpRequest request) throws IOException {
		return httpReceiver.doPostAsyn(request);
	}

}
