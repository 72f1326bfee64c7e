/*
 * Handles uncaught exceptions by building a text report of the time, app version, device model, OS
 * release and full exception chain. The report is wrapped in an ErrorInfo, logged through
 * TTLogUtil and passed to AppErrorActivity, after which the process is killed. The one-argument
 * uncaughtException sends a caught Exception through the same path on the current thread.
 */
package com.belvodex.hmp_024.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.AppErrorActivity;
import com.belvodex.hmp_tools.entity.ErrorInfo;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.tt.android.util.TTLogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class APPExceptionHanlder implements Thread.UncaughtExceptionHandler {
    //声明上下文
    private Context mContext = null;
    DateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    /**
     * Not cleared between calls, so a second report from the same handler starts with the first
     * report's text.
     */
    StringBuffer sbs = new StringBuffer();

    public APPExceptionHanlder(Context context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable does nothing: no report, no activity and no process kill.
        if (null != ex) {
            // 软件版本号
            String versioninfo = getVersionInfo();
            // 手机型号
            String mobileInfo = getMobileInfo();
            //错误信息
            String errorinfo = getErrorInfo(ex);
            //错误日期时间
            String time = formatter.format(new Date());

            sbs.append(time);
            sbs.append("\n");
            sbs.append(versioninfo);
            sbs.append("\n");
            sbs.append(mobileInfo);
            sbs.append("\n");
            sbs.append(errorinfo);

            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setType(3);
            errorInfo.setAppId(BaseApplication.getInstance().getAppId());
            // The message holds a fresh timestamp, not the exception text; the full report goes in
            // the stack trace field.
            errorInfo.setMessage(formatter.format(new Date()));
            errorInfo.setStackTrace(sbs.toString());

            TTLogUtil.i(errorInfo.getMessage());
            TTLogUtil.i(errorInfo.getStackTrace());

            Intent intent = new Intent(mContext, AppErrorActivity.class);
            // Needed because mContext may be a non-Activity context, and Android only starts an
            // activity from such a context in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The report travels as a Serializable extra under the key "ErrorInfo", so any reader
            // must use the same key.
            bundle.putSerializable("ErrorInfo", errorInfo);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

            // Runs after startActivity, so the request is issued before the process is killed.
            crash(mContext);

        }

    }

    /**
     * 手动将一个异常交给本处理器处理
     */
    public void uncaughtException(Exception e) {
        //手动处理一个异常
        uncaughtException(Thread.currentThread(), e);
    }

    /**
     * 结束Activity并杀掉进程
     */
    private boolean crash(Context context) {
        //上下文为空时不处理
        if (context == null) {
            return false;
        } else {
            // Only an Activity context is finished first; any other context goes straight to the
            // kill. False is returned only for null.
            if (context instanceof Activity) {
                //如果是Activity，结束Activity
                ((Activity) context).finish();
            }
            //然后杀掉进程
            android.os.Process
                    .killProcess(android.os.Process.myPid());
            return true;
        }
    }

    /**
     * 获取版本信息
     */
    private String getVersionInfo() {
        String version = null;
        PackageInfo pi = null;
        // Any failure here, such as a package lookup error, yields the version_info3 text instead
        // of throwing from inside the crash handler.
        try {
            PackageManager pm = mContext.getPackageManager();
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            StringBuffer sb = new StringBuffer();
            sb.append(mContext.getString(R.string.version_info1));
            sb.append(pi.applicationInfo.loadLabel(pm));
            sb.append(mContext.getString(R.string.version_info2));
            sb.append(pi.versionName);
            version = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            version = mContext.getString(R.string.version_info3);
        }
        return version;
    }

    /**
     * 获得手机型号
     */
    private String getMobileInfo() {
        StringBuffer sb = new StringBuffer();

        sb.append(mContext.getString(R.string.mobile_info1));
        sb.append(Build.MODEL);
        sb.append(mContext.getString(R.string.mobile_info2));
        sb.append(Build.VERSION.RELEASE);
        // Ends with its own newline, so together with the separator added in uncaughtException a
        // blank line sits before the stack trace.
        sb.append("\n");

        return sb.toString();
    }

    /**
     * 得到错误的堆栈记录
     */
    private String getErrorInfo(Throwable ex) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        //循环输出所有的异常
        Throwable cause = ex.getCause();
        // printStackTrace already prints the "Caused by" sections, so each cause's frames appear
        // again here on their own.
        while (cause != null) {
            cause.printStackTrace(pw);
            //拿到下一个异常
            cause = cause.getCause();

        }
        // Closing flushes the PrintWriter so the StringWriter holds all the text before it is
        // read.
        pw.close();
        return writer.toString();
    }
}
