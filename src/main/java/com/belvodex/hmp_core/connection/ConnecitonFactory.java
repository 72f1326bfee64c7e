/*
 * Creates IConnection objects that send HTTP requests through HttpURLConnection and return the
 * response body as UTF-8 text. The HlmipURL supplies both the URL and whether to use GET or POST.
 * The string overload sends a JSON body, and the map overload URL-encodes its entries into a query
 * string or a form body. Every path ends in request(), which posts when given a body and reads the
 * whole response. On any exception it logs and returns "", and it disconnects in a finally block.
 */
package com.belvodex.hmp_core.connection;

import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.util.HttpConnectionHelper;
import com.belvodex.hmp_core.util.LogHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ConnecitonFactory {

	/** requestType: 1 GET, 0 POST */
	public static final int GET = 1;
	public static final int POST = 0;
	/**
	 * Milliseconds, applied both as the connect timeout and as the read timeout.
	 */
	public static final int DEFAULT_TIMEOUT = 15000;

	public static IConnection createConnection(HlmipURL hlmipURL) {
		return new HttpConnection(hlmipURL);
	}

	/**
	 * 基于HttpURLConnection的连接
	 */
	static class HttpConnection implements IConnection {
		private static final String TAG = "HttpConnection";
		private HlmipURL hlmipURL;

		HttpConnection(HlmipURL hlmipURL) {
			this.hlmipURL = hlmipURL;
		}

		@Override
		public String commonRequest(String params) {
			String url = hlmipURL.getUrl();
			if (hlmipURL.getRequestType() == GET) {
				return request(url, null, null, DEFAULT_TIMEOUT);
			}
			return request(url, params, "application/json; charset=utf-8", DEFAULT_TIMEOUT);
		}

		@Override
		public String commonRequest(Map<String, ?> params) {
			return commonRequest(params, DEFAULT_TIMEOUT);
		}

		@Override
		public String commonRequest(Map<String, ?> params, int timeout) {
			String url = hlmipURL.getUrl();
			String query = encode(params);
			if (hlmipURL.getRequestType() == GET) {
				if (query.length() > 0) {
					// Uses & when the URL already holds a query. For example, "/a?x=1" plus "y=2"
					// gives "/a?x=1&y=2", while "/a" gives "/a?y=2".
					url += (url.indexOf("?") > 0 ? "&" : "?") + query;
				}
				return request(url, null, null, timeout);
			}
			return request(url, query, "application/x-www-form-urlencoded; charset=utf-8", timeout);
		}

		private String encode(Map<String, ?> params) {
			StringBuilder sb = new StringBuilder();
			if (params == null) {
				return "";
			}
			try {
				for (Map.Entry<String, ?> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append("&");
					}
					Object v = e.getValue();
					// Keys and values are UTF-8 form-encoded in map iteration order, and null
					// values become empty. For example, {a=null, b="1 2"} gives "a=&b=1+2".
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
							.append(URLEncoder.encode(v == null ? "" : String.valueOf(v), "UTF-8"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		/**
		 * body为null时GET, 否则POST; 失败返回""
		 */
		private String request(String url, String body, String contentType, int timeout) {
			HttpURLConnection conn = null;
			try {
				LogHelper.i(TAG, url);
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				// A null body means GET, the connection's default method. Any non-null body, even
				// "" from an empty POST map, switches to POST.
				if (body != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", contentType);
					OutputStream os = conn.getOutputStream();
					os.write(body.getBytes("UTF-8"));
					os.close();
				}
				// Reads the whole response. An error status of 400 or above makes getInputStream
				// throw, which the catch below turns into "".
				return new String(HttpConnectionHelper.readAll(conn.getInputStream()), "UTF-8");
			} catch (Exception e) {
				LogHelper.e(TAG, url + " " + e);
				return "";
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
