/*
 * Keeps one hand-built, process-wide IMApplication bound to the app's application context. init()
 * replaces it only when none is stored or the stored one wraps a different context object.
 */
package com.belvodex.hmp_im.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belvodex.hmp_im.activity.im.RoomChatActivity;

/**
 * IM模块的Application: 应用的Application不是它时,由XmppService以应用的Context建立
 */
public class IMApplication extends Application {

    private static IMApplication instance;

    public static IMApplication getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        if (instance == null || instance.getBaseContext() != context.getApplicationContext()) {
            IMApplication app = new IMApplication();
            // Gives the hand-built instance a base context; without it, Context calls such as
            // startActivity have nothing to delegate to.
            app.attachBaseContext(context.getApplicationContext());
            instance = app;
        }
    }

    /**
     * 打开IM界面(会议室聊天)
     */
    public void startUI() {
        Intent intent = new Intent(this, RoomChatActivity.class);
        // Required because this context is an application, not an Activity, so there is no
        // existing task to start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
