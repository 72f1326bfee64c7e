package hmpserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end (not available): a small HTTP server on 127.0.0.1 that
 * answers the REST calls, the ZNZCall RPC and the file calls in the envelopes the app parses.
 * Each area registers its calls in its own module class (registered in start()); data comes from
 * stubs/server/seed/*.json and state is kept while it runs.
 */
public class HmpServer implements HttpHandler {

    /** connector port and web/file port that NetWorkCheck names for APP_TYPE 0 */
    public static final int[] PORTS = {17777, 16666};
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static HmpServer instance;

    /** answers a REST call: the returned object is sent as JSON (a String or byte[] as is) */
    public interface Api {
        Object handle(Req req) throws Exception;
    }

    /** answers one ZNZCall function: returns the envelope's Result ({OutField, OutTable}) */
    public interface Znz {
        Object call(JsonObject inField, JsonObject inTable, Req req) throws Exception;
    }

    public final Map<String, Api> rest = new ConcurrentHashMap<String, Api>();
    public final Map<String, Znz> znz = new ConcurrentHashMap<String, Znz>();
    /** token -> UserName, filled by the login calls */
    public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** set true to make the server answer nothing (the connection is closed) */
    public volatile boolean silent;
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    public static synchronized HmpServer start() {
        if (instance == null) {
            HmpServer s = new HmpServer();
            try {
                for (int port : PORTS) {
                    HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                    hs.createContext("/", s);
                    hs.setExecutor(Executors.newCachedThreadPool());
                    hs.start();
                    s.servers.add(hs);
                }
                s.rest("/HMP_024/api/ZNZCall", new Api() {
                    public Object handle(Req req) throws Exception {
                        return instance.callZnz(req);
                    }
                });
                LoginApi.register(s);
                ToolsApi.register(s);
                HomeApi.register(s);
                CatalogApi.register(s);
                VideoApi.register(s);
                MineApi.register(s);
                FeedbackApi.register(s);
                CustomerApi.register(s);
                ServiceApi.register(s);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            instance = s;
        }
        return instance;
    }

    public static HmpServer get() {
        return start();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("HmpServer on 127.0.0.1:" + Arrays.toString(PORTS));
        Thread.currentThread().join();
    }

    public void rest(String path, Api api) {
        rest.put(key(path), api);
    }

    public void znz(String funcName, Znz f) {
        znz.put(funcName, f);
    }

    private static String key(String path) {
        String p = path.replaceAll("/+", "/").toLowerCase();
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        return p;
    }

    /** envelope A / B with Tag "1" */
    public static Map<String, Object> ok(Object result) {
        return envelope("1", "", result);
    }

    public static Map<String, Object> envelope(String tag, String message, Object result) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("Tag", tag);
        m.put("Message", message);
        m.put("Result", result);
        return m;
    }

    /** ZNZCall Result: OutField RETVAL/RETMSG and the given tables */
    @SafeVarargs
    public static Map<String, Object> out(List<? extends Map<String, ?>>... tables) {
        Map<String, Object> outField = new LinkedHashMap<String, Object>();
        outField.put("RETVAL", "1");
        outField.put("RETMSG", "");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("OutField", outField);
        m.put("OutTable", Arrays.asList(tables));
        return m;
    }

    /** an out() whose RETVAL "0" says the function refused, RETMSG why */
    public static Map<String, Object> refuse(String msg) {
        Map<String, Object> out = out(new ArrayList<Map<String, String>>());
        setMsg(out, "0", msg);
        return out;
    }

    @SuppressWarnings("unchecked")
    public static void setMsg(Map<String, Object> out, String retval, String msg) {
        Map<String, Object> of = (Map<String, Object>) out.get("OutField");
        of.put("RETVAL", retval);
        of.put("RETMSG", msg);
    }

    /** the seed file stubs/server/seed/NAME.json */
    public static JsonObject seed(String name) {
        try {
            Reader r = new InputStreamReader(new FileInputStream(new File("stubs/server/seed", name + ".json")), StandardCharsets.UTF_8);
            try {
                return JsonParser.parseReader(r).getAsJsonObject();
            } finally {
                r.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    private Object callZnz(Req req) throws Exception {
        JsonObject in = JsonParser.parseString(req.param("param")).getAsJsonObject();
        String func = in.get("FuncName").getAsString();
        Znz f = znz.get(func);
        if (f == null) {
            return envelope("0", "unknown function " + func, null);
        }
        JsonObject inField = in.has("InField") && in.get("InField").isJsonObject() ? in.getAsJsonObject("InField") : new JsonObject();
        JsonObject inTable = in.has("InTable") && in.get("InTable").isJsonObject() ? in.getAsJsonObject("InTable") : new JsonObject();
        // the envelope's Tag and Message are what the function computed
        Map<?, ?> res = (Map<?, ?>) f.call(inField, inTable, req);
        Map<?, ?> outField = (Map<?, ?>) res.get("OutField");
        return envelope(String.valueOf(outField.get("RETVAL")), String.valueOf(outField.get("RETMSG")), res);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            if (silent) {
                ex.close();
                return;
            }
            Req req = new Req(ex);
            Api api = rest.get(key(req.path));
            Object res;
            int code = 200;
            if (api == null) {
                code = 404;
                res = envelope("0", "not found " + req.path, null);
            } else {
                res = api.handle(req);
                code = ex.getResponseHeaders().containsKey("X-Status") ? Integer.parseInt(ex.getResponseHeaders().getFirst("X-Status")) : code; // e.g. 206 for a byte range
            }
            byte[] out;
            if (res instanceof byte[]) {
                out = (byte[]) res;
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            } else {
                out = (res instanceof String ? (String) res : GSON.toJson(res)).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            OutputStream os = ex.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] out = GSON.toJson(envelope("0", String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
            }
            ex.close();
        }
    }

    /** one request: path, query and form parameters, raw body */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final HttpExchange exchange;
        private Map<String, String> form;

        Req(HttpExchange ex) throws Exception {
            exchange = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            query = parse(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
            body = bo.toByteArray();
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }

        /** a query parameter, else a form field of the body */
        public String param(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            if (form == null) {
                String ct = exchange.getRequestHeaders().getFirst("Content-Type");
                form = ct != null && ct.contains("x-www-form-urlencoded") ? parse(text()) : new LinkedHashMap<String, String>();
            }
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        /** the UserName the request's token belongs to, or null */
        public String user() {
            String t = param("token");
            return t == null ? null : instance.tokens.get(t);
        }

        static Map<String, String> parse(String s) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            if (s == null || s.isEmpty()) {
                return m;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                try {
                    m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    m.put(k, v);
                }
            }
            return m;
        }
    }
}
