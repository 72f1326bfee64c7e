/*
 * Gives the video download folder as the constant held by VideoActivity, so both read the same
 * path.
 */
package com.belvodex.hmp_024.common;

import android.content.Context;

import com.belvodex.hmp_024.activity.VideoActivity;

/**
 * 公共方法
 */
public class Common {

    /**
     * 视频下载保存目录(VideoActivity在此目录查找已下载的视频)
     */
    public static String getPath(Context context) {
        return VideoActivity.DOWNLOAD_PATH_FORKLIFT;
    }
}
