/*
 * Service started the first time a DownloadManager is requested; it keeps one shared
 * DownloadManager in a static field, and later calls return that same instance. onBind returns
 * null, so it cannot be bound.
 */
package com.belvodex.hmp_024.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 视频下载服务：持有下载管理，下载时保持进程
 */
public class DownloadService extends Service {

    private static DownloadManager DOWNLOAD_MANAGER;

    public static DownloadManager getDownloadManager(Context appContext) {
        if (DOWNLOAD_MANAGER == null) {
            appContext.startService(new Intent(appContext, DownloadService.class));
            DOWNLOAD_MANAGER = new DownloadManager(appContext.getApplicationContext());
        }
        return DOWNLOAD_MANAGER;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
