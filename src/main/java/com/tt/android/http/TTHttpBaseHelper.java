/*
 * Lazily created process-wide facade that forwards GET and POST requests to whichever command
 * objects were last injected through its setters. Both fields start null and are used without a
 * check, so the matching setter must run before doHttpGet or doHttpPost.
 */
package com.tt.android.http;

import java.io.IOException;

import okhttp3.Call;

/**
 * Http Helper
 *
 */
public class TTHttpBaseHelper {

	private static TTHttpBaseHelper tTHttpHelper = null;
	private TTHttpGetCommand tTHttpGetCommand;
	private TTHttpPostCommand tTHttpPostCommand;

	private TTHttpBaseHelper() {
	}

	public static TTHttpBaseHelper getInstance() {
		if (tTHttpHelper == null) {
			tTHttpHelper = new TTHttpBaseHelper();
		}
		return tTHttpHelper;
	}

	public void setTTHttpGetCommand(TTHttpGetCommand tTHttpGetCommand) {
		this.tTHttpGetCommand = tTHttpGetCommand;
	}

	public void setTTHttpPostCommand(TTHttpPostCommand tTHttpPostCommand) {
		this.tTHttpPostCommand = tTHttpPostCommand;
	}

	public <T> Call doHttpPost(TTHttpRequest request, TTRequestCallBack<T> callBack)
			throws IOException {
		// Goes through the command's async path, so the returned Call is already enqueued and the
		// callback fires later.
		return tTHttpPostCommand.excuteAsy(request, callBack);
	}

	public <T> Call doHttpGet(TTHttpRequest request, TTRequestCallBack<T> callBack)
			throws IOException {
		return tTHttpGetCommand.excuteAsy(request, callBack);
	}

}
