/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves the Home
 * and Me tabs: system notices (the latest ones, the paged list, one by id) visible by region (a
 * notice of a region is seen by users of that region, of the regions under it and above it), the
 * last three online videos and their click count, the home counters (schools, canteens, in-school
 * dining, food kinds, logins from "loginCounts") over the schools of the user's scope and the asked
 * region, the area usage (running schools; warning schools and warnings counted over every array
 * section whose name ends in "Warnings"), the app version and its APK file ("versions"), the
 * user's own profile (read and change nickname / head image). Data: sections notices, videos, versions,
 * loginCounts of stubs/data.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Data.s;

public class Home {
    /** How many notices getSnRecently gives, newest first. */
    static final int RECENT = 5;

    static void register(Main.Router api, Main.Router video) {
        api.get("/api-system/systemNotice/getSnRecently", r -> r.ok(Main.datas(Data.toArray(first(notices(r.user), RECENT)))));
        api.get("/api-system/systemNotice/list", r -> r.ok(Data.page(notices(r.user), r)));
        api.get("/api-system/systemNotice/getInfo", Home::notice);
        api.get("/api-system/videoOnline/get/lastThree", r -> r.ok(Main.datas(Data.toArray(first(newest(Data.list("videos")), 3)))));
        api.get("/api-system/videoOnline/updateClickCnt", Home::clickCnt);
        api.get("/user-center/index/getSchoolNumCache", Home::schoolNum);
        api.get("/user-center/index/getVersionCache", Home::version);
        api.get("/api-supervise/avgPriceWarning/areaUsageSupervise", Home::areaUsage);
        api.get("/api-user/users/me", r -> { JsonObject u = r.user.deepCopy(); u.remove("password"); r.ok(Main.datas(u)); });
        api.put("/api-user/users/me", Home::changeMe);
        api.open("GET", "/api-file/downloadApk", Home::downloadApk);
    }

    // ---- notices and videos ----

