package hmpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in module for the home and company-intro calls: REST GetIndexList, GetNewsList,
 * GetNewsDetail, GetOrgList (R11, R10, R12, R23) and ZNZCall GetVideoList, GetSalesPromotionList
 * (Z10, Z3). Data from seed/home.json. News list items may come without content; the detail
 * call gives it.
 */
public class HomeApi {

    public static void register(HmpServer s) {
        JsonObject seed = HmpServer.seed("home");
        final List<Map<String, Object>> videos = rows(seed, "videos");
        final List<Map<String, Object>> banners = rows(seed, "banners");
        final List<Map<String, Object>> news = rows(seed, "news");
        final List<Map<String, Object>> promotions = rows(seed, "promotions");
        final List<Map<String, Object>> orgs = rows(seed, "orgs");

        s.rest("/HMP_024/api/GetIndexList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                return HmpServer.ok(banners);
            }
        });
        s.rest("/HMP_024/api/GetNewsList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> n : news) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>(n);
                    item.remove("detail");
                    list.add(item);
                }
                return HmpServer.ok(list);
            }
        });
        s.rest("/HMP_024/api/GetNewsDetail", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String id = req.param("id");
                for (Map<String, Object> n : news) {
                    if (n.get("News_id").equals(id)) {
                        Map<String, Object> item = new LinkedHashMap<String, Object>(n);
                        item.put("News_content", item.remove("detail"));
                        return HmpServer.ok(item);
                    }
                }
                return HmpServer.envelope("0", "no news " + id, null);
            }
        });
        s.rest("/api/GetOrgList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String id = req.param("id");
                if (id == null) {
                    return HmpServer.ok(orgs);
                }
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> o : orgs) {
                    if (String.valueOf(o.get("ParentId")).equals(id)) {
                        list.add(o);
                    }
                }
                return HmpServer.ok(list);
            }
        });

        // Z10: Video_Page 1, 2, ... of the featured videos
        s.znz("GetVideoList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                String page = inField.has("Video_Page") ? inField.get("Video_Page").getAsString() : "1";
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Map<String, Object> v : videos) {
                    if (String.valueOf(v.get("page")).equals(page)) {
                        Map<String, String> row = strings(v);
                        row.remove("page");
                        list.add(row);
                    }
                }
                return HmpServer.out(list);
            }
        });
        // Z3: Promotion_count limits the list
        s.znz("GetSalesPromotionList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                int count = promotions.size();
                if (inField.has("Promotion_count") && inField.get("Promotion_count").getAsString().matches("\\d+")) {
                    count = Math.min(count, Integer.parseInt(inField.get("Promotion_count").getAsString()));
                }
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (int i = 0; i < count; i++) {
                    list.add(strings(promotions.get(i)));
                }
                return HmpServer.out(list);
            }
        });
    }

    private static List<Map<String, Object>> rows(JsonObject seed, String name) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                m.put(f.getKey(), v.getAsJsonPrimitive().isNumber() ? (Object) v.getAsLong() : v.getAsString());
            }
            list.add(m);
        }
        return list;
    }

    private static Map<String, String> strings(Map<String, Object> row) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            m.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return m;
    }
}
