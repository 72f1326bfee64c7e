/*
 * Uncaught-exception handler singleton that prints the stack trace and finishes every activity in
 * the shared static list. exit also empties the list, so activities must be added again to be
 * tracked.
 */
package com.belvodex.hmp_tools.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未捕获异常处理, 记录打开的Activity以便退出
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static List<Activity> activityList = new ArrayList<Activity>();

    private static CrashHandler crashHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // Only the listed activities are finished. No previous handler is called and the process
        // is not killed here.
        exit();
    }

    /**
     * 关闭所有Activity
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }
}
