/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves the
 * Warning tab: the eight counts of getWarningCount, and for each kind of warning (avgPriceWarning,
 * expWarning with warningType 2-6, stockOverdueWarning, agencyWarning) its paged list with the
 * filters the screens send, and pass / back, which settle a warning that is being handled (status
 * 2): pass makes it 3 (已完成), back returns it to the school as 1 (未处理); both store the
 * reviewer's instruction. Data: the sections avgPriceWarnings, expWarnings, stockOverdueWarnings
 * and agencyWarnings of stubs/data.json; school, canteen, city code and the code names are filled
 * in on output. Attachments are served by Auth (api-file/download and api-file/preview).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Data.s;

public class Warnings {
    /** URL module -> data section. */
    static final String[][] KINDS = {{"avgPriceWarning", "avgPriceWarnings"}, {"expWarning", "expWarnings"},
        {"stockOverdueWarning", "stockOverdueWarnings"}, {"agencyWarning", "agencyWarnings"}};

    static void register(Main.Router api) {
        api.get("/api-supervise/earlyWarningPlatform/getWarningCount", Warnings::count);
        for (String[] k : KINDS) {
            api.get("/api-supervise/" + k[0] + "/list", r -> list(r, k[1]));
            api.post("/api-supervise/" + k[0] + "/pass", r -> review(r, k[1], true));
            api.post("/api-supervise/" + k[0] + "/back", r -> review(r, k[1], false));
        }
    }

    /** The warnings of a section in the user's scope (by their school), matching the request's place, school and status. */
    static List<JsonObject> select(Main.Req r, String section) {
        return Data.match(Data.scoped(r.user, Data.list(section)), r, "cityCode", "city", "area", "organId", "status");
    }

    /** Bare {"aaa":n,...,"hhh":n}: aaa avgPrice, bbb-fff expWarning types 2-6, ggg stockOverdue, hhh agency. */
    static void count(Main.Req r) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("aaa", select(r, "avgPriceWarnings").size());
        String[] keys = {"bbb", "ccc", "ddd", "eee", "fff"};
        for (int t = 2; t <= 6; t++) {
            int n = 0;
            for (JsonObject w : select(r, "expWarnings")) if (s(w, "warningType").equals(String.valueOf(t))) n++;
            o.addProperty(keys[t - 2], n);
        }
        o.addProperty("ggg", select(r, "stockOverdueWarnings").size());
        o.addProperty("hhh", select(r, "agencyWarnings").size());
        r.ok(o);
    }

    /** {code,count,data}: extra filters warningNature, warningType, statisticalTime (yyyy-MM), agencyActivityName (part of the name). */
    static void list(Main.Req r, String section) throws Exception {
        List<JsonObject> l = Data.match(select(r, section), r, "warningNature", "warningType", "statisticalTime");
        String name = r.q("agencyActivityName").trim();
        if (!name.isEmpty()) l.removeIf(w -> !s(w, "agencyActivityName").contains(name));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : l) out.add(view(w));
        r.ok(Data.page(out, r));
    }

    static final String[] STATUS = {"", "未处理", "处理中", "已完成"};

    /** A copy of a stored warning with the names the rows show. */
    static JsonObject view(JsonObject w) {
        JsonObject o = w.deepCopy(), school = Data.school(s(w, "organId"));
        o.addProperty("organName", s(school, "name"));
        o.addProperty("ocName", s(Data.canteen(s(w, "ocId")), "name"));
        o.addProperty("cityCode", s(school, "cityCode"));
        int st = Data.i(w, "status", 0);
        o.addProperty("statusText", st >= 1 && st <= 3 ? STATUS[st] : "");
        if (w.has("warningNature")) {
            for (JsonObject c : Data.objects(Data.obj("baseCodes").getAsJsonArray("55")))
                if (s(c, "id").equals(s(w, "warningNature"))) o.addProperty("warningNatureName", s(c, "name"));
        }
        return o;
    }

    /** Body: the row as the app posts it (its "id" names the warning); answer {"resp_code","resp_msg"}. */
    static void review(Main.Req r, String section, boolean pass) throws Exception {
        JsonElement b = r.json();
        JsonObject row = b != null && b.isJsonObject() ? b.getAsJsonObject() : null;
        JsonObject w = row == null ? null : Data.byId(section, s(row, "id"));
        if (w == null || !Data.inScope(r.user, w)) { r.ok(Main.resp(1, "预警不存在")); return; }
        if (!s(w, "status").equals("2")) { r.ok(Main.resp(1, "该预警不在处理中")); return; }
        String text = s(row, "superiorInstructions");
        if (!pass && text.trim().isEmpty()) { r.ok(Main.resp(1, "请输入批示")); return; }
        w.addProperty("status", pass ? "3" : "1");
        w.addProperty("superiorInstructions", text);
        w.addProperty("instructionsTime", Data.now());
        r.ok(Main.resp(0, pass ? "已通过" : "已退回"));
    }
}
