/*
 * Turns connectivity broadcasts into calls on a TTNetChangeObserver: onConnect with the current
 * type from TTNetWorkUtil when connected, and onDisConnect otherwise. The observer is fixed at
 * construction and must not be null.
 */
package com.tt.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tt.android.util.TTNetWorkUtil;

/**
 * 网络状态广播接收器(CONNECTIVITY_ACTION), 通知网络改变观察者
 */
public class TTNetworkStateReceiver extends BroadcastReceiver {
	private TTNetChangeObserver observer;

	public TTNetworkStateReceiver(TTNetChangeObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 注册时收到的粘性广播不是网络改变
		if (isInitialStickyBroadcast()) {
			return;
		}
		// The state is read again from ConnectivityManager, not from the intent's extras.
		if (TTNetWorkUtil.isNetworkConnected(context)) {
			observer.onConnect(TTNetWorkUtil.getNetType(context));
		} else {
			observer.onDisConnect();
		}
	}
}
