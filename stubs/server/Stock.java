/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves the
 * stock area: the supervision lists of stock-in and stock-out records (api-supervise/stockIn/list,
 * stockOut/list) with the filter dialog's parameters, date range, the user's scope and paging; the
 * received goods of a scanned delivery code (api-work/ipadStockIn/scanGetStockInDetail); and the
 * names of a canteen's workers (api-work/outsourceCompanyWork/getByOcId). Data: the data.json
 * sections "stockIns", "stockOuts", "stockDefaults" and "canteenWorkers". A record's dates are
 * written "{m0}-DD hh:mm:ss" (this month; a day after today becomes today) or "{m-N}-DD ..." (N
 * months back) and are fixed at start; the names (school, canteen, supplier, food, code texts) and
 * the place and food-type ids are filled in from the other sections when a record is answered.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Data.s;

public class Stock {
    /** The list screens' filters: parameter (=record field). */
    static final String[] FILTERS = {"id", "moneySetType", "canteensType", "supplierId", "foodId", "organId", "city", "area",
        "cityCode", "foodBt", "foodMt", "foodSt", "foodAscription"};

    static void register(Main.Router api, Main.Router video) {
        resolveDates("stockIns");
        resolveDates("stockOuts");
        api.get("/api-supervise/stockIn/list", r -> r.ok(list(r, "stockIns")));
        api.get("/api-supervise/stockOut/list", r -> r.ok(list(r, "stockOuts")));
        api.get("/api-work/ipadStockIn/scanGetStockInDetail", Stock::scan);
        api.get("/api-work/outsourceCompanyWork/getByOcId", Stock::workers);
    }

    // ---- dates ----

    static final Pattern MONTH = Pattern.compile("\\{m(-?\\d+)\\}-(\\d\\d)");

    /** "{m0}-05 ..." -> this month's 5th (or today, if earlier); "{m-2}-05 ..." -> the 5th two months back. */
    static String date(String v) {
        Matcher m = MONTH.matcher(v);
        if (!m.find()) return v;
        Calendar c = Calendar.getInstance();
        int back = Integer.parseInt(m.group(1)), day = Integer.parseInt(m.group(2));
        if (back == 0) day = Math.min(day, c.get(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, back);
        day = Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return m.replaceFirst(String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, day));
    }

    static void resolveDates(String section) {
        for (JsonObject o : Data.list(section))
            for (String k : new String[]{"crtTime", "updTime"}) if (o.has(k)) o.addProperty(k, date(s(o, k)));
    }

    // ---- records as the app reads them ----

    static String code(String type, String id) {
        JsonArray a = Data.obj("baseCodes").getAsJsonArray(type);
        for (JsonObject o : Data.objects(a)) if (s(o, "id").equals(id)) return s(o, "name");
        return "";
    }

    static JsonObject foodType(String id) {
        for (JsonObject t : Data.list("foodTypes")) if (s(t, "id").equals(id)) return t;
        return null;
    }

    /** A copy of the record with the defaults, names, place and food-type ids filled in. */
    static JsonObject view(JsonObject rec) {
        JsonObject v = Data.copy(Data.obj("stockDefaults"));
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) v.add(e.getKey(), e.getValue());
        JsonObject school = Data.school(s(rec, "organId")), canteen = Data.canteen(s(rec, "ocId"));
        JsonObject supplier = Data.supplier(s(rec, "supplierId"));
        JsonObject food = Data.byId("foods", s(rec, "foodId"));
        if (school != null) {
            v.addProperty("organName", s(school, "name"));
            v.add("area", school.get("area"));
            v.add("city", school.get("city"));
            v.addProperty("cityCode", s(school, "cityCode"));
        }
        if (canteen != null) {
            v.addProperty("ocName", s(canteen, "name"));
            v.addProperty("canteensType", s(canteen, "canteenType"));
            v.addProperty("canteensTypeText", code("48", s(canteen, "canteenType")));
        }
        if (supplier != null) v.addProperty("supplierName", s(supplier, "name"));
        if (food != null) {
            v.addProperty("foodName", s(food, "name"));
            JsonObject st = foodType(s(food, "parentId")), mt = foodType(s(st, "parentId"));
            v.addProperty("foodSt", Data.i(st, "id", 0));
            v.addProperty("foodMt", Data.i(mt, "id", 0));
            v.addProperty("foodBt", Data.i(mt, "parentId", 0));
        }
        v.addProperty("moneySetTypeText", code("30", s(rec, "moneySetType")));
        v.addProperty("foodAscriptionText", code("72", s(rec, "foodAscription")));
        if (!s(rec, "price").isEmpty() && !s(rec, "amount").isEmpty())
            v.addProperty("totalPrice", String.format("%.2f", Data.d(rec, "price", 0) * Data.d(rec, "amount", 0)));
        return v;
    }

    static List<JsonObject> views(JsonObject user, String section) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : Data.list(section)) l.add(view(o));
        return Data.scoped(user, l);
    }

    // ---- endpoints ----

    /** Month lists: filters, begin/endTime on crtTime, newest first, paged. */
    static JsonObject list(Main.Req r, String section) {
        List<JsonObject> l = Data.match(views(r.user, section), r, FILTERS);
        l = Data.between(l, "crtTime", r.q("beginTime"), r.q("endTime"));
        l.sort((a, b) -> s(b, "crtTime").compareTo(s(a, "crtTime")) != 0 ? s(b, "crtTime").compareTo(s(a, "crtTime"))
            : Long.compare(Data.i(b, "id", 0), Data.i(a, "id", 0)));
        return Data.page(l, r);
    }

    /** The stock-in rows of one delivery: school, canteen and supplier of the code, ids minId..maxId. */
    static void scan(Main.Req r) throws Exception {
        for (String k : new String[]{"organId", "ocId", "supplierId", "minId", "maxId"}) {
            if (r.q(k).isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 1);
                o.addProperty("msg", "二维码信息不完整: 缺少" + k);
                o.addProperty("count", 0);
                o.add("data", new JsonArray());
                r.ok(o);
                return;
            }
        }
        long min = r.qi("minId", 0), max = r.qi("maxId", 0);
        List<JsonObject> l = Data.match(views(r.user, "stockIns"), r, "organId", "ocId", "supplierId", "cityCode");
        l.removeIf(o -> Data.i(o, "id", -1) < min || Data.i(o, "id", -1) > max);
        l.sort((a, b) -> Integer.compare(Data.i(a, "id", 0), Data.i(b, "id", 0)));
        r.ok(Data.page(l, r));
    }

    /** {datas:[{id,name}]}: the canteen's workers, only those of workerIds when given. */
    static void workers(Main.Req r) throws Exception {
        List<String> ids = r.q("workerIds").isEmpty() ? null : Arrays.asList(r.q("workerIds").split(","));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : Data.list("canteenWorkers"))
            if (s(w, "ocId").equals(r.q("ocId")) && (ids == null || ids.contains(s(w, "id")))) l.add(w);
        r.ok(Main.datas(Auth.idName(l)));
    }
}
