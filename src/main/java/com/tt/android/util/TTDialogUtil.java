/*
 * Shows a message as a short Toast, using the context exactly as it is passed in.
 */
package com.tt.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框工具类
 */
public class TTDialogUtil {
	/**
	 * 显示Toast
	 */
	public static void showMyToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
