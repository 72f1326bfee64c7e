/*
 * Thin static wrappers over android.util.Log at info, debug, verbose and error level, passing the
 * tag and message unchanged.
 */
package com.belvodex.hmp_core.util;

import android.util.Log;

public class LogHelper {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
