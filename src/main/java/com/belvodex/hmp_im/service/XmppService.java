/*
 * Started service that signs in to the XMPP server with settings read from the eim_login_set
 * preferences. The isLogining flag there lets only the first start command launch a LoginTask;
 * while the flag stays true, later starts return without acting. START_STICKY asks the system to
 * recreate the service after it is killed.
 */
package com.belvodex.hmp_im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.belvodex.hmp_im.common.IMApplication;
import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.model.LoginConfig;
import com.belvodex.hmp_im.task.LoginTask;

/**
 * IM服务: 按WelcomeMethod保存的登录设置登录XMPP服务器,action为"StartUI"时登录后打开IM界面
 */
public class XmppService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IMApplication.init(this);
        SharedPreferences preferences = getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
        if (!preferences.getBoolean("isLogining", false)) {
            // commit() writes synchronously, so the flag is stored before the login task starts.
            preferences.edit().putBoolean("isLogining", true).commit();
            LoginConfig loginConfig = new LoginConfig();
            loginConfig.setLoginName(preferences.getString("username", null));
            loginConfig.setPassword(preferences.getString("password", null));
            loginConfig.setXmppHost(preferences.getString("xmpp_host", null));
            // Falls back to port 5222 when no port was saved.
            loginConfig.setXmppPort(preferences.getInt("xmpp_port", 5222));
            loginConfig.setXmppServiceName(preferences.getString("xmpp_service_name", null));
            // 会议室以应用编号命名
            XmppConnectionManager.getInstance().setRoomName(preferences.getString("appid", null));
            // A sticky restart passes a null intent, which counts as not StartUI.
            boolean startUI = intent != null && "StartUI".equals(intent.getAction());
            new LoginTask(this, loginConfig, startUI).execute();
        }
        return START_STICKY;
    }
}
