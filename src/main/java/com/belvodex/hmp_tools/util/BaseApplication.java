/*
 * Abstract Application that stores itself as a static instance in onCreate and holds session
 * values: token, appId and a language code. Subclasses supply the executor, activity tracking,
 * exit and the server URL cache. The device ID is worked out once and cached. Location strings are
 * read from the "AMap" preferences on every call, and the network type is mapped from
 * ConnectivityManager to string resources.
 */
package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.NetWorkURL;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * 应用基类: token、appId、设备号、语言、定位与服务器地址
 */
public abstract class BaseApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    private static BaseApplication instance;

    private String token = "";
    private String appId = "";
    private String deviceId;
    private String language = "0";
    private String netWorkType = "";

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public abstract ExecutorService getExecutorsService();

    public abstract void addActivity(Activity activity);

    public abstract void exit();

    public abstract void cleanNetWorkURL();

    public abstract NetWorkURL getNetWorkURL();

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 设备号: ANDROID_ID, 取不到时用保存的随机号
     */
    public String getDeviceId_2() {
        // Worked out on the first call and then cached for the life of the process.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                SharedPreferences sp = getSharedPreferences("device", MODE_PRIVATE);
                deviceId = sp.getString("deviceid", null);
                if (deviceId == null) {
                    // A random UUID without dashes, 32 hex characters, saved so later runs reuse
                    // the same ID.
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString("deviceid", deviceId).commit();
                }
            }
        }
        return deviceId;
    }

    /**
     * 最近定位 "经度,纬度" (BaseActivity写入的AMap偏好)
     */
    public String getLatestLocation() {
        SharedPreferences sp = getSharedPreferences("AMap", MODE_PRIVATE);
        String lng = sp.getString("Longitude", "");
        String lat = sp.getString("Latitude", "");
        // If either value is missing the result is "", not half a coordinate. For example, lng
        // 116.4 and lat 39.9 give "116.4,39.9".
        if ("".equals(lng) || "".equals(lat)) {
            return "";
        }
        return lng + "," + lat;
    }

    /**
     * 最近定位的地址
     */
    public String getLatestLocationEx() {
        SharedPreferences sp = getSharedPreferences("AMap", MODE_PRIVATE);
        // The parts are joined with no separators, and a missing part adds nothing.
        return sp.getString("Province", "") + sp.getString("City", "")
                + sp.getString("District", "") + sp.getString("Street", "");
    }

    /**
     * 获取当前网络类型
     */
    public void getNetWorkType() {
        // Stores the result in the netWorkType field and returns nothing.
        netWorkType = getNetWorkType(this);
    }

    /**
     * 当前网络类型: WIFI / 移动网络 / 无网络(network_type3)
     */
    public String getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return context.getString(R.string.network_type3);
        }
        // Any other connected type, such as mobile, falls through to network_type2.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return context.getString(R.string.network_type1);
        }
        return context.getString(R.string.network_type2);
    }
}
