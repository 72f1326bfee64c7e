package hmpserver;

import com.belvodex.hmp_core.config.ApiConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * Server stand-in, tool library files (F1 file info, F2 Base64 chunk upload, F4 APK, F5/F6 avatar
 * download/upload, F7 traffic). Uploaded chunks are written to a temp folder; avatars, the APK and
 * the traffic reports are kept in memory. Paths as ApiConfig gives them (file calls under FILE_MANAGE).
 */
public class ToolsApi {

    /** folder holding the uploaded files (F2) */
    public static File uploadDir;
    /** the APK bytes served for the newer version (F4) */
    public static byte[] apk;
    /** avatar path (e.g. HeadImage/x.jpg) -> image bytes (F5, F6) */
    public static final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
    /** chunks F2 still accepts before it answers as a dropped connection would; -1 = no limit (tests) */
    public static volatile int acceptChunks = -1;
    /** fpos of every chunk F2 accepted */
    public static final List<Long> chunkOffsets = new ArrayList<Long>();
    /** traffic reports received (F7): the form fields plus UserName */
    public static final List<Map<String, String>> traffic = new ArrayList<Map<String, String>>();

    private static HmpServer server;
    private static final AtomicInteger counter = new AtomicInteger();

    public static void register(HmpServer s) throws Exception {
        server = s;
        JsonObject seed = HmpServer.seed("tools");
        uploadDir = Files.createTempDirectory("hmp-uploads").toFile();
        uploadDir.deleteOnExit();
        String files = "/" + ApiConfig.FILE_MANAGE + "/";

        // F1 file info: the bytes already held for the file; a new file gets a unique server name
        s.rest(files + ApiConfig.GET_FILE_INFO, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String name = req.param("fileName");
                if (name == null || name.isEmpty() || !name.equals(new File(name).getName())) {
                    return HmpServer.envelope("0", "文件名不正确", null);
                }
                if (!new File(uploadDir, name).exists()) {
                    name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + counter.incrementAndGet() + "_" + name;
                }
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("UploadedBytes", new File(uploadDir, name).length());
                r.put("FileName", name);
                return HmpServer.ok(r);
            }
        });
        // F2 chunk upload: body = Base64 of the bytes from fpos; Tag "3" once TotalLength is held
        s.rest(files + ApiConfig.UPLOAD_FILE_BY_BASE64, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                String name = req.param("fileName");
                if (name == null || name.isEmpty() || !name.equals(new File(name).getName())) {
                    return HmpServer.envelope("0", "文件名不正确", null);
                }
                if (acceptChunks == 0) {
                    throw new java.io.IOException("connection lost");
                }
                if (acceptChunks > 0) {
                    acceptChunks--;
                }
                long fpos = Long.parseLong(req.param("fpos"));
                long total = Long.parseLong(req.param("TotalLength"));
                byte[] bytes = Base64.getMimeDecoder().decode(req.text());
                File f = new File(uploadDir, name);
                if (fpos > f.length()) {
                    return HmpServer.envelope("0", "偏移量不正确", f.length());
                }
                RandomAccessFile raf = new RandomAccessFile(f, "rw");
                try {
                    raf.seek(fpos);
                    raf.write(bytes);
                } finally {
                    raf.close();
                }
                synchronized (chunkOffsets) {
                    chunkOffsets.add(fpos);
                }
                return HmpServer.envelope(f.length() >= total ? "3" : "1", "", f.length());
            }
        });

        // F4 the APK of the newer version (under the web URL)
        JsonObject a = seed.getAsJsonObject("apk");
        apk = new byte[a.get("size").getAsInt()];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        apk[0] = 'P';
        apk[1] = 'K';
        s.rest("/" + a.get("path").getAsString(), new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return apk;
            }
        });

        // F5 avatars of the seed
        for (JsonElement e : seed.getAsJsonArray("avatars")) {
            String path = e.getAsJsonObject().get("path").getAsString();
            putAvatar(path, image(e.getAsJsonObject().get("user").getAsString().hashCode()));
        }
        // F6 avatar upload (multipart file), Result = the new path; the user's HeadImage is set
        s.rest(files + ApiConfig.UPLOAD_HEAD_IMAGE, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String user = req.user();
                if (user == null) {
                    return HmpServer.envelope("0", "token无效", "");
                }
                byte[] file = multipartFile(req);
                if (file == null || file.length == 0) {
                    return HmpServer.envelope("0", "没有上传文件", "");
                }
                String path = "HeadImage/" + user + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                        + counter.incrementAndGet() + ".jpg";
                putAvatar(path, file);
                Map<String, String> u = LoginApi.users.get(user);
                if (u != null) {
                    u.put("HeadImage", path);
                }
                return HmpServer.envelope("1", "上传成功", path);
            }
        });

        // F7 traffic of a day
        s.rest(ApiConfig.SAVE_NETWORK_TRAFFIC, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String user = req.user();
                if (user == null) {
                    return HmpServer.envelope("0", "token无效", null);
                }
                Map<String, String> m = new LinkedHashMap<String, String>();
                m.put("UserName", user);
                for (String k : new String[] {"GprsUpload", "WifiUpload", "GprsDownload", "WifiDownload"}) {
                    String v = req.param(k);
                    if (v == null || !v.matches("-?\\d+")) {
                        return HmpServer.envelope("0", k + "不正确", null);
                    }
                    m.put(k, v);
                }
                m.put("TrafficDate", req.param("TrafficDate"));
                synchronized (traffic) {
                    traffic.add(m);
                }
                return HmpServer.envelope("1", "保存成功", null);
            }
        });
    }

    /** the uploaded file (F2) with this server name */
    public static File uploaded(String name) {
        return new File(uploadDir, name);
    }

    private static void putAvatar(final String path, byte[] bytes) {
        avatars.put(path, bytes);
        server.rest("/" + ApiConfig.FILE_MANAGE + "/" + path, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return avatars.get(path);
            }
        });
    }

    static byte[] image(int seed) throws Exception {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(seed & 0xffffff);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", bo);
        return bo.toByteArray();
    }

    /** the content of the first file part of a multipart/form-data body */
    private static byte[] multipartFile(HmpServer.Req req) {
        String ct = req.exchange.getRequestHeaders().getFirst("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] end = ("\r\n--" + ct.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int stop = text.indexOf(new String(end, StandardCharsets.ISO_8859_1), start);
        if (start < 0 || stop < 0) {
            return null;
        }
        return text.substring(start + 4, stop).getBytes(StandardCharsets.ISO_8859_1);
    }
}
