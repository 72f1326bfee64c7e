/*
 * Runs a request through two callbacks that both receive the same flag: OnRequestAction produces
 * the result off the UI thread, and OnGetResultAction receives it on the UI thread. An optional
 * WaitLayer is shown before the work starts and closed after the result is handled, whether or not
 * the result passes the inherited checkResult. The request uses the flag, token and params fixed
 * at construction, not the arguments given to execute.
 */
package com.belvodex.hmp_tools.util.requestTask;

import android.content.Context;

import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.WaitLayer;

public class MyAsyncTask<Params, Progress, Result> extends
		CustomAsyncTask<Params, Progress, Result> {
	private WaitLayer waitLayer;
	private OnRequestAction onRequestAction;
	private OnGetResultAction onGetResultAction;
	private int flag;
	/**
	 * Captured at construction from BaseApplication, or passed directly to the deprecated
	 * constructor, so a token that changes later is not seen by this task.
	 */
	private String token;
	private Object params;

	public MyAsyncTask() {
		super();
	}

	/**
	 * check代表是否验证结果信息
	 * 
	 * @param check
	 */
	public MyAsyncTask(boolean check) {
		super();
		// The superclass's no-argument constructor leaves check true, so this assignment is what
		// lets callers turn validation off.
		this.check = check;
	}

	/**
	 * @param waitLayer
	 *            是否使用自定义等待
	 * @param context
	 *            上下文
	 * @param flag
	 *            用来标记不同的请求
	 * @param token
	 *            标记，可为null
	 * @param params
	 *            请求参数
	 * @param onRequestAcion
	 *            执行请求
	 * @param onGetResultAcion
	 *            对结果进行处理
	 */
	@Deprecated
	public MyAsyncTask(WaitLayer waitLayer, Context context, int flag,
			String token, Object params, OnRequestAction onRequestAcion,
			OnGetResultAction onGetResultAcion) {
		super();
		this.token = token;
		this.flag = flag;
		this.params = params;
		this.onGetResultAction = onGetResultAcion;
		this.onRequestAction = onRequestAcion;
		this.waitLayer = waitLayer;
	}

	/**
	 * token从BaseApplication中读取
	 * 
	 * @param waitLayer
	 *            是否使用自定义等待
	 * @param flag
	 *            用来标记不同的请求
	 * @param params
	 *            请求参数
	 * @param onRequestAcion
	 *            执行请求
	 * @param onGetResultAcion
	 *            对结果进行处理
	 */
	public MyAsyncTask(WaitLayer waitLayer, int flag, Object params,
			OnRequestAction onRequestAcion, OnGetResultAction onGetResultAcion) {
		super();
		this.token = BaseApplication.getInstance().getToken();
		this.flag = flag;
		this.params = params;
		this.onGetResultAction = onGetResultAcion;
		this.onRequestAction = onRequestAcion;
		this.waitLayer = waitLayer;
	}

	/**
	 * 
	 * @param waitLayer
	 * @param flag
	 * @param params
	 * @param check
	 *            是否验证结果信息
	 * @param onRequestAcion
	 * @param onGetResultAcion
	 */
	public MyAsyncTask(WaitLayer waitLayer, int flag, Object params,
			boolean check, OnRequestAction onRequestAcion,
			OnGetResultAction onGetResultAcion) {
		super();
		this.token = BaseApplication.getInstance().getToken();
		this.flag = flag;
		this.params = params;
		this.onGetResultAction = onGetResultAcion;
		this.onRequestAction = onRequestAcion;
		this.waitLayer = waitLayer;
		this.check = check;
	}

	@Override
	protected void onPreExecute() {
		if (waitLayer != null) {
			waitLayer.show();
		}
	}

	@Override
	protected Result doInBackground(Params... param) {
		// The param varargs are not read; whatever the callback returns is cast to Result without
		// a check.
		return (Result) onRequestAction.getRequestResult(flag, token, params);
	}

	/**
	 * 结果未通过验证(不处理)时也关闭WaitLayer
	 */
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		// When the result passes, onProcessingResult has already closed the layer and close is
		// called a second time here; when it fails, this is the only close.
		closeWaitLayer();
	}

	/**
	 * 需要对结果进行处理
	 * 
	 * @param result
	 */
	@Override
	public void onProcessingResult(Object result) {
		if (onGetResultAction != null) {
			// Runs only after checkResult passed, so with check on, the object is non-null and, if
			// it is a BaseInputEntity, has tag "1".
			onGetResultAction.getResult(result, flag);
		}
		closeWaitLayer();
	}

	/**
	 * 关闭WaitLayer
	 */
	public void closeWaitLayer() {
		if (waitLayer != null) {
			waitLayer.close();
		}
	}
}
