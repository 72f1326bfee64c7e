/*
 * Wraps one OkHttp client to run GET and POST requests either blocking on the caller's thread or
 * enqueued, with async results handed back on the main thread. On completion the async methods
 * pass either the body string or a fixed error message to successCallBack or failedCallBack, which
 * post to a Handler bound to the context's main looper. Both doPostAsyn overloads choose the body
 * from the request's ntype: form fields, multipart files, or the byte paths, which return null
 * without sending anything. Each instance owns its own client and handler.
 */
package com.tt.android.http;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TTHttpCall {
	public static final MediaType T_JSON = MediaType
			.parse("application/json; charset=utf-8");
	/**
	 * Media type given to every file part built by the multipart methods.
	 */
	public static final MediaType T_FILE = MediaType
			.parse("application/octet-stream");

	/**
	 * Every call from this instance uses this client, so the timeouts set in the constructor apply
	 * to all of them.
	 */
	private OkHttpClient client;

	private Handler okHttpHandler;

	/**
	 * okHttp构造函数，初始化OkHttp和Handler
	 * 
	 * @param context
	 */
	public TTHttpCall(Context context) {

		OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
		// Connect timeout is 10 s and write timeout 15 s; the read timeout stays at OkHttp's
		// default.
		client = httpBuilder.connectTimeout(10, TimeUnit.SECONDS).writeTimeout(15,TimeUnit.SECONDS).build();

		// Bound to the main looper, so posted callbacks run on the UI thread whichever OkHttp
		// worker finished the call.
		this.okHttpHandler = new Handler(context.getMainLooper());
	}

	/**
	 * okhttp，GET方式异步请求.
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @param callBack
	 *            回调函数
	 * @throws IOException
	 */
	public <T> Call doGetAsyn(final TTHttpRequest tTHttpRequestEntity,
			final TTRequestCallBack<T> callBack) throws IOException {
		
		// Only the URL is used; param_string is not appended, so any query parameters must already
		// be part of it.
		Request mRequest = new Request.Builder().url(tTHttpRequestEntity.getUrl())
				.build();
		Call call = client.newCall(mRequest);
		call.enqueue(new Callback() {
			
			
			@Override
			public void onFailure(Call call, IOException e) {
				// Covers network-level failures such as no connection or a timeout; the
				// IOException is dropped and the callback gets only the fixed message.
				failedCallBack("访问失败", callBack);
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				
				// A non-2xx status goes to the failure path with a fixed server-error message, and
				// the response body is not passed on.
				if (response.isSuccessful()) {
					String result = response.body().string();
					// The cast to T is unchecked, so callers should use String as T; any other
					// type fails only when the callback uses the result.
					successCallBack((T) result, callBack);
				} else {
					failedCallBack("服务器错误", callBack);
				}
				
			}
		});
		
		return call;
	}

	/**
	 * okhttp，GET方式同步请求.
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @return
	 * @throws IOException
	 */
	public String doGet(final TTHttpRequest tTHttpRequestEntity)
			throws IOException {
		Request mRequest = new Request.Builder().url(tTHttpRequestEntity.getUrl())
				.build();
		Call call = client.newCall(mRequest);
		// Blocks the calling thread, so on Android it must run off the main thread; the body is
		// returned whatever the status code.
		Response response = call.execute();
		return response.body().string();
	}

	/**
	 * 统一处理成功信息
	 * 
	 * @param result
	 * @param callBack
	 */
	private <T> void successCallBack(final T result,
			final TTRequestCallBack<T> callBack) {
		// Posting rather than calling directly moves delivery onto the main thread; a null
		// callback is tolerated and the result is simply discarded.
		okHttpHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onReqSuccess(result);
				}
			}
		});
	}

	/**
	 * 统一处理失败信息
	 * 
	 * @param errorMsg
	 * @param callBack
	 */
	private <T> void failedCallBack(final String errorMsg,
			final TTRequestCallBack<T> callBack) {
		okHttpHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onReqFailed(errorMsg);
				}
			}
		});
	}

	/**
	 * okhttp，POST方式异步请求.
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @param callBack
	 *            回调函数
	 * @throws IOException
	 */
	public <T> Call doPostAsyn(TTHttpRequest tTHttpRequestEntity,
			TTRequestCallBack<T> callBack) throws IOException {
		
		Call call =null;
		// An ntype outside the three constants hits default and returns a null Call with nothing
		// sent, as does TYPE_BYTE.
		switch (tTHttpRequestEntity.getNtype()) {
		case TTHttpRequest.TYPE_STRING:
			call = doPostMapAsyn(tTHttpRequestEntity, callBack);
			break;
		case TTHttpRequest.TYPE_FILE:
			call = doPostFileAsyn(tTHttpRequestEntity, callBack);
			break;
		case TTHttpRequest.TYPE_BYTE:
			call = doPostByteAsyn(tTHttpRequestEntity, callBack);
			break;
		default:
			break;
		}
		
		return call;
	}
	
	/**
	 * This overload runs synchronously: each branch executes the request on the calling thread and
	 * returns the body; an unknown ntype yields the empty string, while TYPE_BYTE yields null.
	 */
	public String doPostAsyn(TTHttpRequest tTHttpRequestEntity) throws IOException {
		String result="";
		switch (tTHttpRequestEntity.getNtype()) {
		case TTHttpRequest.TYPE_STRING:
			result = doPostMap(tTHttpRequestEntity);
			break;
		case TTHttpRequest.TYPE_FILE:
			result = doPostFile(tTHttpRequestEntity);
			break;
		case TTHttpRequest.TYPE_BYTE:
			result = doPostByte(tTHttpRequestEntity);
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * okhttp，POST方式异步请求.
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @param callBack
	 *            Map类型回调函数
	 * @throws IOException
	 */
	private <T> Call doPostMapAsyn(TTHttpRequest tTHttpRequestEntity,
			final TTRequestCallBack<T> callBack) throws IOException {
		
		FormBody.Builder builder = new FormBody.Builder();
		// param_string must be non-null; each key becomes one form field, and String.valueOf turns
		// a null value into the text "null", so {a=1, b=null} posts a=1&b=null.
		Map<String, String> map = tTHttpRequestEntity.getParam_string();
		Iterator<String> it = map.keySet().iterator();
		String key;
		while (it.hasNext()) {
			key = it.next();
			builder.add(key, String.valueOf(map.get(key)));
		}
		FormBody body = builder.build();

		Request mRequest = new Request.Builder()
				.url(tTHttpRequestEntity.getUrl()).post(body).build();
		
		Call call = client.newCall(mRequest);
		
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				failedCallBack("访问失败", callBack);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				// 请求响应的信息在threadpool中进行
				if (response.isSuccessful()) {
					String result = response.body().string();
					successCallBack((T) result, callBack);
				} else {
					failedCallBack("服务器错误", callBack);
				}
			}

		});
		
		return call;
	}
	
	/**
	 * okhttp，POST方式同步请求.
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @throws IOException
	 */
	private String doPostMap(TTHttpRequest tTHttpRequestEntity) throws IOException {
		
		FormBody.Builder builder = new FormBody.Builder();
		Map<String, String> map = tTHttpRequestEntity.getParam_string();
		Iterator<String> it = map.keySet().iterator();
		String key;
		while (it.hasNext()) {
			key = it.next();
			builder.add(key, String.valueOf(map.get(key)));
		}
		FormBody body = builder.build();

		Request mRequest = new Request.Builder()
				.url(tTHttpRequestEntity.getUrl()).post(body).build();
		
		Call call = client.newCall(mRequest);
		
		// Returns the body whatever the status code, unlike the async version, which routes
		// non-2xx to the failure path.
		return call.execute().body().string();
	}

	/**
	 * okhttp，POST方式提交表单(含文件).
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @param callBack
	 *            回调函数
	 * @throws IOException
	 */
	private <T> Call doPostFileAsyn(TTHttpRequest tTHttpRequestEntity,
			final TTRequestCallBack<T> callBack) throws IOException {

		// param_file must be non-null; each key is used both as the form-field name and as the
		// uploaded filename.
		Map<String, File> param_file = tTHttpRequestEntity.getParam_file();
		Iterator<String> it = param_file.keySet().iterator();
		String filename;
		
		RequestBody requestBody = null;
		MultipartBody.Builder file_builder = new MultipartBody.Builder();
		while (it.hasNext()) {
			filename = it.next();
			// A File-based RequestBody reads the file when the request is written, so the file
			// must still exist at send time.
			RequestBody fileBody = RequestBody.create(T_FILE,
					param_file.get(filename));

			file_builder.addFormDataPart(filename, filename, fileBody);
		}

		// FORM makes the body multipart/form-data; an empty param_file map makes build() throw,
		// because OkHttp requires at least one part.
		requestBody = file_builder.setType(MultipartBody.FORM).build();

		Request mRequest = new Request.Builder()
				.url(tTHttpRequestEntity.getUrl()).post(requestBody).build();
		
		Call call = client.newCall(mRequest);
		
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				failedCallBack("访问失败", callBack);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				// 请求响应的信息在threadpool中进行
				if (response.isSuccessful()) {
					String result = response.body().string();
					successCallBack((T) result, callBack);
				} else {
					failedCallBack("服务器错误", callBack);
				}
			}

		});
		
		return call;
	}
	
	
	/**
	 * okhttp，POST方式提交表单(含文件).
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @throws IOException
	 */
	private String doPostFile(TTHttpRequest tTHttpRequestEntity) throws IOException {

		// Builds the same multipart body as doPostFileAsyn but executes it on the calling thread.
		Map<String, File> param_file = tTHttpRequestEntity.getParam_file();
		Iterator<String> it = param_file.keySet().iterator();
		String filename;
		
		RequestBody requestBody = null;
		MultipartBody.Builder file_builder = new MultipartBody.Builder();
		while (it.hasNext()) {
			filename = it.next();
			RequestBody fileBody = RequestBody.create(T_FILE,
					param_file.get(filename));

			file_builder.addFormDataPart(filename, filename, fileBody);
		}

		requestBody = file_builder.setType(MultipartBody.FORM).build();

		Request mRequest = new Request.Builder()
				.url(tTHttpRequestEntity.getUrl()).post(requestBody).build();
		
		Call call = client.newCall(mRequest);

		return call.execute().body().string();
	}

	/**
	 * okhttp，post方式提交byte[].
	 * 
	 * @param tTHttpRequestEntity
	 *            httpRequest实体类
	 * @param callBack
	 *            回调函数
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	private <T> Call doPostByteAsyn(TTHttpRequest tTHttpRequestEntity,
			final TTRequestCallBack<T> callBack) throws IOException {
		
		return null;
	}
	
	private String doPostByte(TTHttpRequest tTHttpRequestEntity) throws IOException {
		
		return null;
	}

}
