package com.belvodex.hmp_024.service;

import java.util.HashMap;

/**
 * 通过http访问服务器
 */
public interface IHttpService {
	/**
	 * 访问WS
	 * 
	 * @param serverUrl
	 *            访问的web url
	 * @param param
	 *            传递给web的参数
	 * @return String
	 */
	public String CallServer(String serverUrl, HashMap<String, String> param);

}
