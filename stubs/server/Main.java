/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file starts it: it
 * loads stubs/data.json through Data, opens HTTPS on <bindIp>:9200 (the app's API, Constants.BASEURL)
 * and <bindIp>:9999 (the video platform) with the key pair of a PKCS12 keystore, routes each request
 * by method and path to the handlers the area classes register (one line per area in
 * registerAreas), checks the access_token of every non-open route, writes JSON answers and logs each
 * request line to the log file. Handlers run one at a time under a global lock, so the in-memory
 * data needs no further synchronisation.
 * Usage: java -cp target/stub-server:gson.jar server.Main <bindIp> <keystore.p12> <storePassword> <dataFile> <logFile>
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Main {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static PrintStream logOut;

    /** Every area adds its endpoints here, one line each. */
    static void registerAreas(Router api, Router video) {
        Auth.register(api, video);
        Start.register(api, video);
        Video.register(api, video);
        Finance.register(api);
        Complaints.register(api);
        Warnings.register(api);
        Home.register(api, video);
        Sample.register(api);
        Stock.register(api, video);
    }

    public static void main(String[] a) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (a.length < 5) {
            System.err.println("usage: server.Main <bindIp> <keystore.p12> <storePassword> <dataFile> <logFile> [watchPid]");
            System.exit(2);
        }
        logOut = new PrintStream(new FileOutputStream(a[4], true), true, "UTF-8");
        Data.load(a[3]);
        char[] pass = a[2].toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(a[1])) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        Router api = new Router("api"), video = new Router("video");
        registerAreas(api, video);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        for (Object[] s : new Object[][]{{9200, api}, {9999, video}}) {
            HttpsServer srv = HttpsServer.create(new InetSocketAddress(a[0], (Integer) s[0]), 50);
            srv.setHttpsConfigurator(new HttpsConfigurator(ssl));
            Router r = (Router) s[1];
            srv.createContext("/", r::dispatch);
            srv.setExecutor(pool);
            srv.start();
        }
        log("START " + a[0] + " ports 9200 9999 data " + a[3]);
        System.out.println("READY");
        if (a.length > 5) {
            // Started by the build: stop with the process that started us.
            ProcessHandle.of(Long.parseLong(a[5])).ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));
        }
        System.out.flush();
    }

    /** Appends one line to the log file (flushed). */
    public static synchronized void log(String line) {
        logOut.println(line);
        logOut.flush();
    }

    // ---- JSON answer helpers ----

    /** {"resp_code":code,"resp_msg":msg} */
    public static JsonObject resp(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resp_code", code);
        o.addProperty("resp_msg", msg);
        return o;
    }

    /** {"resp_code":0,"resp_msg":"成功","datas":datas} */
    public static JsonObject datas(JsonElement datas) {
        JsonObject o = resp(0, "成功");
        o.add("datas", datas);
        return o;
    }

    /** Any bean/collection/map to a JSON tree. */
    public static JsonElement tree(Object o) { return GSON.toJsonTree(o); }

    // ---- routing ----

    public interface Handler { void handle(Req r) throws Exception; }

    private static final class Route {
        final String method, path; final boolean prefix, open; final Handler h;
        Route(String m, String p, boolean open, Handler h) {
            this.method = m; this.prefix = p.endsWith("*");
            this.path = prefix ? p.substring(0, p.length() - 1) : p; this.open = open; this.h = h;
        }
        boolean matches(String p) { return prefix ? p.startsWith(path) : p.equals(path); }
    }

    /**
     * Routes of one port. A path ending in "*" matches by prefix (the remainder is Req.rest).
     * get/post/put/delete/any need a live access_token; open(...) routes do not.
     */
    public static final class Router {
        final String name; final List<Route> routes = new ArrayList<>();
        Router(String name) { this.name = name; }
        public Router get(String path, Handler h) { return add("GET", path, false, h); }
        public Router post(String path, Handler h) { return add("POST", path, false, h); }
        public Router put(String path, Handler h) { return add("PUT", path, false, h); }
        public Router delete(String path, Handler h) { return add("DELETE", path, false, h); }
        public Router any(String path, Handler h) { return add("*", path, false, h); }
        /** A route that needs no token (method "*" = any). */
        public Router open(String method, String path, Handler h) { return add(method, path, true, h); }
        public Router add(String method, String path, boolean open, Handler h) {
            routes.add(new Route(method, path, open, h));
            return this;
        }

        void dispatch(HttpExchange ex) {
            Req r = null;
            try {
                r = new Req(ex);
                Route best = null; boolean pathKnown = false;
                for (Route rt : routes) {
                    if (!rt.matches(r.path)) continue;
                    pathKnown = true;
                    if (!rt.method.equals("*") && !rt.method.equals(r.method)) continue;
                    if (best == null || (best.prefix && (!rt.prefix || rt.path.length() > best.path.length()))) best = rt;
                }
                if (best == null || !best.open) {
                    r.user = Auth.userOf(r.token);
                    if (r.user == null) { r.send(401, resp(401, "invalid_token: access_token 无效或已过期")); return; }
                }
                if (best == null) { r.send(pathKnown ? 405 : 404, resp(pathKnown ? 405 : 404, "no handler for " + r.method + " " + r.path)); return; }
                r.rest = best.prefix ? r.path.substring(best.path.length()) : "";
                synchronized (Data.class) { best.h.handle(r); }
                if (!r.sent) r.send(200, resp(0, "成功"));
            } catch (Throwable t) {
                log("ERROR " + ex.getRequestURI() + " " + t);
                t.printStackTrace();
                if (r != null && !r.sent) try { r.send(500, resp(500, String.valueOf(t))); } catch (Exception ignored) { }
            } finally {
                String body = r == null || r.body.isEmpty() ? "" : "  body=" + (r.body.length() > 400 ? r.body.substring(0, 400) + "..." : r.body);
                log(name + " " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + (r == null ? "?" : r.status) + body);
                ex.close();
            }
        }
    }

    /** One request: its parameters (query and form body), body text, token, user, and the answer methods. */
    public static final class Req {
        public final HttpExchange ex;
        public final String method, path, body, token;
        /** The body's bytes (an uploaded file's content). */
        public final byte[] raw;
        /** Query parameters, then url-encoded form fields (the query wins), URL-decoded. */
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The token's user (the live JsonObject from data.json's "users"); null on open routes. */
        public JsonObject user;
        /** For prefix routes ("/x/*"): the path after the prefix. */
        public String rest = "";
        int status; boolean sent;

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            raw = ex.getRequestBody().readAllBytes();
            body = new String(raw, StandardCharsets.UTF_8);
            parse(ex.getRequestURI().getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) parse(body);
            String t = params.get("access_token"), auth = ex.getRequestHeaders().getFirst("Authorization");
            if ((t == null || t.isEmpty()) && auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) t = auth.substring(7).trim();
            token = t;
        }

        private void parse(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
                params.putIfAbsent(k, v);
            }
        }

        /** Parameter value, "" when absent; the literal "null" (URLUtil prints null so) also counts as "". */
        public String q(String k) {
            String v = params.get(k);
            return v == null || v.equals("null") ? "" : v;
        }

        public int qi(String k, int def) {
            try { return Integer.parseInt(q(k).trim()); } catch (NumberFormatException e) { return def; }
        }

        /** The body parsed as JSON; null when empty or not JSON. */
        public JsonElement json() {
            try { return body.isBlank() ? null : JsonParser.parseString(body); } catch (Exception e) { return null; }
        }

        public void ok(JsonElement e) throws Exception { send(200, e); }

        public void send(int status, JsonElement e) throws Exception {
            bytes(status, "application/json;charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        public void bytes(int status, String contentType, byte[] b) throws Exception {
            if (sent) return;
            sent = true; this.status = status;
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            if (b.length > 0) ex.getResponseBody().write(b);
        }
    }
}
