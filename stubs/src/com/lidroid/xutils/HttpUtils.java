/*
 * Starts each download on a new thread and ignores autoRename, which xUtils uses to rename the
 * file after the response.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/** Stand-in for xUtils 2 (not served by any registry): starts downloads to a file. */
public class HttpUtils {

    public HttpUtils() {
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, callBack);
        new Thread(handler, "xutils-download").start();
        return handler;
    }
}
