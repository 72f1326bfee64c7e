package com.belvodex.hmp_im.activity;

import android.app.Activity;

import org.jivesoftware.smack.packet.Message;

/**
 * IM界面基类
 */
public abstract class IMBaseActivity extends Activity {

    /**
     * 发送消息
     */
    public abstract void sendMessage(Message message);
}
