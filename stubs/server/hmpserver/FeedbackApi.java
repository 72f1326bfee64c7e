package hmpserver;

import com.belvodex.hmp_core.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Feedback of the stand-in: ZNZCall GetFeedbackList / SaveFeedback (Z18, Z19) and the REST
 * attachment calls GetAttachmentListByFKId, CreateAttachmentByFKId, DeleteAttachmentById
 * (R21, R24, R25). Feedback and replies start from seed/feedback.json; a saved feedback keeps its
 * attachment table; the uploaded files (ToolsApi) are then downloadable under the Description path.
 */
public class FeedbackApi {

    static final int PAGE = 10;

    /** all feedback, newest first: the list columns plus "UserName" and "Attachments" */
    public static final List<Map<String, Object>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    static final AtomicLong ids = new AtomicLong(1000);
    static final AtomicLong attachmentIds = new AtomicLong(5000);

    static final String[] COLUMNS = {"feedback_id", "feedback_content", "feedback_realname", "feedback_orgname",
            "feedback_reply", "feedback_date", "reply_date", "operate_date", "operate_user_name", "operate_real_name",
            "feedback_field1", "feedback_field2", "feedback_field3", "feedback_flag", "ProductName", "AuditingStr"};

    private static HmpServer server;

    public static void register(HmpServer s) {
        server = s;
        for (JsonElement e : HmpServer.seed("feedback").getAsJsonArray("Feedback")) {
            Map<String, Object> f = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) {
                f.put(c.getKey(), c.getValue().getAsString());
            }
            f.put("Attachments", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            feedbacks.add(f);
        }

        s.znz("GetFeedbackList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String user = MineApi.str(inField, "username");
                int p = 1;
                try {
                    p = Integer.parseInt(MineApi.str(inField, "PIndex"));
                } catch (NumberFormatException ignored) {
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                int skip = (Math.max(p, 1) - 1) * PAGE;
                synchronized (feedbacks) {
                    for (Map<String, Object> f : feedbacks) {
                        if (mine(f, user) && skip-- <= 0 && rows.size() < PAGE) {
                            rows.add(row(f));
                        }
                    }
                }
                return HmpServer.out(rows);
            }
        });
        s.znz("SaveFeedback", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String content = MineApi.str(inField, "content");
                JsonArray table = inTable.has("AttachmentList") ? inTable.getAsJsonArray("AttachmentList") : new JsonArray();
                if (content.trim().isEmpty() && table.size() == 0) {
                    return HmpServer.refuse("留言内容不能为空");
                }
                Map<String, Object> f = new LinkedHashMap<String, Object>();
                String id = String.valueOf(ids.incrementAndGet());
                String user = MineApi.str(inField, "username");
                f.put("UserName", user);
                f.put("feedback_id", id);
                f.put("feedback_content", content);
                f.put("feedback_realname", user);
                f.put("feedback_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                f.put("feedback_reply", "");
                f.put("ProductName", product(MineApi.str(inField, "product_id")));
                f.put("AuditingStr", "待回复");
                f.put("product_id", MineApi.str(inField, "product_id"));
                List<Map<String, Object>> atts = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
                for (JsonElement e : table) {
                    atts.add(serve(attachment(e.getAsJsonObject())));
                }
                f.put("Attachments", atts);
                feedbacks.add(0, f);
                Map<String, String> r = row(f);
                r.put("feeack_id", id);
                Map<String, Object> out = HmpServer.out(Collections.singletonList(r));
                HmpServer.setMsg(out, "1", "提交成功");
                return out;
            }
        });
        s.rest("/HMP_024/api/GetAttachmentListByFKId", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                Map<String, Object> f = find(req.param("id"));
                if (f == null) {
                    return HmpServer.envelope("0", "没有找到该留言", null);
                }
                int typeEx = 0;
                try {
                    typeEx = Integer.parseInt(req.param("TypeEx"));
                } catch (Exception ignored) {
                }
                List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> a : atts(f)) {
                    if (typeEx == 0 || (((Integer) a.get("AttachmentType")) & typeEx) != 0) {
                        res.add(a);
                    }
                }
                return HmpServer.ok(res);
            }
        });
        s.rest("/api/CreateAttachmentByFKId", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                JsonObject in = req.json();
                Map<String, Object> f = find(MineApi.str(in, "Id"));
                if (f == null) {
                    return HmpServer.envelope("0", "没有找到该留言", null);
                }
                if (in.has("AttachmentList") && in.get("AttachmentList").isJsonArray()) {
                    for (JsonElement e : in.getAsJsonArray("AttachmentList")) {
                        atts(f).add(serve(attachment(e.getAsJsonObject())));
                    }
                }
                return HmpServer.envelope("1", "保存成功", "");
            }
        });
        s.rest("/api/DeleteAttachmentById", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String id = MineApi.str(req.json(), "Id");
                synchronized (feedbacks) {
                    for (Map<String, Object> f : feedbacks) {
                        for (Iterator<Map<String, Object>> it = atts(f).iterator(); it.hasNext(); ) {
                            if (String.valueOf(it.next().get("AttachmentId")).equals(id)) {
                                it.remove();
                                return HmpServer.envelope("1", "删除成功", "");
                            }
                        }
                    }
                }
                return HmpServer.envelope("0", "附件不存在", "");
            }
        });
    }

    /**
     * F3: a file attachment's Description names a file the upload calls hold (ToolsApi); the server
     * keeps it under /FileManage/feedback/ and answers that path, voice (.amr) as .mp3 as the app expects.
     */
    static Map<String, Object> serve(Map<String, Object> a) {
        final String name = String.valueOf(a.get("Description"));
        if ((Integer) a.get("AttachmentType") == 1 || name.isEmpty() || !name.equals(new File(name).getName())) {
            return a;
        }
        String served = name.toLowerCase().endsWith(".amr") ? name.substring(0, name.length() - 4) + ".mp3" : name;
        a.put("Description", "/feedback/" + served);
        server.rest("/" + ApiConfig.FILE_MANAGE + "/feedback/" + served, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                File f = ToolsApi.uploaded(name);
                if (!f.exists()) {
                    return HmpServer.envelope("0", "文件不存在", null);
                }
                return Files.readAllBytes(f.toPath());
            }
        });
        return a;
    }

    static boolean mine(Map<String, Object> f, String user) {
        return "*".equals(f.get("UserName")) || String.valueOf(f.get("UserName")).equals(user);
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> atts(Map<String, Object> f) {
        return (List<Map<String, Object>>) f.get("Attachments");
    }

    static Map<String, Object> find(String id) {
        synchronized (feedbacks) {
            for (Map<String, Object> f : feedbacks) {
                if (String.valueOf(f.get("feedback_id")).equals(id)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** one list row; feedback_flag is the OR of its attachment types */
    public static Map<String, String> row(Map<String, Object> f) {
        int flag = 0;
        for (Map<String, Object> a : atts(f)) {
            flag |= (Integer) a.get("AttachmentType");
        }
        Map<String, String> r = new LinkedHashMap<String, String>();
        for (String c : COLUMNS) {
            Object v = f.get(c);
            r.put(c, v == null ? "" : String.valueOf(v));
        }
        r.put("feedback_flag", String.valueOf(flag));
        return r;
    }

    static Map<String, Object> attachment(JsonObject in) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        long id = 0;
        try {
            id = Long.parseLong(MineApi.str(in, "AttachmentId"));
        } catch (NumberFormatException ignored) {
        }
        a.put("AttachmentId", id == 0 ? attachmentIds.incrementAndGet() : id);
        a.put("AttachmentType", Integer.parseInt(MineApi.str(in, "AttachmentType")));
        a.put("Description", MineApi.str(in, "Description"));
        a.put("OriginalFileName", MineApi.str(in, "OriginalFileName"));
        a.put("Title", MineApi.str(in, "OriginalFileName"));
        a.put("Size", MineApi.str(in, "Size"));
        a.put("IsUpload", 1);
        return a;
    }

    /** the product's name from the catalogue's seed */
    static String product(String productId) {
        if (productId == null || productId.isEmpty() || "0".equals(productId)) {
            return "";
        }
        try {
            String name = findName(HmpServer.seed("catalog"), productId);
            return name == null ? productId : name;
        } catch (Exception e) {
            return productId;
        }
    }

    private static String findName(JsonElement e, String productId) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                String n = findName(c, productId);
                if (n != null) {
                    return n;
                }
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (productId.equals(MineApi.str(o, "Product_id")) && o.has("Product_name")) {
                return MineApi.str(o, "Product_name");
            }
            for (Map.Entry<String, JsonElement> c : o.entrySet()) {
                String n = findName(c.getValue(), productId);
                if (n != null) {
                    return n;
                }
            }
        }
        return null;
    }
}
