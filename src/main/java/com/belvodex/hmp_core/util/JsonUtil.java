/*
 * Null-tolerant JSON helpers: unparseable text yields null and missing values yield "", never an
 * exception.
 */
package com.belvodex.hmp_core.util;

import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 字符串转JSONObject, 不是JSON时返回null
	 */
	public static JSONObject createJSONObject(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 取字符串值, 没有该键时返回""
	 */
	public static String getStringValue(JSONObject json, String key) {
		// Also gives "" for a key mapped to JSON null, e.g. {"a":null}.
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key);
	}
}
