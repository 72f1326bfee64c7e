/*
 * Request contract: each overload sends one request to a URL fixed at creation and returns the
 * response text, or "" when the request fails.
 */
package com.belvodex.hmp_core.connection;

import java.util.Map;

public interface IConnection {
	/**
	 * 以字符串(JSON)为请求体发送请求, 无响应时返回""
	 */
	public String commonRequest(String params);

	/**
	 * 以参数表发送请求(GET拼在URL后, POST为表单), 无响应时返回""
	 */
	public String commonRequest(Map<String, ?> params);

	/**
	 * 同上, timeout为超时毫秒数
	 */
	public String commonRequest(Map<String, ?> params, int timeout);
}
