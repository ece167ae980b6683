/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves video
 * monitoring. On the API port: the camera list of the user's scope (paged), the platform login
 * parameters a camera's platform account gives (getAuthParams: the signature for a randomKey, and
 * fourMd5 for the token keep-alive), and the play token saved per area (getPlayToken/savePlayToken,
 * kept in data.json's "playTokens"). On port 9999, the video platform itself: the two-step login
 * (a 401 with realm and randomKey, then a token for the signed body), updateToken (signature =
 * MD5(fourMd5 + ":" + token)) and, for a live token, a small HLS playlist per camera; no media.
 * The platform's account is data.json's "videoPlatform"; its tokens live only in memory.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static server.Data.s;

public class Video {
    static final long TOKEN_MILLIS = 2 * 3600 * 1000L;
    /** Platform tokens -> expiry millis; randomKeys handed out and not yet used. */
    static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    static final Set<String> randomKeys = ConcurrentHashMap.newKeySet();

    static void register(Main.Router api, Main.Router video) {
        api.get("/api-supervise/cameraConfig/list", r -> r.ok(Data.page(Data.scoped(r.user, Data.list("cameras")), r)));
        api.get("/api-supervise/cameraConfig/getAuthParams", Video::authParams);
        api.get("/api-user/index/getPlayToken", r -> {
            JsonElement t = Data.obj("playTokens").get(r.q("area"));
            r.ok(Main.datas(t == null ? JsonNull.INSTANCE : t));
        });
        api.get("/api-user/index/savePlayToken", r -> {
            if (r.q("area").isEmpty() || r.q("playToken").isEmpty()) { r.ok(Main.resp(1, "area 与 playToken 不能为空")); return; }
            Data.obj("playTokens").addProperty(r.q("area"), r.q("playToken"));
            r.ok(Main.resp(0, "成功"));
        });
        video.open("POST", "/admin/API/accounts/authorize", Video::authorize);
        video.open("POST", "/admin/API/accounts/updateToken", Video::updateToken);
        video.open("GET", "/live/*", Video::live);
    }

    /** MD5 chain of the platform account: MD5(user:realm:MD5(MD5(user + MD5(password)))). */
    static String fourMd5() throws Exception {
        JsonObject p = Data.obj("videoPlatform");
        String user = s(p, "userName");
        return Auth.md5(user + ":" + s(p, "realm") + ":" + Auth.md5(Auth.md5(user + Auth.md5(s(p, "password")))));
    }

    /** ?id (a camera in scope), cityCode, randomKey (optional) -> datas: the second login body plus fourMd5. */
    static void authParams(Main.Req r) throws Exception {
        JsonObject cam = Data.byId("cameras", r.q("id"));
        if (cam == null || !Data.inScope(r.user, cam)) { r.ok(Main.resp(1, "摄像头不存在")); return; }
        String key = r.q("randomKey"), four = fourMd5();
        JsonObject d = new JsonObject();
        d.addProperty("userName", s(Data.obj("videoPlatform"), "userName"));
        d.addProperty("ipAddress", "");
        d.addProperty("clientType", "WINPC");
        d.addProperty("randomKey", key);
        d.addProperty("encryptType", "MD5");
        d.addProperty("signature", key.isEmpty() ? "" : Auth.md5(four + ":" + key));
        d.addProperty("fourMd5", four);
        r.ok(Main.datas(d));
    }

    static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        return o;
    }

    /** First call (no signature): 401 with realm and randomKey. Second: the signed body -> token. */
    static void authorize(Main.Req r) throws Exception {
        JsonElement b = r.json();
        JsonObject body = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        JsonObject p = Data.obj("videoPlatform");
        if (!s(body, "userName").equals(s(p, "userName"))) { r.send(400, error(400, "unknown user")); return; }
        if (s(body, "signature").isEmpty()) {
            String key = UUID.randomUUID().toString().replace("-", "");
            randomKeys.add(key);
            JsonObject o = error(401, "Unauthorized");
            o.addProperty("realm", s(p, "realm"));
            o.addProperty("randomKey", key);
            o.addProperty("encryptType", "MD5");
            r.send(401, o);
            return;
        }
        String key = s(body, "randomKey");
        if (!randomKeys.remove(key) || !s(body, "signature").equals(Auth.md5(fourMd5() + ":" + key))) {
            r.send(401, error(401, "signature error"));
            return;
        }
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, System.currentTimeMillis() + TOKEN_MILLIS);
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        o.addProperty("duration", TOKEN_MILLIS / 1000);
        o.addProperty("userName", s(p, "userName"));
        r.ok(o);
    }

    static boolean live(String token) {
        Long exp = token == null ? null : tokens.get(token);
        return exp != null && exp > System.currentTimeMillis();
    }

    /** Header X-Subject-Token: a live token; body {"signature": MD5(fourMd5 + ":" + token)} -> the token lives 2 h more. */
    static void updateToken(Main.Req r) throws Exception {
        String t = r.ex.getRequestHeaders().getFirst("X-Subject-Token");
        JsonElement b = r.json();
        String sig = b != null && b.isJsonObject() ? s(b.getAsJsonObject(), "signature") : "";
        if (!live(t)) { r.send(401, error(401, "token expired")); return; }
        if (!sig.equals(Auth.md5(fourMd5() + ":" + t))) { r.send(401, error(401, "signature error")); return; }
        tokens.put(t, System.currentTimeMillis() + TOKEN_MILLIS);
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        o.addProperty("duration", TOKEN_MILLIS / 1000);
        r.ok(o);
    }

    /** /live/<parameter>/substream/1.m3u8?token= : a short live playlist for a known camera and a live token. */
    static void live(Main.Req r) throws Exception {
        String[] parts = r.rest.split("/");
        List<String> params = new ArrayList<>();
        for (JsonObject c : Data.list("cameras")) params.add(s(c, "parameter"));
        if (parts.length != 3 || !params.contains(parts[0]) || !parts[2].endsWith(".m3u8")) { r.send(404, error(404, "no such stream")); return; }
        if (!live(r.q("token"))) { r.send(401, error(401, "token invalid")); return; }
        String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n";
        r.bytes(200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
    }
}
