/*
 * Singleton that reads the last stored location from the "AMap" preferences into an
 * AMapLocationInfo. It also has a static helper that formats epoch milliseconds as a date-time
 * string.
 */
package com.belvodex.hmp_tools.util;

import android.content.SharedPreferences;

import com.belvodex.hmp_tools.entity.AMapLocationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 高德定位结果(BaseActivity写入"AMap"偏好)
 */
public class AMapLocationUtil {

    private static AMapLocationUtil aMapLocationUtil;

    private AMapLocationUtil() {
    }

    public static synchronized AMapLocationUtil getInstance() {
        if (aMapLocationUtil == null) {
            aMapLocationUtil = new AMapLocationUtil();
        }
        return aMapLocationUtil;
    }

    /**
     * 最近一次定位
     */
    public AMapLocationInfo getAMapLocationInfo() {
        // Goes through BaseApplication.getInstance, so the application must already be created.
        // Keys not present come back as empty strings.
        SharedPreferences sp = PrefrenceUtil.getPrefrence(BaseApplication.getInstance(), "AMap");
        AMapLocationInfo info = new AMapLocationInfo();
        info.setLatitude(sp.getString("Latitude", ""));
        info.setLongitude(sp.getString("Longitude", ""));
        info.setProvince(sp.getString("Province", ""));
        return info;
    }

    public static String convertToTime(long time) {
        // A new formatter is made on each call and uses the default time zone, so 0 prints
        // 1970-01-01 00:00:00 only when that zone is UTC.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date(time));
    }
}
