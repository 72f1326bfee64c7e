/*
 * Reports the active network's availability, its connection state and a rough type, all taken from
 * ConnectivityManager. Every method treats a missing service or a lack of any active network as no
 * network.
 */
package com.tt.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class TTNetWorkUtil {
	/**
	 * 网络类型
	 */
	public static enum netType {
		wifi, CMNET, CMWAP, noneNet
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// isAvailable can be true before the network is connected, so this may answer true where
		// isNetworkConnected answers false.
		return info != null && info.isAvailable();
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型
	 */
	public static netType getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return netType.noneNet;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return netType.wifi;
		}
		// Any connected network other than Wi-Fi is classed by its extra info: "cmnet" in any case
		// gives CMNET, and anything else, null included, gives CMWAP.
		return "cmnet".equalsIgnoreCase(info.getExtraInfo()) ? netType.CMNET : netType.CMWAP;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
