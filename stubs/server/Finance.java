/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves the
 * finance area from data.json's "finance" section: the canteens' stored income and spending
 * records, and everything computed from them — the monthly financial statements per canteen
 * (api-work/financialStatements list and financialStatementsDetailList), the income and
 * expenditure totals per city, area and school over a date range (api-statistics/revenueExp
 * getCityRevenueExp, getAreaRevenueExp, getOrganRevenueExp; each level sums the same records, so
 * the totals agree from level to level), the income and spending lists with their filters, the
 * agency activity name of an income and the pictures of a spending. All answers are narrowed to
 * the signed-in user's scope and paged. The records' dates are moved at start so that the
 * section's baseMonth is the current month.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Data.s;

public class Finance {

    static void register(Main.Router api) {
        moveDates();
        api.get("/api-work/financialStatements/list", r -> r.ok(Data.page(Data.match(statements(r.user),
                r, "city", "area", "organId", "generationMonth"), r)));
        api.get("/api-work/financialStatements/financialStatementsDetailList", Finance::statementDetail);
        api.get("/api-statistics/revenueExp/getCityRevenueExp", Finance::cityTotals);
        api.get("/api-statistics/revenueExp/getAreaRevenueExp", Finance::areaTotals);
        api.get("/api-statistics/revenueExp/getOrganRevenueExp", Finance::schoolTotals);
        api.get("/api-statistics/revenueExp/incomeList", Finance::incomeList);
        api.get("/api-statistics/revenueExp/expList", Finance::expList);
        api.get("/api-work/agencySpecial/getAgencyActivityName", Finance::activityName);
        api.get("/api-work/expenditure/getPic", Finance::pictures);
    }

    static List<JsonObject> incomes() { return Data.objects(Data.obj("finance").getAsJsonArray("incomes")); }

    static List<JsonObject> spendings() { return Data.objects(Data.obj("finance").getAsJsonArray("expenditures")); }

    /** Moves every record date by the months from baseMonth to now, keeping the day (cut to the month's end). */
    @SuppressWarnings("unchecked")
    static void moveDates() {
        String base = s(Data.obj("finance"), "baseMonth");
        if (base.isEmpty()) return;
        long months = ChronoUnit.MONTHS.between(YearMonth.parse(base), YearMonth.now());
        for (Object[] f : new Object[][]{{incomes(), "incomeTime"}, {spendings(), "expTime"}}) {
            for (JsonObject o : (List<JsonObject>) f[0]) {
                String field = (String) f[1];
                LocalDate d = LocalDate.parse(s(o, field));
                YearMonth ym = YearMonth.from(d).plusMonths(months);
                o.addProperty(field, ym.atDay(Math.min(d.getDayOfMonth(), ym.lengthOfMonth())).toString());
            }
        }
    }

    // ---- amounts ----

    /** An amount as a JSON number: whole numbers without ".0", others to two places. */
    static JsonPrimitive num(double v) {
        double x = Math.round(v * 100) / 100.0;
        return x == Math.rint(x) ? new JsonPrimitive((long) x) : new JsonPrimitive(x);
    }

    static String text(double v) { return String.format(Locale.US, "%.2f", Math.round(v * 100) / 100.0); }

    static double sum(List<JsonObject> recs, String field) {
        double t = 0;
        for (JsonObject o : recs) t += Data.d(o, field, 0);
        return t;
    }

    static String codeName(String type, String id) {
        for (JsonObject c : Data.objects(Data.obj("baseCodes").getAsJsonArray(type))) if (s(c, "id").equals(id)) return s(c, "name");
        return "";
    }

    // ---- totals per city, area, school ----

    /** The user's income and spending records of [beginTime, endTime] (empty bound = open). */
    static List<List<JsonObject>> records(Main.Req r) {
        List<List<JsonObject>> l = new ArrayList<>();
        l.add(Data.between(Data.scoped(r.user, incomes()), "incomeTime", r.q("beginTime"), r.q("endTime")));
        l.add(Data.between(Data.scoped(r.user, spendings()), "expTime", r.q("beginTime"), r.q("endTime")));
        return l;
    }

