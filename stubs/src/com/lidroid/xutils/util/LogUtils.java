package com.lidroid.xutils.util;

import android.util.Log;

/** Stand-in for xUtils 2 (not served by any registry): its logger. */
public class LogUtils {

    /**
     * Fixed tag here; xUtils LogUtils derives the tag from the caller.
     */
    public static void e(String msg, Throwable tr) {
        Log.e("xUtils", msg, tr);
    }
}
