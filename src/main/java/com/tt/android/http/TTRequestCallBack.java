package com.tt.android.http;

/**
 * <li>文件名：TTRequestCallBack.java</li><br>
 * <li>说明：http请求的回调接口</li><br>
 */
public interface TTRequestCallBack<T> {
	
	/**
	 * 请求成功的回调
	 * 
	 * @param result
	 */
	public abstract void onReqSuccess(T result);
	
	/**
	 * 请求失败的回调
	 * 
	 * @param errorMsg
	 */
	public abstract void onReqFailed(String errorMsg);
	
}
