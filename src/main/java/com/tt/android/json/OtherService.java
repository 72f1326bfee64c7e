/*
 * Sends objects to an HTTP endpoint as JSON and reads back the reply. Both POST methods serialize
 * the argument with Gson and wrap it as a single form field named param in an ordered map. They
 * post it through TTHttpUtil; one parses the reply into a ResultEntity and the other returns the
 * raw text. The GET method returns the response body as it is, and each step is logged through
 * TTLogUtil.
 */
package com.tt.android.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tt.android.util.TTHttpUtil;
import com.tt.android.util.TTLogUtil;

import java.util.LinkedHashMap;

public class OtherService {
	private Gson gson = new Gson();

	public OtherService() {
	}

	/**
	 * The Context is accepted but never stored, so this behaves like the no-arg constructor.
	 */
	public OtherService(Context context) {
	}

	/**
	 * @ 调用SAP接口
	 * */
	public ResultEntity httpCall(String url, Object obj)
			throws Exception {
		String jsonstr = gson.toJson(obj);
		TTLogUtil.i("输入参数:" + jsonstr);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("param", jsonstr);
		TTLogUtil.i("url:" + url);
		String returnStr = TTHttpUtil.doHttpClientPost(url, map);
		TTLogUtil.i("返回值:" + returnStr);
		return gson.fromJson(returnStr,
				new TypeToken<ResultEntity>() {
				}.getType());
	}

	/**
	 * @ 调用SAP接口,返回字符串
	 * */
	public String sapCall2Str(String url, Object obj)
			throws Exception {
		String jsonstr = gson.toJson(obj);
		TTLogUtil.i("输入参数:" + jsonstr);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("param", jsonstr);
		String returnStr = TTHttpUtil.doHttpClientPost(url, map);
		TTLogUtil.i("返回值:" + returnStr);
		return returnStr;
	}

	/**
	 * @ HTTP请求接口，返回字符串
	 * */
	public String getHttp2Str(String url) throws Exception {
		String returnStr = TTHttpUtil.getHttp2Str(url);
		TTLogUtil.i("返回值:" + returnStr);
		return returnStr;
	}
}
