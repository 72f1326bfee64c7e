/*
 * Keeps the list of video downloads and mirrors each record to a database through DbUtils. The
 * constructor loads every saved record into an in-memory list, falling back to an empty list.
 * addNewDownload and resumeDownload start an HTTP download whose events pass through
 * ManagerCallBack, which copies the handler's state and progress into the DownloadInfo and saves
 * it before forwarding the event to the caller's callback. stopDownload cancels the handler and
 * saves the record as CANCELLED.
 */
package com.belvodex.hmp_024.download;

import android.content.Context;

import com.belvodex.hmp_024.config.Config;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频下载管理：下载列表保存在hmp_024_video数据库
 */
public class DownloadManager {

    private List<DownloadInfo> downloadInfoList;
    private Context mContext;
    private DbUtils db;

    /**
     * Package-private; DownloadService creates the instance it hands out.
     */
    DownloadManager(Context appContext) {
        mContext = appContext;
        db = DbUtils.create(mContext, Config.db__dir_video, Config.db_name_Video);
        downloadInfoList = findAllDownLoadList();
        // findAllDownLoadList returns null when the query throws; an empty list keeps later size
        // and add calls working.
        if (downloadInfoList == null) {
            downloadInfoList = new ArrayList<DownloadInfo>();
        }
    }

    public int getDownloadInfoListCount() {
        return downloadInfoList.size();
    }

    public DownloadInfo getDownloadInfo(int index) {
        return downloadInfoList.get(index);
    }

    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    /**
     * 数据库中的全部下载记录
     */
    public List<DownloadInfo> findAllDownLoadList() {
        try {
            return db.findAll(Selector.from(DownloadInfo.class));
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
            return null;
        }
    }

    public void addNewDownload(String url, String fileName, String target, boolean autoResume, boolean autoRename,
                               String imgUrl, String videoName, long fileLength,
                               final RequestCallBack<File> callback) throws DbException {
        final DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setAutoRename(autoRename);
        downloadInfo.setAutoResume(autoResume);
        downloadInfo.setFileName(fileName);
        downloadInfo.setFileSavePath(target);
        downloadInfo.setImgUrl(imgUrl);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setFileLength(fileLength);
        // A new HttpUtils per call; the returned handler is kept on the record so the download can
        // be stopped later.
        HttpUtils http = new HttpUtils();
        HttpHandler<File> handler = http.download(url, target, autoResume, autoRename,
                new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        // The state is read right after the start call and stored before the first save; the
        // callback keeps it current afterwards.
        downloadInfo.setState(handler.getState());
        // The record joins the in-memory list before saveOrUpdate, which may throw DbException to
        // the caller.
        downloadInfoList.add(downloadInfo);
        db.saveOrUpdate(downloadInfo);
    }

    /**
     * Restarts with the URL, path and flags stored on the record and replaces its handler; the
     * record is not added to the list again.
     */
    public void resumeDownload(DownloadInfo downloadInfo, final RequestCallBack<File> callback) throws DbException {
        HttpUtils http = new HttpUtils();
        HttpHandler<File> handler = http.download(downloadInfo.getDownloadUrl(), downloadInfo.getFileSavePath(),
                downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), new ManagerCallBack(downloadInfo, callback));
        downloadInfo.setHandler(handler);
        downloadInfo.setState(handler.getState());
        db.saveOrUpdate(downloadInfo);
    }

    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        HttpHandler<File> handler = downloadInfo.getHandler();
        // A record without a handler, or whose handler is already cancelled, is only marked
        // CANCELLED and saved.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        downloadInfo.setState(HttpHandler.State.CANCELLED);
        db.saveOrUpdate(downloadInfo);
    }

    /**
     * 记录下载状态和进度，再转给界面的回调
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        private DownloadInfo downloadInfo;
        private RequestCallBack<File> baseCallBack;

        private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
            this.downloadInfo = downloadInfo;
        }

        public RequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        /**
         * The user tag lives on the caller's callback, so reading or setting it through the
         * wrapper reaches the same object; with no caller callback, get returns null and set does
         * nothing.
         */
        @Override
        public Object getUserTag() {
            if (baseCallBack == null) {
                return null;
            }
            return baseCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (baseCallBack == null) {
                return;
            }
            baseCallBack.setUserTag(userTag);
        }

        /**
         * Copies the handler's current state before writing, so the saved state matches the event
         * being reported; a database error is only logged, so the event still reaches the caller.
         */
        private void save() {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            try {
                db.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                LogUtils.e(e.getMessage(), e);
            }
        }

        @Override
        public void onStart() {
            save();
            if (baseCallBack != null) {
                baseCallBack.onStart();
            }
        }

        @Override
        public void onCancelled() {
            save();
            if (baseCallBack != null) {
                baseCallBack.onCancelled();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // total and current become fileLength and progress, e.g. 1048576 and 262144 at a
            // quarter done, and are saved on every progress event.
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress(current);
            save();
            if (baseCallBack != null) {
                baseCallBack.onLoading(total, current, isUploading);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            save();
            if (baseCallBack != null) {
                baseCallBack.onSuccess(responseInfo);
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            save();
            if (baseCallBack != null) {
                baseCallBack.onFailure(error, msg);
            }
        }
    }
}
