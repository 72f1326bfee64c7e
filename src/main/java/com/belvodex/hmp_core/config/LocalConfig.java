/*
 * Global settings: a mutable APP_TYPE flag, the app's root folder under external storage computed
 * once at class load, and a host lookup in which a system property overrides the caller's default.
 */
package com.belvodex.hmp_core.config;

import android.os.Environment;

import java.io.File;

public class LocalConfig {
	/**
	 * 应用类型: 0 测试版(beta), 1 正式版(release)
	 */
	public static int APP_TYPE = 0;

	/**
	 * SD卡上的应用根目录
	 */
	public static String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "helimip" + File.separator;

	/**
	 * 服务器主机: 系统属性 hmp.host 有值时替换默认主机
	 */
	public static String getHost(String defaultHost) {
		String host = System.getProperty("hmp.host");
		return host == null ? defaultHost : host;
	}
}
