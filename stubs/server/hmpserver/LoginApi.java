package hmpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Server stand-in, login module (L1-L7 of the login helper): line test, version, device login,
 * SMS code, register-and-login, user info, error report. Data from seed/login.json; devices bound,
 * codes sent, logins and error reports are kept in memory.
 */
public class LoginApi {

    /** phone -> the 4-digit code "sent" by register (the SMS the device would receive) */
    public static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** device id -> UserName */
    public static final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    /** UserName -> user fields */
    public static final Map<String, Map<String, String>> users = new ConcurrentHashMap<String, Map<String, String>>();
    /** the answer of App/GetVersion; tests may change its fields */
    public static final Map<String, String> version = new ConcurrentHashMap<String, String>();
    /** error reports received by App/SaveAppException (request bodies) */
    public static final List<String> errors = new ArrayList<String>();

    private static HmpServer server;
    private static String appId;
    private static String advertImgUrl;
    private static List<Map<String, String>> menus;
    private static final Random random = new Random();

    public static void register(HmpServer s) {
        server = s;
        JsonObject seed = HmpServer.seed("login");
        appId = seed.get("appId").getAsString();
        advertImgUrl = seed.get("advertImgUrl").getAsString();
        version.putAll(HmpServer.GSON.<Map<String, String>>fromJson(seed.get("version"),
                new TypeToken<Map<String, String>>() { }.getType()));
        for (JsonElement u : seed.getAsJsonArray("users")) {
            Map<String, String> user = HmpServer.GSON.fromJson(u, new TypeToken<LinkedHashMap<String, String>>() { }.getType());
            users.put(user.get("UserName"), user);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("devices").entrySet()) {
            devices.put(e.getKey(), e.getValue().getAsString());
        }
        menus = HmpServer.GSON.fromJson(seed.get("menus"), new TypeToken<List<Map<String, String>>>() { }.getType());

        // L1 line test
        s.rest("/api/CheckApiStatus", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return appId.equals(req.param("appId")) ? tag("1", "OK") : tag("0", "unknown app " + req.param("appId"));
            }
        });
        // L2 version
        s.rest("/api/App/GetVersion", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                if (!appId.equals(req.param("appId"))) {
                    return tag("0", "unknown app " + req.param("appId"));
                }
                Map<String, Object> m = tag("1", "");
                m.putAll(version);
                return m;
            }
        });
        // L3 device login
        s.rest("/api/Login", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return login(req);
            }
        });
        // L4 SMS code
        s.rest("/api/register", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                if (!appId.equals(req.param("AppId"))) {
                    return tag("0", "应用不存在");
                }
                String phone = req.param("MobileNum");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return tag("0", "手机号码不正确");
                }
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                System.out.println("[HmpServer] SMS to " + phone + ": 验证码 " + code);
                return tag("1", "验证码已发送");
            }
        });
        // L5 register and login
        s.rest("/api/RegisterNext", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String phone = req.param("MobileNum");
                String code = phone == null ? null : codes.get(phone);
                if (code == null || !code.equals(req.param("RegistCode"))) {
                    return tag("0", "验证码错误");
                }
                codes.remove(phone);
                devices.put(req.param("DeviceId"), userOfPhone(phone));
                return login(req);
            }
        });
        // L7 user info (of the token's user)
        s.rest("/api/GetUserInfo", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String name = req.user();
                if (name == null) {
                    return tag("0", "token无效");
                }
                Map<String, Object> m = tag("1", "");
                m.putAll(users.get(name));
                return m;
            }
        });
        // L6 error report
        s.rest("/api/App/SaveAppException", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String body = req.text();
                if (body.trim().isEmpty()) {
                    return tag("0", "错误信息为空");
                }
                synchronized (errors) {
                    errors.add(body);
                }
                return tag("1", "保存成功");
            }
        });
        // the ad image named by the login answer
        s.rest("/" + advertImgUrl, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                BufferedImage img = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 80; y++) {
                    for (int x = 0; x < 48; x++) {
                        img.setRGB(x, y, new Color(230, 120 + y, 40).getRGB());
                    }
                }
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                return bo.toByteArray();
            }
        });
    }

    /** Tag "1" with token, user and menus for a bound device; "2" for an unknown device */
    static Map<String, Object> login(HmpServer.Req req) {
        if (!appId.equals(req.param("AppId"))) {
            return tag("0", "应用不存在");
        }
        String name = devices.get(String.valueOf(req.param("DeviceId")));
        Map<String, Object> m;
        // the ad goes with every answer: the app saves it before it looks at the Tag
        String host = req.exchange.getRequestHeaders().getFirst("Host");
        String ad = "http://" + host.replaceAll(":\\d+$", "") + ":" + HmpServer.PORTS[1] + "/" + advertImgUrl;
        if (name == null) {
            m = tag("2", "设备未注册，请用手机号注册");
            m.put("Token", "");
            m.put("AdvertImgUrl", ad);
            m.put("Menu", new ArrayList<Object>());
            return m;
        }
        Map<String, String> user = users.get(name);
        user.put("LastLoginDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.put("LastLoginEqmId", req.param("DeviceId"));
        user.put("LastLoginPlace", req.param("Location") == null ? "" : req.param("Location"));
        String token = UUID.randomUUID().toString().replace("-", "");
        server.tokens.put(token, name);
        m = tag("1", "登录成功");
        m.put("Token", token);
        m.put("AdvertImgUrl", ad);
        Map<String, String> u = new LinkedHashMap<String, String>();
        for (String k : new String[] {"UserName", "UserNum", "RealName", "Sex", "HeadImage"}) {
            u.put(k, user.get(k));
        }
        m.put("User", u);
        m.put("Menu", menus);
        return m;
    }

    /** the user with this phone; a new user for a phone not yet known */
    static String userOfPhone(String phone) {
        for (Map<String, String> u : users.values()) {
            if (phone.equals(u.get("MobileNum"))) {
                return u.get("UserName");
            }
        }
        Map<String, String> u = new LinkedHashMap<String, String>();
        u.put("UserName", phone);
        u.put("UserNum", "HL" + phone.substring(7));
        u.put("MobileNum", phone);
        u.put("RealName", phone);
        u.put("Sex", "");
        u.put("HeadImage", "");
        u.put("Burks", "1000");
        u.put("Remark", "");
        users.put(phone, u);
        return phone;
    }

    static Map<String, Object> tag(String tag, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Tag", tag);
        m.put("Message", message);
        return m;
    }
}
