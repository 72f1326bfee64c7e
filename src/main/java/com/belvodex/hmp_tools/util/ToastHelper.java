/*
 * Shows a short Toast, built either from a literal message or from a string resource id.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示消息
 */
public class ToastHelper {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
