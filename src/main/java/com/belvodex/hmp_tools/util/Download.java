package com.belvodex.hmp_tools.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_tools.config.FileConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片到FileConfig.IMAGE_PATH, 结果放在mBitmap
 */
public class Download {

    public Bitmap mBitmap;

    /**
     * 下载图片; 在后台线程中下载, 等待完成后返回(可在主线程调用)
     */
    public void DownloadImage(final String url, final String fileName) {
        // The download runs on its own thread, so Android's network-on-main-thread check is not
        // hit. The caller still blocks in join() below, and the timeouts bound that wait.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    File dir = new File(FileConfig.IMAGE_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // An existing file with the same name is overwritten.
                    file = new File(dir, fileName);
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // 网络停滞时不无限等待(调用方在主线程等待下载结束)
                    conn.setConnectTimeout(ConnecitonFactory.DEFAULT_TIMEOUT);
                    conn.setReadTimeout(ConnecitonFactory.DEFAULT_TIMEOUT);
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buf = new byte[4096];
                    int n;
                    // read returns -1 at the end of the stream. A blocking stream never returns 0
                    // for a non-empty buffer, so "> 0" ends the loop only at the end.
                    while ((n = is.read(buf)) > 0) {
                        fos.write(buf, 0, n);
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    // mBitmap is written on the worker thread. join() makes the write visible to
                    // the caller. On any failure mBitmap keeps its previous value.
                    mBitmap = BitmapFactory.decodeFile(file.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (file != null) {
                        file.delete();// 没下载完整的文件不留作缓存
                    }
                }
            }
        });
        thread.start();
        try {
            // If the caller is interrupted, this returns while the download may still run, and
            // mBitmap may not be set yet.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
