/*
 * Passes the check straight to NetworkUtils.isNetworkAvailable, so both classes give the same
 * answer.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;

/**
 * 网络是否可用
 */
public class NetworkDetector {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
