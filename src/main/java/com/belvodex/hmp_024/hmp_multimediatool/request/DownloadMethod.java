/*
 * Downloads one file over HTTP in several threads into a folder, naming it after the last segment
 * of the URL. The constructor asks the server for the length and fails on a non-200 reply or
 * unknown size. download() sizes a .tmp file, gives each thread one byte range written at its own
 * offset, waits for all, rethrows a thread's failure and, unless paused, renames the file into
 * place before the final report. Progress is a running byte total shared by all threads.
 */
package com.belvodex.hmp_024.hmp_multimediatool.request;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 多线程下载附件：构造时取得文件大小，download()按线程分段下载到 dirPath/文件名，
 * 通过IDownloadListener回报已下载的字节数
 */
public class DownloadMethod {

    public int fileSize;
    public volatile boolean isPause;

    private int index;
    private String url;
    private int threadCount;
    private File saveFile;
    private int downloadSize = 0;

    public DownloadMethod(int index, String url, String dirPath, int threadCount, Context context) throws Exception {
        this.index = index;
        this.url = url;
        // Counts below 1 become 1, which also keeps download() from dividing by zero.
        this.threadCount = threadCount < 1 ? 1 : threadCount;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new Exception("download " + url + ": " + conn.getResponseCode());
        }
        fileSize = conn.getContentLength();
        conn.disconnect();
        if (fileSize <= 0) {
            throw new Exception("download " + url + ": unknown size");
        }
        String name = url.substring(url.lastIndexOf("/") + 1);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        saveFile = new File(dir, name);
    }

    /**
     * 开始下载，阻塞到所有线程结束
     */
    public void download(final IDownloadListener listener) throws Exception {
        File temp = new File(saveFile.getPath() + ".tmp");
        RandomAccessFile raf = new RandomAccessFile(temp, "rw");
        raf.setLength(fileSize);
        raf.close();
        // Ceiling division so the ranges cover every byte: 1000 bytes over 3 threads gives blocks
        // of 334, ranges 0-333, 334-667 and 668-999.
        int block = (fileSize + threadCount - 1) / threadCount;
        Thread[] threads = new Thread[threadCount];
        final Exception[] error = new Exception[1];
        for (int i = 0; i < threadCount; i++) {
            final int start = i * block;
            // The last range is cut at fileSize; with more threads than bytes, later ranges start
            // past the end and downloadRange skips them.
            final int end = Math.min(fileSize, start + block) - 1;
            final File target = temp;
            threads[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadRange(target, start, end, listener);
                    } catch (Exception e) {
                        error[0] = e;
                    }
                }
            });
            threads[i].start();
        }
        for (Thread t : threads) {
            t.join();
        }
        // Only one failure is kept; when several threads fail, the last to write error[0] is
        // thrown.
        if (error[0] != null) {
            throw error[0];
        }
        if (!isPause) {
            saveFile.delete();
            temp.renameTo(saveFile);
            // 文件就位后再报告下载完成
            listener.onDownload(index, downloadSize);
        }
    }

    private void downloadRange(File target, int start, int end, IDownloadListener listener) throws Exception {
        if (start > end) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // With one thread the whole body is read from offset 0 without a Range header, so no 206
        // check applies.
        if (threadCount > 1) {
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            // 服务器未按Range返回本段时，不能写到本段的位置
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                throw new Exception("download " + url + ": range " + start + "-" + end + " not served");
            }
        }
        InputStream in = conn.getInputStream();
        RandomAccessFile raf = new RandomAccessFile(target, "rw");
        raf.seek(start);
        byte[] buffer = new byte[8192];
        int remaining = end - start + 1;
        int len;
        // Each read asks for no more than the range has left, so extra bytes from the server never
        // reach the next range.
        while (remaining > 0 && !isPause && (len = in.read(buffer, 0, Math.min(buffer.length, remaining))) != -1) {
            raf.write(buffer, 0, len);
            remaining -= len;
            int now = addDownloadSize(len);
            // Totals below the full size are reported here; the full total is reported by
            // download() after the rename.
            if (now < fileSize) {
                listener.onDownload(index, now);
            }
        }
        raf.close();
        in.close();
        conn.disconnect();
        // 连接提前关闭，本段未下载完
        if (remaining > 0 && !isPause) {
            throw new Exception("download " + url + ": connection closed before " + (end - remaining + 1));
        }
    }

    /**
     * Synchronized because every thread adds to the shared total; returns the total including this
     * addition.
     */
    private synchronized int addDownloadSize(int len) {
        downloadSize += len;
        return downloadSize;
    }
}
