/*
 * Reports whether the package manager knows a given package name.
 */
package com.tt.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * TT应用工具类
 * 
 * 
 */
public class TTAPPUtil {

    /**
     * 检查是否有该MOB应用 true:有 false:没有
     * 
     * @param context
     * @param sPackageName
     * @return
     */
    public static boolean checkAPP(Context context, String sPackageName) {
	boolean result = false;
	// The do/while(false) block lets the empty-name check break straight to the single return,
	// which yields false.
	do {
	    if (sPackageName == null || "".equals(sPackageName))
		break;
	    try {
		// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
		// data, so those count as present. An unknown name throws NameNotFoundException, which
		// becomes false.
		ApplicationInfo info = context.getPackageManager()
			.getApplicationInfo(sPackageName,
				PackageManager.GET_UNINSTALLED_PACKAGES);
		TTLogUtil.i("info:" + info.packageName);
		result = true;
	    } catch (NameNotFoundException e) {
		e.printStackTrace();
		result = false;
	    }

	} while (false);

	return result;
    }
}
