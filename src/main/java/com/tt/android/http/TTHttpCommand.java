package com.tt.android.http;

import okhttp3.Call;

/**
 * Shared contract for the GET and POST commands. excute blocks and returns the body, while
 * excuteAsy returns the enqueued Call.
 */
public interface TTHttpCommand {

	/**
	  * 
	  * @Title: excute
	  * @Description: 执行请求(有返回值)
	  * @param tTHttpRequestEntity
	  * @return String
	  * @throws
	  */
	public abstract String excute(TTHttpRequest tTHttpRequestEntity) throws Exception;
	
	/**
	  * 
	  * @Title: excuteAsy
	  * @Description: 执行异步请求
	  * @param tTHttpRequestEntity
	  * @param callBack
	  * @return Call
	  * @throws
	  */
	public abstract <T> Call excuteAsy(TTHttpRequest tTHttpRequestEntity,
			TTRequestCallBack<T> callBack) throws Exception;
}
