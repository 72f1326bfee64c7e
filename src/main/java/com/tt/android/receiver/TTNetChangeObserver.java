package com.tt.android.receiver;

import com.tt.android.util.TTNetWorkUtil;

/**
 *
 * 网络改变观察者
 * 
 */
public class TTNetChangeObserver {

	/**
	 * 连接时触发
	 * 
	 * @param type
	 */
	public void onConnect(TTNetWorkUtil.netType type) {

	}

	/**
	 * 网络断开时触发
	 */
	public void onDisConnect() {

	}
}
