package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AndroidVideoCache (not served by any registry): a loopback HTTP proxy on 127.0.0.1
 * that streams a video to the player while caching it to a file (in the app's cache dir,
 * "video-cache"); once the whole file is cached, getProxyUrl hands out the file's URL instead.
 * Listeners hear the cached percentage on the main thread.
 */
public class HttpProxyCacheServer {

    private final File cacheDir;
    private final ServerSocket serverSocket;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<String, List<CacheListener>>();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "video-cache");
        cacheDir.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            throw new IllegalStateException("video cache proxy", e);
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        }, "video-cache-request").start();
                    } catch (Exception e) {
                        // closed
                    }
                }
            }
        }, "video-cache-proxy");
        t.setDaemon(true);
        t.start();
    }

    /** the cached file's URL when cached, else the proxy's URL for it */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        try {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<CacheListener>();
                listeners.put(url, list);
            }
            list.add(listener);
        }
    }

    public void unregisterCacheListener(CacheListener listener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(listener);
            }
        }
    }

    /**
     * Names the file by the hex of url.hashCode() plus the URL's last path segment, unlike
     * AndroidVideoCache, whose default names files by the MD5 of the URL; nothing here limits the
     * cache's size either, where the library trims it to 512 MB by default.
     */
    private File cacheFile(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + name);
    }

    private void notifyListeners(final String url, final File file, final int percents) {
        ui.post(new Runnable() {
            public void run() {
                List<CacheListener> list;
                synchronized (listeners) {
                    list = listeners.get(url) == null ? new ArrayList<CacheListener>()
                            : new ArrayList<CacheListener>(listeners.get(url));
                }
                for (CacheListener l : list) {
                    l.onCacheAvailable(file, url, percents);
                }
            }
        });
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            String requestLine = reader.readLine();
            long from = 0;
            String line;
            while ((line = reader.readLine()) != null && line.length() > 0) {
                if (line.toLowerCase().startsWith("range: bytes=")) {
                    from = Long.parseLong(line.substring(13, line.indexOf('-')).trim());
                }
            }
            String path = requestLine.split(" ")[1];
            String url = URLDecoder.decode(path.substring(1), "UTF-8");
            OutputStream out = socket.getOutputStream();
            File file = cacheFile(url);
            // Holding the lock across fetch makes any other request wait until the whole download
            // ends, and for an uncached URL the Range header is ignored and the body is sent from
            // byte 0 with 200; AndroidVideoCache serves concurrent clients of one URL from a
            // shared download and honours ranges.
            synchronized (this) {
                if (!file.exists()) {
                    fetch(url, file, out);
                    return;
                }
            }
            long length = file.length();
            String head = from > 0
                    ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (length - 1) + "/" + length + "\r\n"
                    : "HTTP/1.1 200 OK\r\n";
            out.write((head + "Content-Type: video/mp4\r\nContent-Length: " + (length - from)
                    + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            InputStream in = new FileInputStream(file);
            try {
                in.skip(from);
                copy(in, out);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // the player went away
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** streams the origin to the player and into the cache; the file is kept only when complete */
    private void fetch(String url, File file, OutputStream player) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (conn.getResponseCode() != 200) {
            player.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
            return;
        }
        long total = conn.getContentLength();
        player.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\n" + (total >= 0 ? "Content-Length: " + total + "\r\n" : "")
                + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
        File temp = new File(file.getPath() + ".download");
        InputStream in = conn.getInputStream();
        FileOutputStream cache = new FileOutputStream(temp);
        long done = 0;
        int percents = -1;
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                cache.write(buf, 0, n);
                if (player != null) {
                    try {
                        player.write(buf, 0, n);
                    } catch (Exception e) {
                        player = null; // keep caching without the player
                    }
                }
                done += n;
                int p = total > 0 ? (int) (done * 100 / total) : 0;
                if (p != percents) {
                    percents = p;
                    notifyListeners(url, temp, p);
                }
            }
        } finally {
            cache.close();
            in.close();
        }
        // An incomplete download is deleted here, unlike AndroidVideoCache, which keeps the
        // partial .download file and resumes from it.
        if (total < 0 || done == total) {
            temp.renameTo(file);
            notifyListeners(url, file, 100);
        } else {
            temp.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
    }
}
