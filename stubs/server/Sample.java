/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves the
 * food-sample and accompanied-meal screens from data.json's sections foodSamples, accMealPlans,
 * schoolMenus (the dishes of a plan's recipe) and parentalEvaluations: the paged lists narrowed to
 * the user's scope and to the filters the screens send, each record's photos (its "pics" paths),
 * the recipe's dish names, and the evaluations of a plan by kind (base code 34). Answers carry the
 * names the app shows (school, canteen, dish type, evaluation level) looked up from the data.
 * Dates in these sections written "today", "today-N" or "today+N" become real dates at start, so
 * the screens' default range (this month up to today) finds them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Data.s;

public class Sample {
    static final String[] SECTIONS = {"foodSamples", "accMealPlans", "schoolMenus", "parentalEvaluations"};
    static final Pattern TODAY = Pattern.compile("^today([+-]\\d+)?(.*)$");

    static void register(Main.Router api) {
        for (String sec : SECTIONS) for (JsonObject o : Data.list(sec)) resolveDates(o);
        api.get("/api-supervise/foodSample/list", r -> r.ok(list(r, "foodSamples", "crtTime", Sample::sampleView)));
        api.get("/api-work/foodSampleAnnex/list", r -> r.ok(pics(r, "foodSamples", "fsId")));
        api.get("/api-work/accMealPlan/getAll", r -> r.ok(list(r, "accMealPlans", "planTime", Sample::planView)));
        api.get("/api-work/accMealPlanAnnex/list", r -> r.ok(pics(r, "accMealPlans", "ampId")));
        api.get("/api-work/accMealPlan/getDishesName", r -> r.ok(dishesName(r)));
        api.get("/api-work/schoolMenu/list", Sample::menus);
        api.get("/api-work/schoolMenu/getPic", r -> r.ok(pics(r, "schoolMenus", "smId")));
        api.get("/api-work/parentalEvaluation/list", Sample::evaluations);
    }

    static void resolveDates(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isString()) continue;
            Matcher m = TODAY.matcher(e.getValue().getAsString());
            if (!m.matches()) continue;
            LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
            e.setValue(new JsonPrimitive(d + m.group(2)));
        }
    }

    /**
     * Samples or plans in scope, narrowed by school (organId), canteen (ocId), city, area, a
     * part of the sample name and the date range [beginTime, endTime] on the date field; newest first.
     */
    static JsonObject list(Main.Req r, String section, String dateField, Function<JsonObject, JsonObject> view) {
        List<JsonObject> l = Data.match(Data.scoped(r.user, Data.list(section)), r, "organId", "ocId", "city", "area");
        String name = r.q("sampleName").trim();
        if (!name.isEmpty()) l.removeIf(o -> !s(o, "sampleName").contains(name));
        l = Data.between(l, dateField, r.q("beginTime").trim(), r.q("endTime").trim());
        l.sort(Comparator.comparing((JsonObject o) -> s(o, dateField)).reversed());
        return Data.page(views(l, view), r);
    }

    static List<JsonObject> views(List<JsonObject> l, Function<JsonObject, JsonObject> view) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(view.apply(o));
        return out;
    }

    /** A copy without "pics", with its school's name and cityCode and the photo paths joined (isImage / isPath). */
    static JsonObject base(JsonObject o, String picsAs) {
        JsonObject v = o.deepCopy();
        v.remove("pics");
        JsonObject school = Data.school(s(o, "organId"));
        v.addProperty("organName", s(school, "name"));
        v.addProperty("cityCode", s(school, "cityCode"));
        v.addProperty(picsAs, String.join(",", paths(o)));
        return v;
    }

    static JsonObject sampleView(JsonObject o) {
        JsonObject v = base(o, "isImage");
        v.addProperty("ocName", s(Data.canteen(s(o, "ocId")), "name"));
        return v;
    }

    static JsonObject planView(JsonObject o) { return base(o, "isPath"); }

    static List<String> paths(JsonObject o) {
        List<String> l = new ArrayList<>();
        if (o.has("pics")) for (JsonElement e : o.getAsJsonArray("pics")) l.add(e.getAsString());
        return l;
    }

    /** {code:0, data:[{path}]}: the photos of the record whose id is the parameter; none if it is unknown or out of scope. */
    static JsonObject pics(Main.Req r, String section, String idParam) {
        JsonObject rec = Data.byId(section, r.q(idParam));
        JsonArray data = new JsonArray();
        if (rec != null && Data.inScope(r.user, rec)) for (String p : paths(rec)) {
            JsonObject x = new JsonObject();
            x.addProperty("path", p);
            data.add(x);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", data);
        return o;
    }

    static List<JsonObject> recipe(Main.Req r) {
        List<JsonObject> l = Data.match(Data.scoped(r.user, Data.list("schoolMenus")), r, "recipesId");
        if (r.q("recipesId").isEmpty()) l.clear();
        return l;
    }

    /** {resp_code:0, datas:"name、name"}: the dish names of a recipe. */
    static JsonObject dishesName(Main.Req r) {
        List<String> names = new ArrayList<>();
        for (JsonObject d : recipe(r)) names.add(s(d, "dishesName"));
        return Main.datas(new JsonPrimitive(String.join("、", names)));
    }

    /** The dishes of a recipe, by dish type (base code 27) and school; paged. */
    static void menus(Main.Req r) throws Exception {
        List<JsonObject> l = Data.match(recipe(r), r, "dishesType", "organId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : l) {
            JsonObject v = base(d, "isPath");
            v.addProperty("dishesTypeText", code("27", s(d, "dishesType")));
            out.add(v);
        }
        r.ok(Data.page(out, r));
    }

    /** A plan's evaluations (the plan must be in scope), by level overallEvaluation (base code 34); newest first, paged. */
    static void evaluations(Main.Req r) throws Exception {
        JsonObject plan = Data.byId("accMealPlans", r.q("ampId"));
        List<JsonObject> l = plan == null || !Data.inScope(r.user, plan) ? new ArrayList<>()
            : Data.match(Data.list("parentalEvaluations"), r, "ampId", "overallEvaluation");
        l.sort(Comparator.comparing((JsonObject o) -> s(o, "crtTime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : l) {
            JsonObject v = e.deepCopy();
            v.addProperty("overallEvaluationText", code("34", s(e, "overallEvaluation")));
            out.add(v);
        }
        r.ok(Data.page(out, r));
    }

    /** The name of a base code of a type (data.json "baseCodes"). */
    static String code(String type, String id) {
        JsonArray a = Data.obj("baseCodes").getAsJsonArray(type);
        for (JsonObject c : Data.objects(a)) if (s(c, "id").equals(id)) return s(c, "name");
        return "";
    }
}
