/*
 * Small string helpers: a blank check, and the current date or date-time as text.
 */
package com.tt.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具类
 */
public class TTStringUtil {
	/**
	 * 是否为null或空串
	 */
	public static boolean isNullorEmpty(String str) {
		// Strings of only whitespace count as empty, so "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 当前日期 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
		// time zone is the device default.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
