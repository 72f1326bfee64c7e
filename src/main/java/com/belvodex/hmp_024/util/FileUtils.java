/*
 * Formats a byte count for display, choosing B, KB, MB or GB by 1024-based thresholds and showing
 * one decimal place.
 */
package com.belvodex.hmp_024.util;

import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 文件大小转为 B/KB/MB/GB 显示
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // For example, 1023 gives "1023B", 1536 gives "1.5KB" and 1048576 gives "1.0MB". Negative
        // sizes fall into this bytes branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
