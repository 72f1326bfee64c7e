/*
 * Wraps one indeterminate ProgressDialog that the user cannot cancel, and callers show it with an
 * optional message and later close it. Because show and close check isShowing, repeated calls
 * neither show the dialog twice nor dismiss a hidden one.
 */
package com.belvodex.hmp_tools.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待层(进度框)
 */
public class WaitLayer {

    private ProgressDialog dialog;

    public WaitLayer(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
    }

    public void show() {
        show("");
    }

    public void show(String msg) {
        // The message is set even when the dialog is already visible, so calling show again
        // changes the text of an open layer.
        dialog.setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void close() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
