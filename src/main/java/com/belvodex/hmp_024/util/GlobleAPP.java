/*
 * The application class: on start it records itself in a static field, installs a global
 * uncaught-exception handler and reapplies the saved language choice. It also hands out two shared
 * objects created on first use, a single-thread upload executor and a video caching proxy. It
 * re-queues stored video download records into the download manager, skipping any whose save path
 * is already listed.
 */
package com.belvodex.hmp_024.util;

import android.content.Context;

import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.download.DownloadManager;
import com.belvodex.hmp_024.download.DownloadService;
import com.belvodex.hmp_024.exception.APPExceptionHanlder;
import com.belvodex.hmp_024.service.impl.CommonDBServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.VideoDownLoadRecordEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tt.android.util.TTLogUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用程序Application
 */
public class GlobleAPP extends LoginApplication {

    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    private static GlobleAPP instance;

    /**
     * 上传线程池
     */
    private ExecutorService uploadExecutorService;

    public static GlobleAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new APPExceptionHanlder(this));
        // 恢复保存的语言设置
        setLanguage(Locale.ENGLISH.toString().equals(ForkLiftSharedPreferences.getInstance(this).getLocalLanguage()) ? "1" : "0");
    }

    public ExecutorService getUploadExecutorService() {
        // Created on first request and then reused, so uploads submitted from anywhere run one at
        // a time in submission order.
        if (uploadExecutorService == null) {
            uploadExecutorService = Executors.newSingleThreadExecutor();
        }
        return uploadExecutorService;
    }

    /**
     * 视频边播边缓存的代理
     */
    private HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
        // Goes through the application context, so any Context from this app reaches the same
        // proxy field.
        GlobleAPP app = (GlobleAPP) context.getApplicationContext();
        // Built on the first call, giving one proxy per process.
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    /**
     * 把视频下载记录库(hmp_024.db)中的视频加入下载管理，已在下载列表中的跳过
     */
    public void StartUploadVideoDatabase() {
        DownloadManager downloadManager = DownloadService.getDownloadManager(this);
        try {
            List<Object> records = new CommonDBServiceImpl(this).getVideoList();
            for (Object obj : records) {
                VideoDownLoadRecordEntity record = (VideoDownLoadRecordEntity) obj;
                // A record whose save path already appears in the manager's list is skipped, so
                // repeated calls do not queue the same file twice.
                boolean have = false;
                for (DownloadInfo info : downloadManager.getDownloadInfoList()) {
                    if (record.getFILEPATH().equals(info.getFileSavePath())) {
                        have = true;
                        break;
                    }
                }
                if (!have) {
                    // The URL is the web head plus the record's relative URL. The file name is the
                    // last segment of the save path, and FILESIZE is parsed as a long.
                    downloadManager.addNewDownload(MyTools.getDefaultUrlhead() + record.getFILEURL(),
                            new File(record.getFILEPATH()).getName(), record.getFILEPATH(), true, false,
                            record.getIMGURL(), record.getVIDEONAME(), Long.parseLong(record.getFILESIZE()), null);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric FILESIZE, is logged and ends the pass, so
            // records after it are not queued in this call.
            TTLogUtil.e(e);
        }
    }
}
