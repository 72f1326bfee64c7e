/*
 * Keeps the XMPP link up across network changes. A receiver registered for connectivity broadcasts
 * from onCreate to onDestroy checks each broadcast. When a network is up and the shared connection
 * exists but is disconnected, it calls connect() on a new thread.
 */
package com.belvodex.hmp_im.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.util.SLog;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 重连服务: 网络恢复时重新连接XMPP服务器(Smack重连后自动重新登录)
 */
public class ReConnectService extends Service {

    private String TAG = ReConnectService.class.getSimpleName();

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            final XMPPConnection connection = XmppConnectionManager.getInstance().getConnection();
            // All four checks must hold. No active network, no connection object yet, or an
            // already connected link means nothing is done.
            if (info != null && info.isConnected() && connection != null && !connection.isConnected()) {
                // connect() blocks on network I/O, and onReceive runs on the main thread, so the
                // call moves to a new thread. Each qualifying broadcast starts its own thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            connection.connect();
                        } catch (Exception e) {
                            // A failure is only logged; the next connectivity broadcast tries
                            // again.
                            SLog.e(TAG, "重连失败:" + e);
                        }
                    }
                }.start();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }
}
