package hmpserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in module for the calls no screen reaches: the Validate.asmx SOAP service, SAPCall,
 * GetMapUserName (R26, R27) and ZNZCall GetNewsList, GetIndexList, GetPictureList,
 * GetVehicleVideoList (Z1, Z2, Z9, Z14). News, banners and videos come from seed/home.json,
 * pictures from seed/service.json; SAP calls received are kept in {@link #sapCalls}.
 */
public class ServiceApi {

    public static final List<JsonObject> sapCalls = new ArrayList<JsonObject>();

    public static void register(HmpServer s) {
        JsonObject home = HmpServer.seed("home");
        final JsonObject seed = HmpServer.seed("service");
        final List<Map<String, String>> news = rows(home, "news");
        final List<Map<String, String>> banners = rows(home, "banners");
        final List<Map<String, String>> videos = rows(home, "videos");
        final List<Map<String, String>> pictures = rows(seed, "pictures");

        s.rest("/api/Validate.asmx", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(req.body));
                Element call = first(doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0));
                Element user = null;
                for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && "UserName".equalsIgnoreCase(n.getLocalName())) {
                        user = (Element) n;
                    }
                }
                String body;
                if (user == null) {
                    body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>UserName is required</faultstring></soap:Fault>";
                } else {
                    String valid = LoginApi.users.containsKey(user.getTextContent()) ? "1" : "0";
                    String m = call.getLocalName();
                    body = "<" + m + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + m + "Result>" + valid
                            + "</" + m + "Result></" + m + "Response>";
                }
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + body + "</soap:Body></soap:Envelope>";
            }
        });
        s.rest("/api/SAPCall", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                JsonObject in = req.json();
                synchronized (sapCalls) {
                    sapCalls.add(in);
                }
                int rows = 0;
                if (in.has("InTable") && in.get("InTable").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> t : in.getAsJsonObject("InTable").entrySet()) {
                        rows += t.getValue().getAsJsonArray().size();
                    }
                }
                boolean ok = in.has("InField") && in.get("InField").isJsonObject() && in.getAsJsonObject("InField").size() > 0;
                Map<String, String> outField = new LinkedHashMap<String, String>();
                outField.put("RET_VAL", ok ? "S" : "E");
                outField.put("RET_MSG", ok ? in.get("SAPName").getAsString() + ": " + rows + " rows" : "InField is empty");
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                result.put("OutField", outField);
                result.put("OutTable", new ArrayList<Object>());
                return ok ? HmpServer.ok(result) : HmpServer.envelope("0", outField.get("RET_MSG"), result);
            }
        });
        s.rest("/api/GetMapUserName", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                String user = req.user();
                String sys = req.param("mapSys");
                if (user == null || sys == null || !seed.getAsJsonObject("mapUsers").has(sys)) {
                    return HmpServer.envelope("0", "no map user for " + sys, null);
                }
                return HmpServer.ok(seed.getAsJsonObject("mapUsers").get(sys).getAsString() + user);
            }
        });
        s.znz("GetNewsList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                return HmpServer.out(limit(news, inField, "News_count"));
            }
        });
        s.znz("GetIndexList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                return HmpServer.out(limit(banners, inField, "Info_count"));
            }
        });
        s.znz("GetPictureList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                return HmpServer.out(select(select(pictures, "picture_type", inField, "Picture_type"),
                        "usetable_id", inField, "PRODUCT_ID"));
            }
        });
        s.znz("GetVehicleVideoList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                return HmpServer.out(select(videos, "Video_classification", inField, "Video_type"));
            }
        });
    }

    private static Element first(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** the first COUNT rows, all when the count is empty */
    private static List<Map<String, String>> limit(List<Map<String, String>> rows, JsonObject inField, String count) {
        String n = inField.has(count) ? inField.get(count).getAsString() : "";
        return n.isEmpty() ? rows : rows.subList(0, Math.min(rows.size(), Integer.parseInt(n)));
    }

    /** the rows whose COLUMN equals the InField value, all when that value is empty */
    private static List<Map<String, String>> select(List<Map<String, String>> rows, String column, JsonObject inField, String field) {
        String v = inField.has(field) ? inField.get(field).getAsString() : "";
        if (v.isEmpty()) {
            return rows;
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : rows) {
            if (v.equals(r.get(column))) {
                list.add(r);
            }
        }
        return list;
    }

    private static List<Map<String, String>> rows(JsonObject seed, String name) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                m.put(f.getKey(), f.getValue().getAsString());
            }
            list.add(m);
        }
        return list;
    }
}
