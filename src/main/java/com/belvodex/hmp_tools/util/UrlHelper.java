/*
 * Static string helpers for URLs: splitting a path at its last '/', marking a file name as the
 * small-image version, and appending token, location and Language parameters taken from
 * BaseApplication.
 */
package com.belvodex.hmp_tools.util;

public class UrlHelper {

    /**
     * 根据图片路径,获得图片的文件名称
     */
    public static String getUrlFileName(String imgPathStr) {
        // With no '/', lastIndexOf gives -1, so the whole string is returned.
        return imgPathStr.substring(imgPathStr.lastIndexOf('/') + 1);
    }

    /**
     * 根据图片路径,获得图片的路径路径
     */
    public static String getUrlPath(String imgPathStr) {
        return (imgPathStr != null) ? imgPathStr.substring(0, imgPathStr.lastIndexOf('/') + 1) : "";

    }

    /**
     * 将将图片的URL转换为相应的小图URL
     */
    public static String changeToSmallImgURL(String imgPathStr) {
        // For example, "a/b/pic.jpg" becomes "a/b/spic.jpg". With no '/', the "s" goes first.
        int lastLocation = imgPathStr.lastIndexOf('/');
        StringBuffer sb = new StringBuffer(imgPathStr);
        sb.insert(lastLocation + 1, "s");
        return sb.toString();
    }

    // 追加 token、location、Language 默认参数
    public static String appendDefaultParam(String hlmipURL) {
        if (hlmipURL != null) {
            // 基地址以'/'结尾(BaseMethod), action以'/'开头时合并重复的'/'
            hlmipURL = hlmipURL.replaceAll("(?<=[^:/])/{2,}", "/");
            // A '?' after position 0 means a query has already begun, so the defaults are joined
            // with '&'.
            if (hlmipURL.indexOf('?') > 0) {
                hlmipURL += "&";
            } else {
                hlmipURL += "?";
            }
            hlmipURL += "token=" + BaseApplication.getInstance().getToken();
            hlmipURL += "&location=" + BaseApplication.getInstance().getLatestLocation();
            hlmipURL += "&Language=" + BaseApplication.getInstance().getLanguage();
        }
        return hlmipURL;
    }
}
