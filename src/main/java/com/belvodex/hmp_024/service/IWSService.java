package com.belvodex.hmp_024.service;

import java.util.HashMap;

/**
 * 连接WebService的接口
 */
public interface IWSService {
	/**
	 * 连接WebService访问服务器
	 * 
	 * @param method
	 *            访问方法名
	 * @param RESOURCE_ID
	 *            服务资源id
	 * @param param
	 *            传递的参数
	 * @return 返回结果集
	 */
	public String CallServer(String method, String RESOURCE_ID,
			HashMap<String, String> param);

}
