/*
 * Checks whether a newer build has been published, downloads its APK and launches installation.
 * isUpdate compares the installed versionName with the version stored in VersionControlHelper.
 * showDownloadDialog shows a progress dialog and starts a worker thread that streams the file from
 * the stored download URL into a folder under LocalConfig.ROOT_PATH. The thread passes progress
 * and completion to mHandler, which runs on the thread that built the manager. The handler updates
 * the bar, and on completion opens the APK with the installer and exits the app. mSavePath and
 * progress are shared between the thread and the handler, and mSavePath is set only once the
 * download starts. If the download throws, a fallback web page opens and the app exits.
 */
package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_tools.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set by the download thread and read by installApk and install, so it has no value until a
     * download has started.
     */
    private String mSavePath;
    /**
     * Download progress in percent, written by the worker thread and read by mHandler when it
     * handles DOWNLOADING.
     */
    private int progress;
    /**
     * The download loop stops reading once this is true.
     */
    private boolean cancelUpdate = false;
    private Activity mContext;
    private Dialog mDownloadDialog;
    /**
     * Counts back-key events delivered to the download dialog. It is reset to 0 two seconds after
     * the first one.
     */
    private int keyCount = 0;

    private ProgressBar mProgress;
    /**
     * Message codes that the download thread sends to mHandler.
     */
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOADING = 1;
    private static UpdateManager updateManager = null;

    public UpdateManager(Activity cxt) {
        this.mContext = cxt;
    }

    /**
     * Returns true only when a non-blank server version is stored and compareVersion ranks it
     * above the installed one. For example, server "1.10" against installed "1.9" gives true.
     */
    public boolean isUpdate() {
        boolean needUpdate = false;
        String versionCode = getVersionCode(mContext);
        String serverVersionCode = VersionControlHelper.getInstance().getVersion();
        if (BaseStringUtil.isNotBlank(serverVersionCode)) {
            LogHelper.i(TAG, "当前版本:" + versionCode + " 服务器上的版本:" + serverVersionCode);

            if (compareVersion(serverVersionCode, versionCode) > 0) {
                needUpdate = true;
            }//false 当前安装版本不低于服务器上的版本
        }
        return needUpdate;
    }

    /**
     * 按"."分段比较版本号, 数字段按数值比较(10.0高于9.0)
     */
    private static int compareVersion(String v1, String v2) {
        // Segments are compared pairwise, and a missing segment counts as "0", so "2.0" equals
        // "2". All-digit segments compare as BigInteger, so "10" ranks above "9" and long numbers
        // cannot overflow. Any other pair compares as text ignoring case, so "0b" ranks above
        // "0a". The first unequal segment decides the result.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? new BigInteger(x).compareTo(new BigInteger(y))
                    : x.compareToIgnoreCase(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returns the installed versionName read through mContext, or "0" when the package cannot be
     * found. This string is what isUpdate compares with the server version.
     */
    public String getVersionCode(Context context) {
        String versionCode = "0";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(mContext
                    .getPackageName(), 0);
            versionCode = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * The dialog is built only when mContext is non-null, but the download starts in any case,
     * even if building the dialog threw.
     */
    public void showDownloadDialog() {
        try {
            if (null != mContext) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.soft_updating);
                // 给下载对话框增加进度条
                final LayoutInflater inflater = LayoutInflater.from(mContext);
                View v = inflater.inflate(R.layout.softupdate_progress, null);
                mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
                builder.setView(v);
                mDownloadDialog = builder.create();
                mDownloadDialog.show();
                mDownloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // The key listener returns true for every key, so back never cancels the
                        // dialog by default. Each physical press delivers a down and an up event.
                        // The first press takes keyCount to 2 and shows the toast. A second press
                        // within two seconds pushes it past 2, which closes the dialog, finishes
                        // the activity and exits the app.
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_BACK:
                                keyCount++;
                                if (keyCount > 2) {
                                    dialog.dismiss();
                                    mContext.finish();
                                    BaseApplication.getInstance().exit();
                                } else if (keyCount == 1) {
                                    Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            keyCount = 0;
                                        }
                                    }, 2000);
                                }
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(TAG, "updata error");
        }
        downloadApk();
    }

    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * Downloads only while external storage is mounted. Otherwise it returns without writing
     * anything, and the finally block still closes the dialog.
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String storageDirectory = LocalConfig.ROOT_PATH;
                    // The target folder is ROOT_PATH/appId/downloadPath, and it is created below
                    // if it is missing.
                    mSavePath = storageDirectory + File.separator + AppHelper.getInstance().getAppId() + File.separator + mContext.getResources().getString(R.string.downloadPath);
                    URL url = new URL(VersionControlHelper.getInstance().getDownloadUrl());
                    LogHelper.i(TAG, url.toString());
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    //获取apk总长度
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The file is named after the stored app name plus ".apk". installApk rebuilds
                    // the same path, so both must see the same app name.
                    File apkFile = new File(mSavePath, VersionControlHelper.getInstance().getAppName() + ".apk");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte buf[] = new byte[1024];
                    //本次读取的字节数
                    int numread;
                    // Each read sends DOWNLOADING with progress as count divided by the content
                    // length. For example, 500000 of 2000000 bytes gives 25. A read that returns
                    // no bytes marks the end: it sends DOWNLOAD_FINISH and leaves the loop.
                    do {
                        numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOADING);
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            LogHelper.i(TAG, "--------dowload is finish ------" + apkFile.getAbsolutePath());
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.flush();
                    fos.close();
                    is.close();
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setAction(Intent.ACTION_VIEW);
                LogHelper.i(TAG, AppHelper.getInstance().getFileUrl() + "hlapplist.aspx");
                Uri content_url = Uri.parse(AppHelper.getInstance().getFileUrl() + "hlapplist.aspx");
                intent.setData(content_url);
                mContext.startActivity(intent);
                if (mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                }
                BaseApplication.getInstance().exit();
                return;
            } finally {
                // 取消下载对话框显示
                if (mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                }

            }
        }
    }

    /**
     * Addresses the system package installer activity directly and passes the archive's
     * ApplicationInfo as an extra. It does nothing when the APK file is missing.
     */
    private void install() {
        Intent intent = new Intent();
        PackageManager pm = this.mContext.getPackageManager();
        File apkfile = new File(mSavePath, VersionControlHelper.getInstance().getAppName() + ".apk");
        if (apkfile.exists()) {
            intent.putExtra(
                    "com.android.packageinstaller.applicationInfo",
                    pm.getPackageArchiveInfo(
                            mSavePath + "/" + VersionControlHelper.getInstance().getAppName() + ".apk",
                            PackageManager.GET_ACTIVITIES).applicationInfo);
            intent.setData(Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), apkfile.toString())));
            intent.setClassName("com.android.packageinstaller",
                    "com.android.packageinstaller.InstallAppProgress");
            mContext.startActivity(intent);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this manager. That thread must therefore have a looper, normally the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOADING:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();

                    // The app exits right after handing the APK to the installer.
                    BaseApplication.getInstance().exit();
                    break;
                default:
                    break;
            }
        }

        ;

    };

    /**
     * Opens the APK through an ACTION_VIEW intent with the package-archive MIME type, and returns
     * silently when the file is missing.
     */
    private void installApk() {
        File apkfile = new File(mSavePath, VersionControlHelper.getInstance().getAppName() + ".apk");
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);

    }
}