    /** Adds totalIncome and totalExp of the records that lie in the region (id or code) or belong to the school. */
    static JsonObject totals(JsonObject row, List<List<JsonObject>> recs, String region, String organId) {
        double[] t = new double[2];
        for (int k = 0; k < 2; k++)
            for (JsonObject o : recs.get(k))
                if (organId != null ? s(o, "organId").equals(organId) : Data.inPlace(o, region))
                    t[k] += Data.d(o, k == 0 ? "totalAmount" : "expAmount", 0);
        row.add("totalIncome", num(t[0]));
        row.add("totalExp", num(t[1]));
        return row;
    }

    /** Regions one level below the province (cities, depth 1) or two (areas, depth 2), in the user's scope. */
    static List<JsonObject> regions(JsonObject user, int depth) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : Data.list("regions")) {
            int d = 0;
            for (JsonObject p = o; p != null && !s(p, "parentId").equals("0"); p = Data.region(s(p, "parentId"))) d++;
            if (d == depth && Data.regionInScope(user, o)) l.add(o);
        }
        return l;
    }

    /** Cities (cityId "" = all of the scope): cityName, cityId, cityCode, areaName "", totals. */
    static void cityTotals(Main.Req r) throws Exception {
        List<List<JsonObject>> recs = records(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : regions(r.user, 1)) {
            if (!r.q("cityId").isEmpty() && !s(c, "id").equals(r.q("cityId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("cityId", s(c, "id"));
            row.addProperty("cityName", s(c, "name"));
            row.addProperty("cityCode", s(c, "code"));
            row.addProperty("areaName", "");
            rows.add(totals(row, recs, s(c, "id"), null));
        }
        r.ok(Data.page(rows, r));
    }

    /** Areas of a city (cityCode) or one area (areaId): area, areaName, totals. */
    static void areaTotals(Main.Req r) throws Exception {
        List<List<JsonObject>> recs = records(r);
        JsonObject city = Data.region(r.q("cityCode"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : regions(r.user, 2)) {
            if (!r.q("cityCode").isEmpty() && (city == null || !s(a, "parentId").equals(s(city, "id")))) continue;
            if (!r.q("areaId").isEmpty() && !s(a, "id").equals(r.q("areaId"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("area", s(a, "id"));
            row.addProperty("areaName", s(a, "name"));
            rows.add(totals(row, recs, s(a, "id"), null));
        }
        r.ok(Data.page(rows, r));
    }

    /** Schools of a city/area, or one school (organId): organId, organName, area, totals. */
    static void schoolTotals(Main.Req r) throws Exception {
        List<List<JsonObject>> recs = records(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sc : Data.match(Data.scoped(r.user, Data.list("schools")), r, "cityCode", "areaId", "organId=id")) {
            JsonObject row = new JsonObject();
            row.addProperty("organId", s(sc, "id"));
            row.addProperty("organName", s(sc, "name"));
            row.addProperty("area", s(sc, "area"));
            rows.add(totals(row, recs, null, s(sc, "id")));
        }
        r.ok(Data.page(rows, r));
    }

    // ---- income and spending lists ----

    /** Newest first (by date, then id). */
    static final Comparator<JsonObject> NEWEST = (a, b) -> {
        String da = s(a, "incomeTime") + s(a, "expTime"), db = s(b, "incomeTime") + s(b, "expTime");
        return da.equals(db) ? Long.compare(Data.i(b, "id", 0), Data.i(a, "id", 0)) : db.compareTo(da);
    };

    /** The fields every list row shares: ids, canteen, school and place. */
    static JsonObject row(JsonObject o) {
        JsonObject x = Data.copy(o);
        JsonObject canteen = Data.canteen(s(o, "ocId")), school = Data.school(s(o, "organId"));
        x.addProperty("id", s(o, "id"));
        x.addProperty("ocName", s(canteen, "name"));
        x.addProperty("organName", s(school, "name"));
        x.addProperty("area", s(school, "area"));
        if (!x.has("cityCode")) x.addProperty("cityCode", s(school, "cityCode"));
        return x;
    }

    static void incomeList(Main.Req r) throws Exception {
        List<JsonObject> l = Data.match(records(r).get(0), r, "cityCode", "area", "organId", "ocId", "incomeClass");
        l.sort(NEWEST);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : l) {
            JsonObject x = row(o);
            x.addProperty("incomeClassText", codeName("5", s(o, "incomeClass")));
            for (String k : new String[]{"chargeTypeText", "mealClassText", "dinerCnt", "feeStandard", "mealDay", "remark", "asId"})
                if (!x.has(k)) x.addProperty(k, "");
            rows.add(x);
        }
        r.ok(Data.page(rows, r));
    }

    /** Spending; beginExpAmount/endExpAmount bound the amount when they are numbers. pendingAmount = amount - settled. */
    static void expList(Main.Req r) throws Exception {
        List<JsonObject> l = Data.match(records(r).get(1), r, "cityCode", "area", "organId", "ocId", "expType");
        double lo = amount(r.q("beginExpAmount"), -Double.MAX_VALUE), hi = amount(r.q("endExpAmount"), Double.MAX_VALUE);
        l.removeIf(o -> Data.d(o, "expAmount", 0) < lo || Data.d(o, "expAmount", 0) > hi);
        l.sort(NEWEST);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : l) {
            JsonObject x = row(o);
            x.remove("pics");
            x.addProperty("expTypeText", codeName("54", s(o, "expType")));
            x.addProperty("alreadyKnotTypeText", codeName("30", s(o, "alreadyKnotType")));
            x.add("pendingAmount", num(Data.d(o, "expAmount", 0) - Data.d(o, "alreadyKnotAmount", 0)));
            rows.add(x);
        }
        r.ok(Data.page(rows, r));
    }

    static double amount(String s, double def) {
        try { return s.trim().isEmpty() ? def : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static void activityName(Main.Req r) throws Exception {
        JsonObject a = null;
        for (JsonObject o : Data.objects(Data.obj("finance").getAsJsonArray("agencySpecials"))) if (s(o, "id").equals(r.q("asId"))) a = o;
        if (a == null) { r.ok(Main.resp(1, "活动不存在")); return; }
        r.ok(Main.datas(new JsonPrimitive(s(a, "name"))));
    }

    /** {"code":0,"data":[{"path":...}]} of a spending in the user's scope; empty data otherwise. */
    static void pictures(Main.Req r) throws Exception {
        JsonArray data = new JsonArray();
        for (JsonObject o : Data.scoped(r.user, spendings()))
            if (s(o, "id").equals(r.q("expId")) && o.has("pics"))
                for (JsonElement p : o.getAsJsonArray("pics")) {
                    JsonObject x = new JsonObject();
                    x.add("path", p);
                    data.add(x);
                }
        JsonObject ans = new JsonObject();
        ans.addProperty("code", 0);
        ans.addProperty("msg", "");
        ans.add("data", data);
        r.ok(ans);
    }

    // ---- monthly statements ----

    /** First month of the semester a month lies in: February-July, or August-January. */
    static YearMonth semesterStart(YearMonth m) {
        int v = m.getMonthValue();
        return v >= 2 && v <= 7 ? YearMonth.of(m.getYear(), 2) : YearMonth.of(v == 1 ? m.getYear() - 1 : m.getYear(), 8);
    }

    /** Records of one canteen from month "from" to month "to" (both "yyyy-MM"). */
    static List<JsonObject> ofCanteen(List<JsonObject> recs, String field, String ocId, String from, String to) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : Data.between(recs, field, from, to)) if (s(o, "ocId").equals(ocId)) l.add(o);
        return l;
    }

    /**
     * One statement per canteen and month with records in the user's scope, newest month first:
     * ocId, ocName, organId, organName, generationMonth, balanceMonthly (the month's income less its
     * spending), balanceSemester (the same from the semester's first month through this month).
     */
    static List<JsonObject> statements(JsonObject user) {
        List<JsonObject> in = Data.scoped(user, incomes()), out = Data.scoped(user, spendings());
        Map<String, JsonObject> keys = new LinkedHashMap<>();
        for (JsonObject o : in) keys.put(s(o, "ocId") + "|" + s(o, "incomeTime").substring(0, 7), o);
        for (JsonObject o : out) keys.put(s(o, "ocId") + "|" + s(o, "expTime").substring(0, 7), o);
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : keys.entrySet()) {
            String oc = s(e.getValue(), "ocId"), month = e.getKey().substring(e.getKey().indexOf('|') + 1);
            String start = semesterStart(YearMonth.parse(month)).toString();
            JsonObject x = new JsonObject();
            x.addProperty("ocId", oc);
            x.addProperty("ocName", s(Data.canteen(oc), "name"));
            x.addProperty("organId", s(e.getValue(), "organId"));
            x.addProperty("organName", s(Data.school(s(e.getValue(), "organId")), "name"));
            x.addProperty("generationMonth", month);
            x.addProperty("balanceMonthly", text(sum(ofCanteen(in, "incomeTime", oc, month, month), "totalAmount")
                    - sum(ofCanteen(out, "expTime", oc, month, month), "expAmount")));
            x.addProperty("balanceSemester", text(sum(ofCanteen(in, "incomeTime", oc, start, month), "totalAmount")
                    - sum(ofCanteen(out, "expTime", oc, start, month), "expAmount")));
            rows.add(x);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "generationMonth")).reversed()
                .thenComparing(o -> s(o, "organId")).thenComparing(o -> s(o, "ocId")));
        return rows;
    }

    /**
     * Items of one statement (ocId, generationMonth): each income class and spending type the canteen
     * has in the semester, as {type "收入"|"支出", project, amountMonthly, amountSemester}.
     */
    static void statementDetail(Main.Req r) throws Exception {
        String oc = r.q("ocId"), month = r.q("generationMonth");
        List<JsonObject> rows = new ArrayList<>();
        if (!month.matches("\\d{4}-\\d{2}")) { r.ok(Data.page(rows, r)); return; }
        String start = semesterStart(YearMonth.parse(month)).toString();
        String[][] kinds = {{"收入", "5", "incomeClass", "incomeTime", "totalAmount"}, {"支出", "54", "expType", "expTime", "expAmount"}};
        for (String[] k : kinds) {
            List<JsonObject> recs = Data.scoped(r.user, k[0].equals("收入") ? incomes() : spendings());
            List<JsonObject> term = ofCanteen(recs, k[3], oc, start, month), mon = ofCanteen(recs, k[3], oc, month, month);
            for (JsonObject code : Data.objects(Data.obj("baseCodes").getAsJsonArray(k[1]))) {
                List<JsonObject> t = new ArrayList<>(term), m = new ArrayList<>(mon);
                t.removeIf(o -> !s(o, k[2]).equals(s(code, "id")));
                m.removeIf(o -> !s(o, k[2]).equals(s(code, "id")));
                if (t.isEmpty()) continue;
                JsonObject x = new JsonObject();
                x.addProperty("type", k[0]);
                x.addProperty("project", s(code, "name"));
                x.addProperty("amountMonthly", text(sum(m, k[4])));
                x.addProperty("amountSemester", text(sum(t, k[4])));
                rows.add(x);
            }
        }
        r.ok(Data.page(rows, r));
    }
}
