package hmpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in module for the product catalogue: REST GetSeriesList and GetProductContrastList (R8, R7),
 * ZNZCall GetSeriesList, GetProductList, GetProductSummaryList, GetProductSearchList, GetProductHotList,
 * SaveCollectProduct, GetCollectList, GetIllustratedBooksList, GetLearningFileList,
 * GetProductTonnageList (Z4-Z8, Z15-Z17, Z20-Z22), and the picture and learning files they name.
 * Data from seed/catalog.json; each user's collection is kept in memory while it runs.
 */
public class CatalogApi {

    static final List<Map<String, String>> SERIES = new ArrayList<Map<String, String>>();
    static final Map<String, Map<String, String>> PRODUCTS = new LinkedHashMap<String, Map<String, String>>();
    static final List<Map<String, String>> BOOKS = new ArrayList<Map<String, String>>();
    static final List<Map<String, String>> LEARNING = new ArrayList<Map<String, String>>();
    static final List<Map<String, String>> TONNAGE = new ArrayList<Map<String, String>>();
    static final Map<String, List<Map<String, String>>> PARAMS = new LinkedHashMap<String, List<Map<String, String>>>();
    /** UserName -> collected Product_ids */
    static final Map<String, Set<String>> COLLECT = new ConcurrentHashMap<String, Set<String>>();
    /** served file paths (for tests) */
    static final List<String> FILES = new ArrayList<String>();

    static final String[] SERIES_COLS = {"Series_id", "Series_name", "Series_pic", "Series_parentid", "Series_type", "S_Ordernum", "Series_src"};
    static final String[] LIST_COLS = {"Product_id", "Product_name", "Product_type", "Product_tonnage", "Product_describe",
            "Product_feverno", "Series_id", "Product_isnew", "Picture_idShow", "Picture_srcShow",
            "Picture_explainShow", "Picture_sizeShow", "P_Ordernum", "IsCollect"};
    static final String[] SEARCH_COLS = {"Product_id", "Product_name", "Product_type", "Product_feverno", "Series_id", "Product_isnew",
            "Picture_idShow", "Picture_srcShow", "Picture_explainShow", "Picture_sizeShow", "Picture_src", "P_Ordernum", "IsCollect"};
    static final String[] COLLECT_COLS = {"Product_id", "Product_name", "Product_type", "Product_feverno", "Root_Series_Name", "Series_Name",
            "Series_id", "Product_isnew", "Picture_idShow", "Picture_srcShow", "Picture_explainShow", "Picture_sizeShow",
            "Picture_src", "P_Ordernum", "IsCollect"};
    static final String[] HOT_COLS = {"Product_id", "Product_name", "Product_type", "Product_feverno", "Product_isnew"};

