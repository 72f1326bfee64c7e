/*
 * Reads the app's manifest meta-data and versionCode through PackageManager, returning fallbacks
 * instead of throwing. Missing meta-data gives "" or 0, and an unreadable version gives "0".
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单meta-data与版本信息
 */
public class ContextUtils {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppMetaValues(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return "";
        }
        // String.valueOf also converts non-string values, so an integer meta-data value of 5
        // becomes "5".
        return String.valueOf(metaData.get(key));
    }

    public static int getAppMetaIntValues(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null) {
            return 0;
        }
        // Returns 0 when the key is absent or does not hold an int.
        return metaData.getInt(key, 0);
    }

    /**
     * 版本号(versionCode)
     */
    public static String getVersionCode(Context context) {
        try {
            // versionCode is the integer build number, not the versionName string.
            return String.valueOf(context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0";
    }
}
