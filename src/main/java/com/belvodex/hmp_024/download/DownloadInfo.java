/*
 * One video download record as kept by DownloadManager: where the file comes from and where it is
 * saved, bytes done out of the total, the last known state and the flags needed to restart it,
 * plus a thumbnail address and display name. DownloadManager fills it and writes it to the
 * database on every state or progress change. The live HttpHandler and the list's checked flag are
 * marked transient.
 */
package com.belvodex.hmp_024.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.File;

/**
 * 视频下载信息(保存在hmp_024_video数据库)
 */
public class DownloadInfo {

    private long id;
    /**
     * Handle of the running HTTP download; stopDownload cancels through it, and ManagerCallBack
     * reads its state before every save.
     */
    private transient HttpHandler<File> handler;
    /**
     * Last state copied from the handler, or CANCELLED after stopDownload.
     */
    private HttpHandler.State state;
    private String downloadUrl;
    private String fileName;
    private String fileSavePath;
    /**
     * Bytes received so far, as reported by onLoading.
     */
    private long progress;
    /**
     * Total bytes; first set from the caller when the download is created, then replaced by the
     * total each onLoading call reports.
     */
    private long fileLength;
    /**
     * Both flags are passed to HttpUtils.download again by resumeDownload, so a restart uses the
     * same settings as the first start.
     */
    private boolean autoResume;
    private boolean autoRename;
    private String imgUrl; // 视频缩略图
    private String videoName; // 视频名称
    private transient boolean checked; // 本地视频列表中是否选中

    public DownloadInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public HttpHandler<File> getHandler() {
        return handler;
    }

    public void setHandler(HttpHandler<File> handler) {
        this.handler = handler;
    }

    public HttpHandler.State getState() {
        return state;
    }

    public void setState(HttpHandler.State state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