    public static void register(HmpServer s) throws Exception {
        JsonObject seed = HmpServer.seed("catalog");
        for (JsonElement e : seed.getAsJsonArray("series")) {
            SERIES.add(strings(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("products")) {
            Map<String, String> p = strings(e.getAsJsonObject());
            PRODUCTS.put(p.get("Product_id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("books")) {
            BOOKS.add(strings(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("learning")) {
            LEARNING.add(strings(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("tonnage")) {
            TONNAGE.add(strings(e.getAsJsonObject()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("params").entrySet()) {
            List<Map<String, String>> l = new ArrayList<Map<String, String>>();
            for (JsonElement p : e.getValue().getAsJsonArray()) {
                l.add(strings(p.getAsJsonObject()));
            }
            PARAMS.put(e.getKey(), l);
        }

        // pictures and learning files
        for (Map<String, String> m : SERIES) {
            picture(s, m.get("Series_pic"));
        }
        for (Map<String, String> m : PRODUCTS.values()) {
            picture(s, m.get("Picture_srcShow"));
            picture(s, m.get("Picture_explainShow"));
        }
        for (Map<String, String> m : BOOKS) {
            picture(s, m.get("PictureSrc"));
        }
        for (Map<String, String> m : LEARNING) {
            if (m.containsKey("text")) {
                serve(s, m.get("file_src"), m.get("text").getBytes(StandardCharsets.UTF_8));
            } else {
                picture(s, m.get("file_src"));
            }
        }

        s.rest("HMP_024/api/GetSeriesList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                List<Map<String, Object>> roots = new ArrayList<Map<String, Object>>();
                for (Map<String, String> r : SERIES) {
                    if (!"0".equals(r.get("Series_parentid"))) {
                        continue;
                    }
                    Map<String, Object> m = new LinkedHashMap<String, Object>(r);
                    List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
                    for (Map<String, String> c : SERIES) {
                        if (r.get("Series_id").equals(c.get("Series_parentid"))) {
                            children.add(new LinkedHashMap<String, Object>(c));
                        }
                    }
                    m.put("SeriesChildList", children);
                    roots.add(m);
                }
                return HmpServer.ok(roots);
            }
        });
        s.rest("HMP_024/api/GetProductContrastList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
                for (JsonElement e : req.json().getAsJsonArray("ProductContrastList")) {
                    String cid = e.getAsJsonObject().get("ProductContentId").getAsString();
                    for (Map<String, String> t : TONNAGE) {
                        if (t.get("ProductContentId").equals(cid)) {
                            Map<String, Object> m = new LinkedHashMap<String, Object>(t);
                            m.put("Product_content_id", cid);
                            m.put("ParamList", PARAMS.containsKey(cid) ? PARAMS.get(cid) : new ArrayList<Map<String, String>>());
                            out.add(m);
                        }
                    }
                }
                return HmpServer.ok(out);
            }
        });

        s.znz("GetSeriesList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                List<Map<String, String>> roots = new ArrayList<Map<String, String>>();
                List<Map<String, String>> children = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : SERIES) {
                    ("0".equals(r.get("Series_parentid")) ? roots : children).add(cols(r, SERIES_COLS));
                }
                return HmpServer.out(roots, children);
            }
        });
        s.znz("GetProductList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                // Series_id "0": the new products
                String sid = str(inField, "Series_id");
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                for (Map<String, String> p : PRODUCTS.values()) {
                    if ("0".equals(sid) ? "1".equals(p.get("Product_isnew")) : p.get("Series_id").equals(sid)) {
                        l.add(row(p, LIST_COLS, req.user()));
                    }
                }
                return HmpServer.out(l);
            }
        });
        s.znz("GetProductSummaryList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                Map<String, String> p = PRODUCTS.get(str(inField, "Product_id"));
                if (p != null) {
                    Map<String, String> m = row(p, LIST_COLS, req.user());
                    m.put("Product_remark", p.get("Product_remark"));
                    l.add(m);
                }
                return HmpServer.out(l);
            }
        });
        s.znz("GetProductSearchList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String key = str(inField, "Search_Info").trim().toLowerCase();
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                for (Map<String, String> p : PRODUCTS.values()) {
                    String text = (p.get("Product_name") + " " + p.get("Product_type") + " " + p.get("Product_describe")
                            + " " + p.get("Series_Name")).toLowerCase();
                    if (key.length() > 0 && text.contains(key)) {
                        l.add(row(p, SEARCH_COLS, req.user()));
                    }
                }
                return HmpServer.out(l);
            }
        });
        s.znz("GetProductHotList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                // 热门型号: by Product_feverno, at most 4
                List<Map<String, String>> all = new ArrayList<Map<String, String>>(PRODUCTS.values());
                Collections.sort(all, new Comparator<Map<String, String>>() {
                    public int compare(Map<String, String> a, Map<String, String> b) {
                        return Integer.parseInt(b.get("Product_feverno")) - Integer.parseInt(a.get("Product_feverno"));
                    }
                });
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                for (int i = 0; i < all.size() && i < 4; i++) {
                    l.add(cols(all.get(i), HOT_COLS));
                }
                return HmpServer.out(l);
            }
        });
        s.znz("SaveCollectProduct", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                Set<String> mine = collected(req.user());
                List<Map<String, String>> ids = new ArrayList<Map<String, String>>();
                List<JsonObject> records = new ArrayList<JsonObject>();
                records.add(inField);
                if (inTable.has("CollectRecordList")) {
                    for (JsonElement e : inTable.getAsJsonArray("CollectRecordList")) {
                        records.add(e.getAsJsonObject());
                    }
                }
                for (JsonObject r : records) {
                    if (!PRODUCTS.containsKey(str(r, "Product_id"))) {
                        return HmpServer.refuse("没有该产品 " + str(r, "Product_id"));
                    }
                }
                for (JsonObject r : records) {
                    String pid = str(r, "Product_id");
                    if ("1".equals(str(r, "IsCollect"))) {
                        mine.add(pid);
                    } else {
                        mine.remove(pid);
                    }
                    Map<String, String> m = new LinkedHashMap<String, String>();
                    m.put("Collect_record_id", user(req.user()) + "-" + pid);
                    ids.add(m);
                }
                return HmpServer.out(ids);
            }
        });
        s.znz("GetCollectList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String name = str(inField, "ProductName");
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                for (String pid : collected(req.user())) {
                    Map<String, String> p = PRODUCTS.get(pid);
                    if (p.get("Product_name").contains(name)) {
                        l.add(row(p, COLLECT_COLS, req.user()));
                    }
                }
                return HmpServer.out(l);
            }
        });
        s.znz("GetIllustratedBooksList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String pid = str(inField, "PRODUCT_ID");
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                for (Map<String, String> b : BOOKS) {
                    if (b.get("Product_id").equals(pid)) {
                        l.add(cols(b, "PictureExplain", "PictureSrc"));
                    }
                }
                return HmpServer.out(l);
            }
        });
        s.znz("GetLearningFileList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String pid = str(inField, "Product_id");
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                for (Map<String, String> f : LEARNING) {
                    if (f.get("product_id").equals(pid)) {
                        l.add(cols(f, "learningfile_id", "product_id", "file_src", "file_type"));
                    }
                }
                return HmpServer.out(l);
            }
        });
        s.znz("GetProductTonnageList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String pid = str(inField, "Product_id");
                List<Map<String, String>> l = new ArrayList<Map<String, String>>();
                for (Map<String, String> t : TONNAGE) {
                    if (t.get("Product_id").equals(pid)) {
                        l.add(new LinkedHashMap<String, String>(t));
                    }
                }
                return HmpServer.out(l);
            }
        });
    }

    /** the Product_ids the user has collected */
    public static Set<String> collected(String user) {
        Set<String> set = COLLECT.get(user(user));
        if (set == null) {
            set = Collections.synchronizedSet(new LinkedHashSet<String>());
            COLLECT.put(user(user), set);
        }
        return set;
    }

    private static String user(String user) {
        return user == null ? "" : user;
    }

    /** a picture of the path's own colour, as the avatars */
    private static void picture(HmpServer s, String path) throws Exception {
        if (path != null) {
            serve(s, path, ToolsApi.image(path.hashCode()));
        }
    }

    private static void serve(HmpServer s, String path, final byte[] bytes) {
        if (path == null || FILES.contains(path)) {
            return;
        }
        FILES.add(path);
        s.rest(path, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return bytes;
            }
        });
    }

    /** the product's columns, IsCollect for this user, Picture_src = the cover */
    private static Map<String, String> row(Map<String, String> p, String[] names, String user) {
        Map<String, String> m = cols(p, names);
        if (m.containsKey("IsCollect")) {
            m.put("IsCollect", collected(user).contains(p.get("Product_id")) ? "1" : "0");
        }
        if (m.containsKey("Picture_src")) {
            m.put("Picture_src", p.get("Picture_srcShow"));
        }
        return m;
    }

    private static Map<String, String> cols(Map<String, String> src, String... names) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String n : names) {
            m.put(n, src.containsKey(n) ? src.get(n) : "");
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }
}
