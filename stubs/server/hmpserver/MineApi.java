package hmpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Mine tab of the stand-in: footprint (R13), points and levels (R14, R15), QR codes (R16) and
 * the invitation SMS (R18). The footprint is what this server recorded of the user's views
 * (product summaries, video plays, news details) on top of seed/mine.json; the points are the
 * user's credit records, the level follows the ladder of the seed.
 */
public class MineApi {

    static final int PAGE = 10;

    /** UserName -> footprint entries, newest first */
    public static final Map<String, List<Map<String, String>>> footprints = new ConcurrentHashMap<String, List<Map<String, String>>>();
    /** UserName -> credit records, newest first */
    public static final Map<String, List<Map<String, String>>> credits = new ConcurrentHashMap<String, List<Map<String, String>>>();
    /** invitation SMS sent: {MobileNum, SendContent, UserName} */
    public static final List<Map<String, String>> smsSent = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private static JsonObject seed;

    public static void register(final HmpServer s) {
        seed = HmpServer.seed("mine");
        load("Footprint", footprints);
        load("Credit", credits);

        s.rest("/HMP_024/api/GetUserFootMark", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                List<Map<String, String>> all = list(footprints, req.user());
                int p = intParam(req, "PIndex");
                List<Map<String, String>> detail = page(all, p);
                Map<String, Object> year = new LinkedHashMap<String, Object>();
                year.put("yearInfo", detail.isEmpty() ? new SimpleDateFormat("yyyy").format(new Date()) : detail.get(0).get("operateDate").substring(0, 4));
                year.put("Detail", detail);
                Map<String, Object> res = new LinkedHashMap<String, Object>();
                res.put("Total", String.valueOf(all.size()));
                res.put("List", Collections.singletonList(year));
                return HmpServer.ok(res);
            }
        });
        s.rest("/HMP_024/api/GetUserCreditList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                List<Map<String, String>> all = list(credits, req.user());
                Map<String, Object> res = account(all);
                Map<String, Object> detail = new LinkedHashMap<String, Object>();
                detail.put("Total", String.valueOf(all.size()));
                detail.put("List", page(all, intParam(req, "PIndex")));
                res.put("UserCreditDetailList", detail);
                return HmpServer.ok(res);
            }
        });
        s.rest("/HMP_024/api/GetUserCredit", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return HmpServer.ok(account(list(credits, req.user())));
            }
        });
        s.rest("/HMP_024/api/GetQRcode", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                Map<String, String> z = new LinkedHashMap<String, String>();
                z.put("UserName", req.user());
                z.put("IosQrCodeUrl", "HMP_024/qrcode/ios.png");
                z.put("AndroidQrCodeUrl", "HMP_024/qrcode/android.png");
                z.put("MobileQrCodeUrl", "HMP_024/qrcode/mobile.png");
                z.put("PadQrCodeUrl", "HMP_024/qrcode/pad.png");
                return HmpServer.ok(z);
            }
        });
        for (final String name : new String[]{"ios", "android", "mobile", "pad"}) {
            s.rest("/HMP_024/qrcode/" + name + ".png", new HmpServer.Api() {
                public Object handle(HmpServer.Req req) throws Exception {
                    return qrImage(seed.get("AppDownloadUrl").getAsString() + "?platform=" + name);
                }
            });
        }
        s.rest("/HMP_024/api/RegisterCustomerInfo", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                JsonObject in = req.json();
                String mobile = str(in, "MobileNum");
                if (!mobile.matches("1\\d{10}")) {
                    return HmpServer.envelope("0", "手机号码不正确", null);
                }
                Map<String, String> sms = new LinkedHashMap<String, String>();
                sms.put("MobileNum", mobile);
                sms.put("SendContent", str(in, "SendContent"));
                sms.put("UserName", req.user());
                smsSent.add(sms);
                Map<String, String> z = new LinkedHashMap<String, String>();
                z.put("UserName", req.user());
                return HmpServer.envelope("1", "邀请短信已发送至" + mobile, z);
            }
        });

        // 足迹: record the user's views as the other modules answer them
        watch(s, "GetProductSummaryList", "浏览产品", "Product_id");
        watch(s, "SaveVideoPlayCount", "观看视频", "Video_id");
        final HmpServer.Api news = s.rest.get("/hmp_024/api/getnewsdetail");
        if (news != null) {
            s.rest("/HMP_024/api/GetNewsDetail", new HmpServer.Api() {
                public Object handle(HmpServer.Req req) throws Exception {
                    record(req.user(), "阅读新闻", "新闻 " + req.param("id"));
                    return news.handle(req);
                }
            });
        }
    }

    private static void watch(HmpServer s, String func, final String markName, final String key) {
        final HmpServer.Znz f = s.znz.get(func);
        if (f == null) {
            return;
        }
        s.znz(func, new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) throws Exception {
                record(req.user(), markName, key + " " + str(inField, key));
                return f.call(inField, inTable, req);
            }
        });
    }

    /** adds a footprint entry for the user */
    public static void record(String user, String markName, String content) {
        if (user == null) {
            return;
        }
        Date now = new Date();
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("dateInfo", new SimpleDateFormat("MM-dd").format(now));
        m.put("markName", markName);
        m.put("operateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        m.put("operateContent", content);
        list(footprints, user).add(0, m);
    }

    private static Map<String, Object> account(List<Map<String, String>> records) {
        int score = 0;
        for (Map<String, String> r : records) {
            score += Integer.parseInt(r.get("CreditAddScore"));
        }
        List<Map<String, String>> ladder = new ArrayList<Map<String, String>>();
        String level = "";
        // ladder from the highest level down, as the app draws it; LevelScore is the level's lowest score
        for (JsonElement e : seed.getAsJsonArray("CreditLevel")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, String> l = new LinkedHashMap<String, String>();
            l.put("LevelName", str(o, "LevelName"));
            l.put("LevelScore", str(o, "LevelScore"));
            ladder.add(l);
        }
        for (int i = ladder.size() - 1; i >= 0; i--) {
            if (score >= Integer.parseInt(ladder.get(i).get("LevelScore"))) {
                level = ladder.get(i).get("LevelName");
            }
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("UserCreditScore", String.valueOf(score));
        res.put("UserCreditLevel", level);
        res.put("CreditLevelList", ladder);
        return res;
    }

    /** a QR-like black and white code image for the text */
    static byte[] qrImage(String text) throws Exception {
        // The image has the three finder squares of a 21-module QR symbol, but every other cell
        // comes from a generator seeded by the text's hashCode, so unlike a real QR code it
        // encodes nothing and no reader gets the URL back from it.
        int n = 21, cell = 8;
        BufferedImage img = new BufferedImage(n * cell, n * cell, BufferedImage.TYPE_INT_RGB);
        long h = text.hashCode();
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                boolean finder = (x < 7 || x >= n - 7) && y < 7 || x < 7 && y >= n - 7;
                boolean dark;
                if (finder) {
                    int fx = x < 7 ? x : x - (n - 7), fy = y < 7 ? y : y - (n - 7);
                    dark = fx == 0 || fy == 0 || fx == 6 || fy == 6 || (fx >= 2 && fx <= 4 && fy >= 2 && fy <= 4);
                } else {
                    h = h * 6364136223846793005L + 1442695040888963407L;
                    dark = (h >>> 33 & 1) == 1;
                }
                int rgb = dark ? 0x000000 : 0xFFFFFF;
                for (int i = 0; i < cell; i++) {
                    for (int j = 0; j < cell; j++) {
                        img.setRGB(x * cell + i, y * cell + j, rgb);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void load(String key, Map<String, List<Map<String, String>>> into) {
        JsonObject byUser = seed.getAsJsonObject(key);
        for (Map.Entry<String, JsonElement> e : byUser.entrySet()) {
            List<Map<String, String>> l = Collections.synchronizedList(new ArrayList<Map<String, String>>());
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                Map<String, String> m = new LinkedHashMap<String, String>();
                for (Map.Entry<String, JsonElement> c : row.getAsJsonObject().entrySet()) {
                    m.put(c.getKey(), c.getValue().getAsString());
                }
                l.add(m);
            }
            into.put(e.getKey(), l);
        }
    }

    /** the user's list; a user the seed does not name starts from the "*" entries */
    static List<Map<String, String>> list(Map<String, List<Map<String, String>>> m, String user) {
        String u = user == null ? "" : user;
        synchronized (m) {
            List<Map<String, String>> l = m.get(u);
            if (l == null) {
                l = Collections.synchronizedList(new ArrayList<Map<String, String>>());
                List<Map<String, String>> def = m.get("*");
                if (def != null) {
                    for (Map<String, String> r : def) {
                        l.add(new LinkedHashMap<String, String>(r));
                    }
                }
                m.put(u, l);
            }
            return l;
        }
    }

    static List<Map<String, String>> page(List<Map<String, String>> all, int p) {
        List<Map<String, String>> res = new ArrayList<Map<String, String>>();
        synchronized (all) {
            for (int i = (Math.max(p, 1) - 1) * PAGE; i < all.size() && res.size() < PAGE; i++) {
                res.add(all.get(i));
            }
        }
        return res;
    }

    static int intParam(HmpServer.Req req, String name) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (Exception e) {
            return 1;
        }
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
