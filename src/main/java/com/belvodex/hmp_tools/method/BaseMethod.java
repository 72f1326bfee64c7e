/*
 * Base for business method classes: startTask runs a request task, and static helpers store the
 * server URLs as JSON in a private preferences file and read them back. Saving first makes each
 * URL end with '/', then calls cleanNetWorkURL on the application when one exists.
 */
package com.belvodex.hmp_tools.method;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.GsonHelper;
import com.belvodex.hmp_tools.util.requestTask.MyAsyncTask;

/**
 * 业务方法基类: 启动请求任务, 保存/读取服务器地址
 */
public class BaseMethod {

    private static final String SP_NAME = "request_url";
    private static final String KEY_URL = "NetWorkURL";

    protected void startTask(MyAsyncTask task) {
        task.executeTask();
    }

    /**
     * 保存服务器地址; 地址统一以'/'结尾, 与不带'/'的action直接拼接
     */
    public static void saveRequestURL(Context context, NetWorkURL netWorkURL) {
        // The object passed in is changed in place before it is written.
        netWorkURL.setConnectorURL(endWithSlash(netWorkURL.getConnectorURL()));
        netWorkURL.setWebURL(endWithSlash(netWorkURL.getWebURL()));
        netWorkURL.setFileURL(endWithSlash(netWorkURL.getFileURL()));
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored when this returns.
        sp.edit().putString(KEY_URL, GsonHelper.toJson(netWorkURL)).commit();
        // Null when this is called before the application's onCreate has run.
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().cleanNetWorkURL();
        }
    }

    public static NetWorkURL getRequestURL(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_URL, "");
        // Nothing saved yet gives null rather than an empty object.
        if ("".equals(json)) {
            return null;
        }
        // Also null when the stored JSON cannot be parsed, through GsonHelper.
        return GsonHelper.getResult(json, NetWorkURL.class);
    }

    private static String endWithSlash(String url) {
        if (url != null && !url.endsWith("/")) {
            url += "/";
        }
        return url;
    }
}
