/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file holds the data:
 * stubs/data.json is loaded once into a Gson JsonObject tree (Data.root) and changed only in memory
 * by the app's writes, never saved. It offers the query helpers the area classes share: sections
 * as lists, lookup by id, regions (province > city > area), schools and canteens, the scope of a
 * user (province sees all, a city user its city, an area user its area), request filters, date
 * ranges and paging into the {code,msg,count,data} answer the app's list screens read.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Data {
    /** The whole data file. */
    public static JsonObject root;
    /** Folder of the data file; files are served from its "files" subfolder. */
    public static File dir;

    static void load(String file) throws Exception {
        File f = new File(file).getAbsoluteFile();
        root = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        dir = f.getParentFile();
    }

    public static File filesDir() { return new File(dir, "files"); }

    /** Files uploaded while running, by path; kept in memory like the rest of the data. */
    public static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    // ---- sections and fields ----

    /** A top-level array section (created empty when missing); changes to it are live. */
    public static JsonArray arr(String section) {
        if (!root.has(section) || !root.get(section).isJsonArray()) root.add(section, new JsonArray());
        return root.getAsJsonArray(section);
    }

    /** A top-level object section (created empty when missing). */
    public static JsonObject obj(String section) {
        if (!root.has(section) || !root.get(section).isJsonObject()) root.add(section, new JsonObject());
        return root.getAsJsonObject(section);
    }

    /** The objects of an array section (a new list of the live objects). */
    public static List<JsonObject> list(String section) { return objects(arr(section)); }

    public static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (e.isJsonObject()) l.add(e.getAsJsonObject());
        return l;
    }

    public static JsonArray toArray(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    /** The object of a section whose "id" equals id (compared as text); null if none. */
    public static JsonObject byId(String section, Object id) {
        String s = String.valueOf(id);
        for (JsonObject o : list(section)) if (s(o, "id").equals(s)) return o;
        return null;
    }

    /** Next free numeric id of a section (max "id" + 1). */
    public static long nextId(String section) {
        long m = 0;
        for (JsonObject o : list(section)) try { m = Math.max(m, Long.parseLong(s(o, "id"))); } catch (NumberFormatException ignored) { }
        return m + 1;
    }

    /** Field as text: "" when missing or null; numbers without ".0". */
    public static String s(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k, int def) {
        try { return Integer.parseInt(s(o, k).trim()); } catch (NumberFormatException e) { return def; }
    }

    public static double d(JsonObject o, String k, double def) {
        try { return Double.parseDouble(s(o, k).trim()); } catch (NumberFormatException e) { return def; }
    }

    public static JsonObject copy(JsonObject o) { return o.deepCopy(); }

    public static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    public static String today() { return now().substring(0, 10); }

    // ---- regions, schools, canteens, suppliers ----

    /** Region by id, or else by its code (e.g. a user's cityCode "320100"). */
    public static JsonObject region(String idOrCode) {
        if (idOrCode == null || idOrCode.isEmpty()) return null;
        JsonObject r = byId("regions", idOrCode);
        if (r != null) return r;
        for (JsonObject o : list("regions")) if (s(o, "code").equals(idOrCode)) return o;
        return null;
    }

    /** Child regions of a region given by id or code (cities of a province, areas of a city). */
    public static List<JsonObject> childRegions(String idOrCode) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject p = region(idOrCode);
        if (p != null) for (JsonObject o : list("regions")) if (s(o, "parentId").equals(s(p, "id"))) l.add(o);
        return l;
    }

    public static String regionName(String id) { return s(region(id), "name"); }

    public static JsonObject school(Object id) { return byId("schools", id); }

    /** Canteen by id, searched in every school's "canteens"; the school is in "organId". */
    public static JsonObject canteen(Object id) {
        String s = String.valueOf(id);
        for (JsonObject sc : list("schools"))
            for (JsonObject c : objects(sc.getAsJsonArray("canteens"))) if (s(c, "id").equals(s)) return c;
        return null;
    }

    public static JsonObject supplier(Object id) { return byId("suppliers", id); }

    /** User by username (the live object of "users"); null if none. */
    public static JsonObject user(String username) {
        for (JsonObject u : list("users")) if (s(u, "username").equals(username)) return u;
        return null;
    }

    // ---- scope ----

    /** "province" (sysOrganization.parentId == -1), "area" (area non-empty) or "city", as LoginActivity decides. */
    public static String level(JsonObject user) {
        JsonObject so = user.getAsJsonObject("sysOrganization");
        if (i(so, "parentId", -1) == -1) return "province";
        return s(so, "area").isEmpty() ? "city" : "area";
    }

    public static String userCity(JsonObject user) { return s(user.getAsJsonObject("sysOrganization"), "city"); }

    public static String userArea(JsonObject user) { return s(user.getAsJsonObject("sysOrganization"), "area"); }

    /** Area id of a record: its "area"/"areaId", else its school's (organId/orgId) area; "" if unknown. */
    public static String areaOf(JsonObject rec) {
        for (String k : new String[]{"area", "areaId"}) if (!s(rec, k).isEmpty()) return s(rec, k);
        for (String k : new String[]{"organId", "orgId"}) {
            JsonObject sc = school(s(rec, k));
            if (sc != null && sc != rec) return s(sc, "area");
        }
        return "";
    }

    /** City (region id) of a record: its "city"/"cityId", else its area's parent, else its cityCode's region. */
    public static String cityOf(JsonObject rec) {
        for (String k : new String[]{"city", "cityId"}) if (!s(rec, k).isEmpty()) return s(rec, k);
        JsonObject a = region(areaOf(rec));
        if (a != null) return s(a, "parentId");
        JsonObject c = region(s(rec, "cityCode"));
        return c == null ? "" : s(c, "id");
    }

    /** Whether a record lies in the user's scope. Records with no place at all are visible to all. */
    public static boolean inScope(JsonObject user, JsonObject rec) {
        String lv = level(user);
        if (lv.equals("province")) return true;
        if (lv.equals("city")) { String c = cityOf(rec); return c.isEmpty() || c.equals(userCity(user)); }
        String a = areaOf(rec);
        return a.isEmpty() ? cityOf(rec).isEmpty() : a.equals(userArea(user));
    }

    public static List<JsonObject> scoped(JsonObject user, List<JsonObject> recs) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : recs) if (inScope(user, o)) l.add(o);
        return l;
    }

    /** Whether a region is visible: province users see all; others their city/area and what lies above or below. */
    public static boolean regionInScope(JsonObject user, JsonObject region) {
        String lv = level(user), id = s(region, "id"), parent = s(region, "parentId");
        if (lv.equals("province")) return true;
        String mine = lv.equals("city") ? userCity(user) : userArea(user);
        if (id.equals(mine) || parent.equals(mine)) return true;
        // regions above the user's own (its city, the province)
        for (JsonObject r = region(mine); r != null; r = region(s(r, "parentId"))) if (s(r, "id").equals(id)) return true;
        return false;
    }

    // ---- request filters and paging ----

    static final java.util.Set<String> PLACE = java.util.Set.of("city", "area", "cityId", "areaId", "cityCode");

    /** Whether a record lies in the region named by id or code (its area, its city, or the province above). */
    public static boolean inPlace(JsonObject rec, String regionIdOrCode) {
        JsonObject reg = region(regionIdOrCode);
        if (reg == null) return false;
        String id = s(reg, "id"), city = cityOf(rec);
        return id.equals(areaOf(rec)) || id.equals(city) || id.equals(s(region(city), "parentId"));
    }

    /**
     * Keeps the records whose fields equal the request's non-empty parameters ("" and "-1", the
     * app's defaults, mean no filter). Each key is "name" (parameter and field share the name) or
     * "param=field". Place fields (city, area, cityId, areaId, cityCode) match by region instead:
     * the value (a region id or code) must be the record's area, its city or the province, found
     * through areaOf/cityOf, so records carrying only an organId still match.
     */
    public static List<JsonObject> match(List<JsonObject> recs, Main.Req r, String... keys) {
        List<JsonObject> l = new ArrayList<>(recs);
        for (String k : keys) {
            int e = k.indexOf('=');
            String param = e < 0 ? k : k.substring(0, e), field = e < 0 ? k : k.substring(e + 1), v = r.q(param);
            if (v.isEmpty() || v.equals("-1")) continue;
            l.removeIf(o -> PLACE.contains(field) ? !inPlace(o, v) : !s(o, field).equals(v));
        }
        return l;
    }

    /** Keeps records whose date text field lies in [begin, end]; bounds compare on their own length ("yyyy-MM-dd" or longer); empty bound = open. */
    public static List<JsonObject> between(List<JsonObject> recs, String field, String begin, String end) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : recs) {
            String v = s(o, field);
            if (!begin.isEmpty() && v.substring(0, Math.min(v.length(), begin.length())).compareTo(begin) < 0) continue;
            if (!end.isEmpty() && v.substring(0, Math.min(v.length(), end.length())).compareTo(end) > 0) continue;
            l.add(o);
        }
        return l;
    }

    /** The page the request asks for: parameters page (1-based, default 1) and limit (default 10). */
    public static List<JsonObject> slice(List<JsonObject> recs, Main.Req r) {
        int page = Math.max(1, r.qi("page", 1)), limit = Math.max(1, r.qi("limit", 10));
        int from = Math.min(recs.size(), (page - 1) * limit);
        return recs.subList(from, Math.min(recs.size(), from + limit));
    }

    /** List answer of the app's paged screens: {"code":0,"msg":"","count":<total>,"data":[page]}. */
    public static JsonObject page(List<JsonObject> recs, Main.Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.addProperty("count", recs.size());
        o.add("data", toArray(slice(recs, r)));
        return o;
    }
}