    /** The notices the user may see, newest first. */
    static List<JsonObject> notices(JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject n : Data.list("notices")) {
            JsonObject reg = Data.region(s(n, "region"));
            if (reg == null || Data.regionInScope(user, reg)) l.add(n);
        }
        return newest(l);
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort((a, b) -> s(b, "crtTime").compareTo(s(a, "crtTime")));
        return l;
    }

    static List<JsonObject> first(List<JsonObject> l, int n) {
        return new ArrayList<>(l.subList(0, Math.min(n, l.size())));
    }

    static void notice(Main.Req r) throws Exception {
        for (JsonObject n : notices(r.user)) if (s(n, "id").equals(r.q("id"))) { r.ok(Main.datas(n)); return; }
        r.ok(Main.resp(1, "公告不存在或已删除"));
    }

    static void clickCnt(Main.Req r) throws Exception {
        JsonObject v = Data.byId("videos", r.q("id"));
        if (v == null) { r.ok(Main.resp(1, "视频不存在")); return; }
        v.addProperty("clickCnt", Data.i(v, "clickCnt", 0) + 1);
        r.ok(Main.resp(0, "成功"));
    }

    // ---- counters ----

    /** The schools of the user's scope lying in the region a key names: "<prefix><All|region id>"; null for an unknown region. */
    static List<JsonObject> schools(JsonObject user, String key, String prefix) {
        if (!key.startsWith(prefix)) return null;
        String place = key.substring(prefix.length());
        List<JsonObject> l = Data.scoped(user, Data.list("schools"));
        if (place.equals("All") || place.isEmpty() || place.equals("-1")) return l;
        if (Data.region(place) == null) return null;
        l.removeIf(sc -> !Data.inPlace(sc, place));
        return l;
    }

    static void schoolNum(Main.Req r) throws Exception {
        List<JsonObject> schools = schools(r.user, r.q("param"), "echartsData:schoolNum");
        if (schools == null) { r.ok(Main.resp(1, "参数错误: " + r.q("param"))); return; }
        int canteens = 0, inSchool = 0;
        Set<String> ids = new HashSet<>();
        for (JsonObject sc : schools) {
            int c = sc.has("canteens") ? sc.getAsJsonArray("canteens").size() : 0;
            canteens += c;
            if (c > 0 && !s(sc, "diningModel").equals("配餐")) inSchool++;
            ids.add(s(sc, "id"));
        }
        int[] logins = new int[4];
        String[] keys = {"todayParent", "totalParent", "todayUser", "totalUser"};
        for (JsonObject lc : Data.list("loginCounts"))
            if (ids.contains(s(lc, "organId"))) for (int i = 0; i < 4; i++) logins[i] += Data.i(lc, keys[i], 0);
        JsonObject o = new JsonObject();
        o.addProperty("schoolNum", schools.size());
        o.addProperty("canteenNum", canteens);
        o.addProperty("schoolHaveNum", inSchool);
        o.addProperty("foodTypeNum", Data.list("foods").size());
        o.addProperty("todayParentCnt", logins[0]);
        o.addProperty("totalParentCnt", logins[1]);
        o.addProperty("todayUserCnt", logins[2]);
        o.addProperty("totalUserCnt", logins[3]);
        r.ok(Main.datas(o));
    }

    /** isProvince "1": the whole scope; else the area, or else the city, the app sends. */
    static void areaUsage(Main.Req r) throws Exception {
        String place = r.q("isProvince").equals("1") ? "All" : !r.q("area").isEmpty() ? r.q("area") : r.q("city");
        List<JsonObject> schools = schools(r.user, place, "");
        JsonObject o = new JsonObject();
        if (schools == null) { o.addProperty("code", 1); o.addProperty("msg", "区域不存在"); r.ok(o); return; }
        int running = 0, warnings = 0;
        Set<String> ids = new HashSet<>(), warned = new HashSet<>();
        for (JsonObject sc : schools) {
            ids.add(s(sc, "id"));
            if (sc.has("canteens") && sc.getAsJsonArray("canteens").size() > 0) running++;
        }
        for (Map.Entry<String, JsonElement> e : Data.root.entrySet()) {
            if (!e.getKey().endsWith("Warnings") || !e.getValue().isJsonArray()) continue;
            for (JsonObject w : Data.objects(e.getValue().getAsJsonArray())) {
                String org = !s(w, "organId").isEmpty() ? s(w, "organId") : s(w, "orgId");
                if (ids.contains(org)) { warnings++; warned.add(org); }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("qqq", running);
        row.addProperty("organCnt", warned.size());
        row.addProperty("warningCnt", warnings);
        JsonArray data = new JsonArray();
        data.add(row);
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        r.ok(o);
    }

    // ---- version and APK ----

    /** The "versions" entry of the type after the colon of param (t_version_allMap:<type>) or of ?type=. */
    static JsonObject versionOf(String type) {
        JsonObject vs = Data.obj("versions");
        return vs.has(type) && vs.get(type).isJsonObject() ? vs.getAsJsonObject(type) : null;
    }

    static void version(Main.Req r) throws Exception {
        String p = r.q("param");
        JsonObject v = versionOf(p.substring(p.indexOf(':') + 1));
        if (v == null) { r.ok(Main.resp(1, "没有该类型的版本")); return; }
        JsonObject d = new JsonObject();
        d.addProperty("versionNo", s(v, "versionNo"));
        r.ok(Main.datas(d));
    }

    static void downloadApk(Main.Req r) throws Exception {
        JsonObject v = versionOf(r.q("type"));
        File f = v == null ? null : new File(Data.filesDir(), s(v, "file"));
        if (f == null || !f.isFile()) { r.send(404, Main.resp(404, "安装包不存在")); return; }
        r.ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f.getName() + "\"");
        r.bytes(200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
    }

    // ---- own profile ----

    /** PUT {nickname, headImgPath}: the fields given change; an empty nickname is refused. */
    static void changeMe(Main.Req r) throws Exception {
        JsonElement b = r.json();
        if (b == null || !b.isJsonObject()) { r.send(400, Main.resp(400, "请求体须为 JSON 对象")); return; }
        JsonObject in = b.getAsJsonObject();
        if (in.has("nickname") && s(in, "nickname").trim().isEmpty()) { r.ok(Main.resp(1, "昵称不能为空")); return; }
        for (String k : new String[]{"nickname", "headImgPath"}) if (in.has(k)) r.user.addProperty(k, s(in, k).trim());
        r.ok(Main.resp(0, "修改成功"));
    }
}
