/*
 * Backend replacement (a stand-in for the app's servers, test use only). This file serves the
 * complaints area: complaints and feedback (list with the search dialog's filters, urge, annexes,
 * replies), supplier complaints (list, status, annexes, replies with photos and the blacklist flag),
 * violations and their annexes, and the photo upload (api-file/uploadFile). Lists are narrowed to the
 * user's scope through the record's school (orgId/organId) and paged; writes change the sections
 * complaintFeedbacks, complaintFeedbackReplies, supplierComplaints, supplierComplaintsReplies and
 * uploadedFiles of stubs/data.json in memory.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Data.s;

public class Complaints {

    static void register(Main.Router api) {
        api.get("/api-work/complaintFeedback/list", r -> list(r, "complaintFeedbacks", "complaintFeedbackAnnexes", "cfId",
                "city", "area", "orgId", "feedbackType"));
        api.get("/api-work/complaintFeedback/isSupervise", Complaints::supervise);
        api.get("/api-work/complaintFeedbackAnnex/list", r -> annexes(r, "complaintFeedbackAnnexes", "cfId"));
        replies(api, "/api-work/complaintFeedbackReply", "complaintFeedbackReplies", "cfId", "complaintFeedbacks");

        api.get("/api-work/supplierComplaints/list", r -> list(r, "supplierComplaints", "supplierComplaintsAnnexes", "scId"));
        api.get("/api-work/supplierComplaints/updatesta", Complaints::updateStatus);
        api.get("/api-work/supplierComplaintsAnnex/list", r -> annexes(r, "supplierComplaintsAnnexes", "scId"));
        replies(api, "/api-work/supplierComplaintsReply", "supplierComplaintsReplies", "scId", "supplierComplaints");

        api.get("/api-work/violDiscipline/list", r -> list(r, "violDisciplines", "violDisciplineAnnexes", "vdId"));
        api.get("/api-work/violDisciplineAnnex/list", r -> annexes(r, "violDisciplineAnnexes", "vdId"));

        api.post("/api-file/uploadFile", Complaints::upload);
    }

    static final String[][] SUPPLIER_STATUS = {{"1", "待处理"}, {"3", "处理中"}, {"4", "已回复"}};

    /** A record of the section by id, or null when absent or outside the user's scope. */
    static JsonObject scoped(Main.Req r, String section, String id) {
        JsonObject o = Data.byId(section, id);
        return o != null && Data.inScope(r.user, o) ? o : null;
    }

    /** Paged list of a section in the user's scope, newest first, with isPath "1" when the record has annexes. */
    static void list(Main.Req r, String section, String annexSection, String annexKey, String... filters) throws Exception {
        List<JsonObject> recs = Data.match(Data.scoped(r.user, Data.list(section)), r, filters);
        recs.sort(Comparator.comparing((JsonObject o) -> s(o, "crtTime")).reversed());
        JsonObject page = Data.page(recs, r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : Data.objects(page.getAsJsonArray("data"))) {
            JsonObject c = Data.copy(o);
            c.addProperty("isPath", annexOf(annexSection, annexKey, s(o, "id")).isEmpty() ? "0" : "1");
            rows.add(c);
        }
        page.add("data", Data.toArray(rows));
        r.ok(page);
    }

    static List<JsonObject> annexOf(String section, String key, String id) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : Data.list(section)) if (s(a, key).equals(id)) l.add(a);
        return l;
    }

    /** {"code":0,"msg":"","data":[{id,<key>,path}]}; a record outside the scope has none. */
    static void annexes(Main.Req r, String section, String key) throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        o.add("data", Data.toArray(scoped(r, OWNER.get(section), r.q(key)) == null ? new ArrayList<>() : annexOf(section, key, r.q(key))));
        r.ok(o);
    }

    static final java.util.Map<String, String> OWNER = java.util.Map.of(
            "complaintFeedbackAnnexes", "complaintFeedbacks",
            "supplierComplaintsAnnexes", "supplierComplaints",
            "violDisciplineAnnexes", "violDisciplines");

    /** 督促: marks the complaint urged by the organ given as organId. */
    static void supervise(Main.Req r) throws Exception {
        JsonObject cf = scoped(r, "complaintFeedbacks", r.q("id"));
        if (cf == null) { r.ok(Main.resp(1, "投诉不存在")); return; }
        if (s(cf, "isSupervise").equals("1")) { r.ok(Main.resp(1, "该投诉已督促")); return; }
        JsonObject organ = Data.byId("organs", r.q("organId"));
        cf.addProperty("isSupervise", "1");
        cf.addProperty("superviseOrgName", organ == null ? s(r.user, "organName") : s(organ, "name"));
        r.ok(Main.resp(0, "督促成功"));
    }

    static void updateStatus(Main.Req r) throws Exception {
        JsonObject sc = scoped(r, "supplierComplaints", r.q("id"));
        if (sc == null) { r.ok(Main.resp(1, "投诉不存在")); return; }
        for (String[] st : SUPPLIER_STATUS) {
            if (st[0].equals(r.q("status"))) {
                sc.addProperty("status", st[0]);
                sc.addProperty("statusName", st[1]);
                r.ok(Main.resp(0, "成功"));
                return;
            }
        }
        r.ok(Main.resp(1, "状态无效"));
    }

    /**
     * Replies of one complaint (key = cfId or scId): list, save, update (only a saved reply, status
     * "1"), delete (likewise). Status "1" = 保存, "5" = 提交; a submitted reply to a complaint and
     * feedback marks that complaint 已回复. Pictures come as "file" and are kept as "urls".
     */
    static void replies(Main.Router api, String base, String section, String key, String owner) {
        api.get(base + "/list", r -> {
            List<JsonObject> recs = new ArrayList<>();
            if (scoped(r, owner, r.q(key)) != null)
                for (JsonObject o : Data.list(section)) if (s(o, key).equals(r.q(key))) recs.add(o);
            recs.sort(Comparator.comparing((JsonObject o) -> s(o, "crtTime")).thenComparing(o -> Data.i(o, "id", 0)).reversed());
            r.ok(Data.page(recs, r));
        });
        api.post(base + "/save", r -> write(r, section, key, owner, null));
        api.post(base + "/update", r -> {
            JsonElement b = r.json();
            JsonObject old = b != null && b.isJsonObject() ? Data.byId(section, s(b.getAsJsonObject(), "id")) : null;
            if (old == null) { r.ok(Main.resp(1, "回复不存在")); return; }
            write(r, section, key, owner, old);
        });
        api.delete(base + "/delete/*", r -> {
            JsonObject old = Data.byId(section, r.rest);
            if (old == null || scoped(r, owner, s(old, key)) == null) { r.ok(Main.resp(1, "回复不存在")); return; }
            if (!s(old, "status").equals("1")) { r.ok(Main.resp(1, "已提交的回复不能删除")); return; }
            Data.arr(section).remove(old);
            r.ok(Main.resp(0, "删除成功"));
        });
    }

    static void write(Main.Req r, String section, String key, String owner, JsonObject old) throws Exception {
        JsonElement b = r.json();
        if (b == null || !b.isJsonObject()) { r.ok(Main.resp(1, "请求体须为 JSON")); return; }
        JsonObject in = b.getAsJsonObject();
        String status = s(in, "status"), content = s(in, "replyContent").trim();
        JsonObject complaint = scoped(r, owner, s(in, key));
        if (complaint == null || (old != null && !s(old, key).equals(s(in, key)))) { r.ok(Main.resp(1, "投诉不存在")); return; }
        if (content.isEmpty()) { r.ok(Main.resp(1, "回复内容不能为空")); return; }
        if (!status.equals("1") && !status.equals("5")) { r.ok(Main.resp(1, "状态无效")); return; }
        if (old != null && !s(old, "status").equals("1")) { r.ok(Main.resp(1, "已提交的回复不能修改")); return; }
        JsonObject rec = old;
        String now = Data.now(), user = s(r.user, "username");
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("id", Data.nextId(section));
            rec.addProperty(key, Data.i(complaint, "id", 0));
            rec.addProperty("crtTime", now);
            rec.addProperty("crtUser", user);
            rec.addProperty("delFlag", "0");
            rec.addProperty("organId", Data.i(r.user, "organId", 0));
            Data.arr(section).add(rec);
        }
        rec.addProperty("replyContent", content);
        rec.addProperty("status", status);
        rec.addProperty("statusName", status.equals("1") ? "已保存" : "已提交");
        String file = s(in, "file");
        if (file.isEmpty()) rec.add("urls", com.google.gson.JsonNull.INSTANCE); else rec.addProperty("urls", file);
        if (in.has("isBlack")) rec.addProperty("isBlack", s(in, "isBlack").equals("1") ? "1" : "0");
        rec.addProperty("updTime", now);
        rec.addProperty("updUser", user);
        if (status.equals("5") && owner.equals("complaintFeedbacks")) {
            complaint.addProperty("status", "3");
            complaint.addProperty("statusName", "已回复");
        }
        r.ok(Main.resp(0, old == null ? "保存成功" : "修改成功"));
    }

    static final Pattern PART = Pattern.compile("Content-Disposition: form-data; name=\"file\"; filename=\"([^\"]*)\"");

    /**
     * Multipart upload with the picture in part "file": {"code":0,"msg":"上传成功","fileUrl":"<folder>/<n>_<name>"}.
     * The record keeps the name and folder; the file's bytes go to Data.uploads, from which api-file/download serves them.
     */
    static void upload(Main.Req r) throws Exception {
        Matcher m = PART.matcher(r.body);
        JsonObject o = new JsonObject();
        if (!m.find() || m.group(1).isEmpty()) {
            o.addProperty("code", 1);
            o.addProperty("msg", "没有文件");
            r.ok(o);
            return;
        }
        String folder = r.q("folder").isEmpty() ? "upload" : r.q("folder").replaceAll("[^A-Za-z0-9_-]", "");
        long id = Data.nextId("uploadedFiles");
        String url = folder + "/" + id + "_" + m.group(1).replaceAll("[/\\\\]", "_");
        JsonObject rec = new JsonObject();
        String bytes = new String(r.raw, java.nio.charset.StandardCharsets.ISO_8859_1);
        int start = bytes.indexOf("\r\n\r\n", bytes.indexOf("filename=")) + 4;
        int end = bytes.indexOf("\r\n" + bytes.substring(0, bytes.indexOf("\r\n")), start);
        Data.uploads.put(url, java.util.Arrays.copyOfRange(r.raw, start, end));
        rec.addProperty("id", id);
        rec.addProperty("path", url);
        rec.addProperty("name", m.group(1));
        rec.addProperty("crtUser", s(r.user, "username"));
        rec.addProperty("crtTime", Data.now());
        Data.arr("uploadedFiles").add(rec);
        o.addProperty("code", 0);
        o.addProperty("msg", "上传成功");
        o.addProperty("fileUrl", url);
        r.ok(o);
    }
}
