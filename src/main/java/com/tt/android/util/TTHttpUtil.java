/*
 * Makes blocking HTTP calls with HttpURLConnection: a form-encoded POST and a plain GET, both
 * returning the whole response body decoded as UTF-8. Each call opens its own connection with
 * 15-second connect and read timeouts and disconnects it in finally. Callers must run these off
 * the main thread, since Android rejects network I/O there.
 */
package com.tt.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http工具类
 */
public class TTHttpUtil {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * POST表单请求, 返回响应字符串
	 */
	public static String doHttpClientPost(String url, Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// For example, {a=1, b=x y} becomes a=1&b=x+y, and a null value is sent as an empty
		// string. The map's iteration order sets the order of the parameters.
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			// The body is written and the stream closed before any part of the response is read.
			os.write(sb.toString().getBytes("UTF-8"));
			os.close();
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * GET请求, 返回响应字符串
	 */
	public static String getHttp2Str(String url) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// getInputStream throws IOException for error statuses such as 404 or 500, so callers get
		// an exception instead of the error body.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Bytes are collected first and decoded only once at the end, so a multi-byte UTF-8
		// character split across two buffers still decodes correctly.
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		in.close();
		return bo.toString("UTF-8");
	}
}
