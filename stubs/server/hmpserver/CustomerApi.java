package hmpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Customers of the stand-in: my customers (R1), add (R2), detail get/save (R3, R4), the whole org
 * list (R5, the orgs of seed/home.json that GetOrgList serves), a customer's actions (R6), the
 * product recommendation SMS (R17), claim (R19) and the pending customers (R22). Customers
 * (seed/customer.json) belong to the user in "Owner"; pending ones have no owner until claimed.
 */
public class CustomerApi {

    static final int PAGE = 10;

    /** all customers, each with "Owner" (UserName, "" = pending) */
    public static final List<Map<String, String>> customers = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** recommendation SMS sent: {MobileNum, UserName, SendContent, Sender} */
    public static final List<Map<String, String>> smsSent = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    static final Map<String, List<Map<String, String>>> actions = new LinkedHashMap<String, List<Map<String, String>>>();
    static final List<Map<String, Object>> orgs = new ArrayList<Map<String, Object>>();

    private static final String[] DETAIL = {"UserName", "State", "City", "UserTrade", "UserRealname", "UserSex",
            "MobileNum", "QQNum", "WechatNum", "Position", "Company", "MailBox", "OrgId", "OrgName"};

    public static void register(HmpServer s) {
        JsonObject seed = HmpServer.seed("customer");
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            customers.add(strings(e.getAsJsonObject()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("actions").entrySet()) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                list.add(strings(a.getAsJsonObject()));
            }
            actions.put(e.getKey(), list);
        }
        for (JsonElement e : HmpServer.seed("home").getAsJsonArray("orgs")) {
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.put(f.getKey(), f.getValue().getAsJsonPrimitive().isNumber() ? (Object) f.getValue().getAsLong() : f.getValue().getAsString());
            }
            orgs.add(o);
        }

        // R1: my customers, UserRealname contains the name, paged
        s.rest("/HMP_024/api/GetUserCustomerList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                List<Map<String, String>> all = new ArrayList<Map<String, String>>();
                for (Map<String, String> c : snapshot()) {
                    if (c.get("Owner").equals(req.user()) && nameMatches(c, req.param("UserRealname"))) {
                        all.add(c);
                    }
                }
                return HmpServer.ok(page(all, req));
            }
        });
        // R22: pending customers, filtered by province (State), org (OrgId and the orgs under it) and name
        s.rest("/HMP_024/api/GetCustomBizList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String state = blank(req.param("State"));
                String org = blank(req.param("OrgId"));
                List<Map<String, String>> all = new ArrayList<Map<String, String>>();
                for (Map<String, String> c : snapshot()) {
                    if (c.get("Owner").isEmpty() && nameMatches(c, req.param("UserRealname"))
                            && (state == null || c.get("State").equals(state))
                            && (org == null || under(c.get("OrgId"), org))) {
                        all.add(c);
                    }
                }
                return HmpServer.ok(page(all, req));
            }
        });
        // R19: claim a pending customer for the inviter
        s.rest("/HMP_024/api/SetUserCustomerBizFlag", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                JsonObject in = req.json();
                Map<String, String> c = find(str(in, "UserName"));
                if (c == null) {
                    return HmpServer.envelope("0", "客户不存在", null);
                }
                synchronized (c) {
                    if (!c.get("Owner").isEmpty()) {
                        return HmpServer.envelope("0", "该客户已被接洽", null);
                    }
                    String inviter = str(in, "Inviter");
                    c.put("Owner", inviter.isEmpty() ? req.user() : inviter);
                    c.put("OperateDate", now());
                }
                return HmpServer.envelope("1", "关联成功", "");
            }
        });
        // R2: a new customer of the caller; the mobile number is the key
        s.rest("/HMP_024/api/AddUserCustomerInfo", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                JsonObject in = req.json();
                String mobile = str(in, "MobileNum");
                String name = str(in, "UserRealname");
                if (name.isEmpty() || !mobile.matches("1[3-9]\\d{9}")) {
                    return HmpServer.envelope("0", "姓名或手机号码不正确", null);
                }
                for (Map<String, String> c : snapshot()) {
                    if (c.get("MobileNum").equals(mobile)) {
                        return HmpServer.envelope("0", "该手机号码已是客户", null);
                    }
                }
                Map<String, String> c = new LinkedHashMap<String, String>();
                for (String k : DETAIL) {
                    c.put(k, "");
                }
                c.put("UserName", "m" + mobile);
                c.put("Owner", req.user());
                c.put("UserRealname", name);
                c.put("MobileNum", mobile);
                c.put("Company", str(in, "Company"));
                c.put("Position", str(in, "Position"));
                c.put("RecentOperation", "");
                c.put("LastLoginDate", "");
                c.put("OperateDate", now());
                customers.add(c);
                return HmpServer.envelope("1", "添加成功", "");
            }
        });
        // R3
        s.rest("/HMP_024/api/GetUserCustomerInfo", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                Map<String, String> c = find(str(req.json(), "UserName"));
                if (c == null) {
                    return HmpServer.envelope("0", "客户不存在", null);
                }
                Map<String, String> d = new LinkedHashMap<String, String>();
                for (String k : DETAIL) {
                    d.put(k, c.get(k));
                }
                return HmpServer.ok(d);
            }
        });
        // R4: only the owner saves
        s.rest("/HMP_024/api/SaveUserCustomerInfo", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                JsonObject in = req.json();
                Map<String, String> c = find(str(in, "UserName"));
                if (c == null || !c.get("Owner").equals(req.user())) {
                    return HmpServer.envelope("0", "客户不存在", null);
                }
                for (String k : DETAIL) {
                    if (in.has(k) && !in.get(k).isJsonNull()) {
                        c.put(k, in.get(k).getAsString());
                    }
                }
                c.put("OperateDate", now());
                return HmpServer.envelope("1", "保存成功", "");
            }
        });
        // R5
        s.rest("/api/GetAllOrgList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return HmpServer.ok(orgs);
            }
        });
        // R6
        s.rest("/HMP_024/api/GetUserActionList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                List<Map<String, String>> list = actions.get(str(req.json(), "UserName"));
                return HmpServer.ok(list == null ? new ArrayList<Map<String, String>>() : list);
            }
        });
        // R17: the recommendation SMS to a customer
        s.rest("/HMP_024/api/SendMsgToCustomer", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                JsonObject in = req.json();
                String mobile = str(in, "MobileNum");
                if (!mobile.matches("1[3-9]\\d{9}")) {
                    return HmpServer.envelope("0", "手机号码不正确", null);
                }
                Map<String, String> sms = new LinkedHashMap<String, String>();
                sms.put("MobileNum", mobile);
                sms.put("UserName", str(in, "UserName"));
                sms.put("SendContent", str(in, "SendContent"));
                sms.put("Sender", req.user());
                smsSent.add(sms);
                Map<String, String> z = new LinkedHashMap<String, String>();
                z.put("UserName", req.user());
                z.put("AndroidQrCodeUrl", "HMP_024/qrcode/android.png");
                return HmpServer.envelope("1", "已发送至" + mobile, z);
            }
        });
    }

    static List<Map<String, String>> snapshot() {
        synchronized (customers) {
            return new ArrayList<Map<String, String>>(customers);
        }
    }

    static Map<String, String> find(String userName) {
        for (Map<String, String> c : snapshot()) {
            if (c.get("UserName").equals(userName)) {
                return c;
            }
        }
        return null;
    }

    /** the org or one of its ancestors is the given org */
    static boolean under(String orgId, String ancestor) {
        String id = orgId;
        for (int guard = 0; id != null && guard < 20; guard++) {
            if (id.equals(ancestor)) {
                return true;
            }
            String parent = null;
            for (Map<String, Object> o : orgs) {
                if (String.valueOf(o.get("OrgId")).equals(id)) {
                    parent = String.valueOf(o.get("ParentId"));
                }
            }
            id = parent;
        }
        return false;
    }

    static boolean nameMatches(Map<String, String> c, String name) {
        return blank(name) == null || c.get("UserRealname").contains(name.trim());
    }

    /** null for a missing, empty or "null" parameter (the app sends an unset field as "null") */
    static String blank(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }

    static Map<String, Object> page(List<Map<String, String>> all, HmpServer.Req req) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(req.param("PIndex")));
        } catch (Exception e) {
            p = 1;
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = (p - 1) * PAGE; i < all.size() && list.size() < PAGE; i++) {
            Map<String, String> c = new LinkedHashMap<String, String>(all.get(i));
            c.remove("Owner");
            list.add(c);
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("Total", String.valueOf(all.size()));
        res.put("List", list);
        return res;
    }

    static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> f : o.entrySet()) {
            m.put(f.getKey(), f.getValue().getAsString());
        }
        return m;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
