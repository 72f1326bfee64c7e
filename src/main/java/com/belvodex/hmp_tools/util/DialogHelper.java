/*
 * Builds and shows a two-button AlertDialog whose texts are string resource IDs.
 */
package com.belvodex.hmp_tools.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogHelper {

    /**
     * 确认对话框
     */
    public static void Confirm(Context context, int title, int message, int okText,
                               DialogInterface.OnClickListener okListener, int cancelText,
                               DialogInterface.OnClickListener cancelListener) {
        // A null listener just dismisses the dialog when that button is pressed. The context must
        // be able to host a dialog, such as an Activity.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener).show();
    }
}
