/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves login and
 * the shared look-ups: the captcha PNG per device id (code logged as "CAPTCHA <deviceId> <code>"),
 * the password grant that checks captcha, client and MD5(MD5(password)) and hands out tokens, the
 * token's user info in LoginActivity's UserInfoBean shape, logout, the filter dialogs' select lists
 * (getApiSelectCache: regions, schools, suppliers, canteens, base codes, chart counts, all narrowed
 * to the user's scope), the food type chain (big > middle > small > food), and files by path from
 * stubs/files (download and a small HTML preview). Tokens live only in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static server.Data.s;

public class Auth {
    static final long TOKEN_SECONDS = 12 * 3600;
    static final Map<String, String> captchas = new ConcurrentHashMap<>();
    /** token -> {username, expiry millis} */
    static final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
    static final SecureRandom RND = new SecureRandom();

    static void register(Main.Router api, Main.Router video) {
        api.open("GET", "/api-auth/validata/code/*", Auth::captcha);
        api.open("POST", "/api-auth/oauth/token", Auth::token);
        api.get("/api-auth/oauth/userinfo", r -> r.ok(userInfo(r.user)));
        api.post("/api-auth/oauth/remove/token", r -> { tokens.remove(r.token); r.ok(Main.resp(0, "成功")); });
        api.post("/user-center/index/getApiSelectCache", Auth::selectCache);
        api.get("/api-user/index/getFoodBigType", r -> r.ok(foodTypes(r, 1)));
        api.get("/api-user/index/getFoodMiddleType", r -> r.ok(foodTypes(r, 2)));
        api.get("/api-user/index/getFoodSmallType", r -> r.ok(foodTypes(r, 3)));
        api.get("/api-user/index/getFoodName", r -> r.ok(foodTypes(r, 4)));
        api.get("/api-file/download", Auth::download);
        api.get("/api-file/preview", Auth::preview);
        video.open("*", "/*", r -> r.send(404, Main.resp(404, "video platform: not yet served")));   // any other path of the video port
    }

    /** The user of a live token, or null (unknown, removed or expired token, or user gone). */
    static JsonObject userOf(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if ((Long) t[1] < System.currentTimeMillis()) { tokens.remove(token); return null; }
        return Data.user((String) t[0]);
    }

    // ---- captcha ----

    /** 5x7 glyphs of the digits, one row per string. */
    static final String[][] GLYPHS = {
        {"01110", "10001", "10011", "10101", "11001", "10001", "01110"}, {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
        {"01110", "10001", "00001", "00010", "00100", "01000", "11111"}, {"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
        {"00010", "00110", "01010", "10010", "11111", "00010", "00010"}, {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
        {"00110", "01000", "10000", "11110", "10001", "10001", "01110"}, {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
        {"01110", "10001", "10001", "01110", "10001", "10001", "01110"}, {"01110", "10001", "10001", "01111", "00001", "00010", "01100"}};

    static void captcha(Main.Req r) throws Exception {
        String device = r.rest;
        if (device.isEmpty() || device.contains("/")) { r.send(400, Main.resp(400, "deviceId 缺失")); return; }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) code.append(RND.nextInt(10));
        captchas.put(device, code.toString());
        Main.log("CAPTCHA " + device + " " + code);
        // drawn with built-in pixel glyphs, so no system font is needed
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(235, 240, 248));
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(RND.nextInt(200), RND.nextInt(200), RND.nextInt(200)));
            g.drawLine(RND.nextInt(120), RND.nextInt(44), RND.nextInt(120), RND.nextInt(44));
        }
        for (int c = 0; c < 4; c++) {
            String[] glyph = GLYPHS[code.charAt(c) - '0'];
            int x0 = 10 + c * 27 + RND.nextInt(4), y0 = 6 + RND.nextInt(6);
            g.setColor(new Color(RND.nextInt(120), RND.nextInt(120), RND.nextInt(120)));
            for (int y = 0; y < 7; y++) for (int x = 0; x < 5; x++) if (glyph[y].charAt(x) == '1') g.fillRect(x0 + x * 4, y0 + y * 4, 4, 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        r.ex.getResponseHeaders().set("Cache-Control", "no-store");
        r.bytes(200, "image/png", out.toByteArray());
    }

    // ---- token ----

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resp_code", code);
        o.addProperty("resp_msg", msg);
        return o;
    }

    static void token(Main.Req r) throws Exception {
        if (!r.q("grant_type").equals("password")) { r.send(400, fail("400", "不支持的授权类型")); return; }
        JsonObject clients = Data.obj("clients");
        if (r.q("client_id").isEmpty() || !s(clients, r.q("client_id")).equals(r.q("client_secret"))) {
            r.send(401, fail("401", "客户端认证失败")); return;
        }
        String expected = captchas.remove(r.q("deviceId"));   // single use: gone after any attempt
        if (expected == null || !expected.equalsIgnoreCase(r.q("validCode").trim())) { r.send(400, fail("400", "验证码错误")); return; }
        JsonObject u = Data.user(r.q("username"));
        if (u == null || !md5(md5(s(u, "password"))).equalsIgnoreCase(r.q("password"))) { r.send(400, fail("400", "用户名或密码错误")); return; }
        if (s(u, "enabled").equals("false")) { r.send(400, fail("400", "账号已停用")); return; }
        String t = UUID.randomUUID().toString();
        tokens.put(t, new Object[]{s(u, "username"), System.currentTimeMillis() + TOKEN_SECONDS * 1000});
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        o.addProperty("scope", r.q("scope").isEmpty() ? "app" : r.q("scope"));
        r.ok(o);
    }

    /** Lowercase hex MD5 of the UTF-8 bytes (what the app's CommonUtils.MD5 must give). */
    public static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** {"user":{...}}: the user without its password, its role codes replaced by sysRoles [{id,code,name}]. */
    static JsonObject userInfo(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        JsonArray roles = new JsonArray();
        if (u.has("roles")) for (JsonElement code : u.getAsJsonArray("roles")) {
            for (JsonObject role : Data.list("roles")) if (s(role, "code").equals(code.getAsString())) {
                JsonObject sr = new JsonObject();
                sr.add("id", role.get("id"));
                sr.add("code", role.get("code"));
                sr.add("name", role.get("name"));
                roles.add(sr);
            }
        }
        c.remove("roles");
        c.add("sysRoles", roles);
        JsonObject o = new JsonObject();
        o.add("user", c);
        return o;
    }

    // ---- select lists ----

    /**
     * Body: a JSON array of {"key":"<table>:<arg>","elem":"<name>"} (a single object is accepted too).
     * Answer: {"resp_code":0,"resp_msg":"成功","datas":{"<elem>":[...]}} with one list per item.
     */
    static void selectCache(Main.Req r) throws Exception {
        JsonElement b = r.json();
        if (b != null && b.isJsonObject()) { JsonArray a = new JsonArray(); a.add(b); b = a; }
        if (b == null || !b.isJsonArray()) { r.send(400, Main.resp(400, "请求体须为 [{\"key\":..,\"elem\":..}]")); return; }
        JsonObject datas = new JsonObject();
        for (JsonObject item : Data.objects(b.getAsJsonArray())) {
            String key = s(item, "key"), elem = s(item, "elem");
            datas.add(elem.isEmpty() ? key : elem, select(r.user, key));
        }
        r.ok(Main.datas(datas));
    }

    static JsonArray select(JsonObject user, String key) {
        int c = key.indexOf(':');
        String table = c < 0 ? key : key.substring(0, c), arg = c < 0 ? "" : key.substring(c + 1);
        List<JsonObject> l = new ArrayList<>();
        switch (table) {
            case "t_area":        // child regions of a region id (or code): "1" -> cities, a city -> its areas
                for (JsonObject o : Data.childRegions(arg)) if (Data.regionInScope(user, o)) l.add(o);
                return idName(l);
            case "sys_organization":   // "area<id>" -> schools of that area; "city<id>"; no id -> all in scope
                for (JsonObject sc : Data.scoped(user, Data.list("schools")))
                    if (inPlace(sc, arg.replaceFirst("^(area|city)", ""))) l.add(sc);
                return idName(l);
            case "t_supplier":    // suppliers serving an area (no area -> all in scope)
                for (JsonObject sp : Data.scoped(user, Data.list("suppliers"))) if (inPlace(sp, arg)) l.add(sp);
                return idName(l);
            case "t_outsource_company":   // canteens of a school
                JsonObject sc = Data.school(arg);
                if (sc != null && Data.inScope(user, sc)) l = Data.objects(sc.getAsJsonArray("canteens"));
                return idName(l);
            case "t_base_code":   // code lists by type number (see data.json "baseCodes")
                return idName(Data.objects(Data.obj("baseCodes").has(arg) ? Data.obj("baseCodes").getAsJsonArray(arg) : null));
            case "echartsData":
                return chart(user, arg);
            default:
                return new JsonArray();
        }
    }

    /** No region id = anywhere (in scope); else the record must lie in that region. */
    static boolean inPlace(JsonObject rec, String regionId) {
        return regionId.isEmpty() || Data.inPlace(rec, regionId);
    }

    static JsonArray idName(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            JsonObject x = new JsonObject();
            x.addProperty("id", s(o, "id"));
            x.addProperty("name", s(o, "name"));
            a.add(x);
        }
        return a;
    }

    /** echartsData:<stat><All|regionId> -> [{name,value}] counted over the schools/suppliers of the scope and place, most first. */
    static JsonArray chart(JsonObject user, String arg) {
        String[][] stats = {{"schoolNumByLevel", "schools", "schoolLevel"}, {"schoolNumByType", "schools", "schoolType"},
            {"schoolNumByModel", "schools", "diningModel"}, {"schoolNumByUrban", "schools", "urban"}, {"supplierNumByType", "suppliers", "type"}};
        for (String[] st : stats) {
            if (!arg.startsWith(st[0])) continue;
            String place = arg.substring(st[0].length());
            JsonObject reg = place.equals("All") ? null : Data.region(place);
            if (!place.equals("All") && reg == null) return new JsonArray();
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonObject o : Data.scoped(user, Data.list(st[1]))) {
                if (reg != null && !Data.inPlace(o, place)) continue;
                count.merge(s(o, st[2]), 1, Integer::sum);
            }
            List<Map.Entry<String, Integer>> es = new ArrayList<>(count.entrySet());
            es.sort((x, y) -> y.getValue() - x.getValue());
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Integer> e : es) {
                JsonObject x = new JsonObject();
                x.addProperty("name", e.getKey());
                x.addProperty("value", e.getValue());
                a.add(x);
            }
            return a;
        }
        return new JsonArray();
    }

    // ---- food types ----

    /** level 1: big types; 2/3: middle/small types under ?type=<parent id>; 4: foods under a small type. */
    static JsonObject foodTypes(Main.Req r, int level) {
        JsonArray a = new JsonArray();
        String parent = r.q("type");
        if (level == 4) {
            for (JsonObject f : Data.list("foods")) if (!parent.isEmpty() && s(f, "parentId").equals(parent)) a.add(f);
        } else {
            for (JsonObject t : Data.list("foodTypes"))
                if (Data.i(t, "level", 0) == level && (level == 1 || (!parent.isEmpty() && s(t, "parentId").equals(parent)))) a.add(t);
        }
        return Main.datas(a);
    }

    // ---- files ----

    /** The file under stubs/files named by ?url= (backslashes taken as slashes); null if absent or outside. */
    static File file(Main.Req r) throws Exception {
        String p = r.q("url").replace('\\', '/').replaceFirst("^/+", "");
        if (p.isEmpty()) return null;
        File root = Data.filesDir().getCanonicalFile(), f = new File(root, p).getCanonicalFile();
        return f.getPath().startsWith(root.getPath() + File.separator) && f.isFile() ? f : null;
    }

    static String contentType(String name) {
        String n = name.toLowerCase(), e = n.substring(n.lastIndexOf('.') + 1);
        switch (e) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            case "txt": return "text/plain;charset=UTF-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    static void download(Main.Req r) throws Exception {
        byte[] uploaded = Data.uploads.get(r.q("url").replace('\\', '/'));
        if (uploaded != null) { r.bytes(200, contentType(r.q("url")), uploaded); return; }
        File f = file(r);
        if (f == null) { r.send(404, Main.resp(404, "文件不存在")); return; }
        r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20"));
        r.bytes(200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    static void preview(Main.Req r) throws Exception {
        File f = file(r);
        String name = esc(r.q("url").replace('\\', '/').replaceFirst(".*/", ""));
        String html;
        if (f == null) html = "<html><body><h3>附件预览</h3><p>文件不存在: " + name + "</p></body></html>";
        else {
            String src = "/api-file/download?access_token=" + URLEncoder.encode(r.token, "UTF-8") + "&url=" + URLEncoder.encode(r.q("url"), "UTF-8");
            html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h3>附件预览</h3><p>" + name + " ("
                + f.length() + " 字节)</p>" + (contentType(f.getName()).startsWith("image/") ? "<img src=\"" + esc(src) + "\">" : "<a href=\"" + esc(src) + "\">下载</a>")
                + "</body></html>";
        }
        r.bytes(f == null ? 404 : 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
