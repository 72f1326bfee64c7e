/*
 * Wraps android.util.Log so every message goes out under SLog's class name as the tag, with the
 * caller's tag prefixed, e.g. i("Chat", "hi") logs "Chat==>hi".
 */
package com.belvodex.hmp_im.util;

import android.util.Log;

/**
 * 日志打印类
 */
public class SLog {
    private static final boolean isTest = true;//是否需要显示
    private static final String TAG = SLog.class.getName();

    public static void i(String tag, String msg) {
        if (isTest) {
            Log.i(TAG, tag + "==>" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isTest)
            Log.e(TAG, tag + "==>" + msg);
    }
}
