/*
 * Returns the text after the last '/'. A path with no slash comes back whole, and null gives "".
 */
package com.belvodex.hmp_tools.util;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 由路径取文件名
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
