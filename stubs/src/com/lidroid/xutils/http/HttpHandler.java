/*
 * Runs one download on the thread that calls run, resuming with a Range request when asked and the
 * target already has bytes, and posts every callback to the main looper.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for xUtils 2 (not served by any registry): one download running on its own thread,
 * resuming from the bytes already in the target file when asked, with callbacks on the UI thread.
 */
public class HttpHandler<T> implements Runnable {

    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final String url;
    private final File target;
    private final boolean autoResume;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private volatile RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(String url, String target, boolean autoResume, RequestCallBack<T> callBack) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.callBack = callBack;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public void setRequestCallBack(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        state = State.CANCELLED;
        post(new Runnable() {
            public void run() {
                if (callBack != null) {
                    callBack.onCancelled();
                }
            }
        });
    }

    private void post(Runnable r) {
        ui.post(r);
    }

    @SuppressWarnings("unchecked")
    public void run() {
        state = State.STARTED;
        post(new Runnable() {
            public void run() {
                if (callBack != null) {
                    callBack.onStart();
                }
            }
        });
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long have = autoResume && target.exists() ? target.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (code != 206) {
                have = 0;
            }
            final long total = have + Math.max(conn.getContentLength(), 0);
            if (cancelled) {
                conn.disconnect();
                return;
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(target, have > 0);
            byte[] buf = new byte[8192];
            int n;
            long done = have;
            try {
                while (!cancelled && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    state = State.LOADING;
                    final long current = done;
                    // Posts onLoading after every chunk read, up to 8 KB each, whereas xUtils
                    // throttles progress callbacks by the callback's rate.
                    post(new Runnable() {
                        public void run() {
                            if (callBack != null && !cancelled) {
                                callBack.onLoading(total, current, false);
                            }
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled) {
                return;
            }
            state = State.SUCCESS;
            post(new Runnable() {
                public void run() {
                    if (callBack != null) {
                        callBack.onSuccess(new ResponseInfo<T>((T) target));
                    }
                }
            });
        } catch (final Exception e) {
            if (cancelled) {
                return;
            }
            state = State.FAILURE;
            post(new Runnable() {
                public void run() {
                    if (callBack != null) {
                        callBack.onFailure(new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
                    }
                }
            });
        }
    }
}
