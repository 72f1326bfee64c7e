package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * 偏好设置帮助类
 */
public class PrefrenceUtil {

	private String fiel;

	/***
	 * 获取偏好设置（不存在则创建）
	 * 
	 * @param name
	 *            偏好文件名称
	 */
	public static SharedPreferences getPrefrence(Context context, String name) {
		// Private to this app. The same name always gives the same preference file.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/***
	 * 获取偏好设置（不存在则创建）
	 * 
	 * @param res
	 *            资源文件ID
	 */
	public static SharedPreferences getPrefrence(Context context, int res) {
		return getPrefrence(context, getString(context, res));
	}

	/***
	 * 获取字符串资源
	 */
	public static String getString(Context context, int res) {
		return context.getString(res);
	}

	/***
	 * 存储偏好信息
	 * 
	 * @param launch_sp
	 *            偏好设置
	 * @param key
	 *            键
	 * @param value
	 *            值
	 */
	public static void putExtra(SharedPreferences launch_sp, String key,
			String value) {
		SharedPreferences.Editor editor = launch_sp.edit();
		editor.putString(key, value);
		// commit writes to disk synchronously and blocks the calling thread.
		editor.commit();
	}

	public static void putIntExtra(SharedPreferences launch_sp, String key,
			int value) {
		SharedPreferences.Editor editor = launch_sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/***
	 * 存储偏好信息
	 * 
	 * @param launch_sp
	 *            偏好设置
	 * @param res
	 *            键的资源ID
	 * @param value
	 *            值
	 */
	public static void putExtra(SharedPreferences launch_sp, Context context,
			int res, String value) {
		putExtra(launch_sp, getString(context, res), value);
	}

	/***
	 * 存储偏好信息
	 * 
	 * @param launch_sp
	 *            偏好设置
	 * @param res
	 *            键的资源ID
	 * @param value
	 *            值
	 */
	public static void putExtra(SharedPreferences launch_sp, Context context,
			int res, int value) {
		putIntExtra(launch_sp, getString(context, res), value);
	}

	/**
	 * 获取偏好信息
	 */
	public static  String getSpString(SharedPreferences sp, String key) {
		// A missing key yields "", which cannot be told apart from a stored empty string.
		String result = "";
		if (sp.contains(key)) {
			result = sp.getString(key, "");
		}
		return result;
	}
	/**
	 * 获取偏好信息
	 */
	public static  int getSPInt(SharedPreferences sp, String key) {
		// A missing key yields -1, which cannot be told apart from a stored -1. A key holding a
		// non-int value throws.
		int result = -1;
		if (sp.contains(key)) {
			result = sp.getInt(key, -1);
		}
		return result;
	}

	public static  String getSpString(SharedPreferences sp,
			Context context, int resId) {
		return getSpString(sp, context.getResources().getString(resId));
	}
	public static  int getSpInt(SharedPreferences sp,
			Context context, int resId) {
		return getSPInt(sp, context.getResources().getString(resId));
	}
	/** 
	 * 存储任意值到本地XML文件中
	 * @param spName	XML文件名
	 * @param key		所要存储值的 key
	 * @param value		存储的值
	 */
	public static <T> void putValues(String spName, String key, T value) {
		// Any value is stored as text, so null becomes "null" and getValues returns strings only.
		// Nothing is stored when there is no context.
		Context context = BaseApplication.getInstance().getBaseContext();
		if (context != null) {
			SharedPreferences sp = getPrefrence(context, spName);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value + "");
			editor.commit();
		}
	}
	/**
	 * 获取本地XML存储的值
	 * @param spName	XML文件名
	 * @param key		所要获取值的 key
	 */
	public static String getValues(String spName, String key) {
		Context context = BaseApplication.getInstance().getBaseContext();
		SharedPreferences sp = getPrefrence(context, spName);
		sp.edit();
		return PrefrenceUtil.getSpString(sp, key);
	}
}
