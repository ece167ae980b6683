package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static server.Data.s;

/**
 * Backend replacement (stand-in for the app's server): what the start of the app calls after login —
 * the menu tree the user's roles allow (api-user/menus/current) and the password change
 * (api-user/users/password).
 */
final class Start {

    static void register(Main.Router api, Main.Router video) {
        api.get("/api-user/menus/current", r -> r.ok(Main.datas(menus(r.user))));
        api.put("/api-user/users/password", Start::password);
    }

    /** The menu tree, keeping the leaves the user's roles list and every branch above one of them. */
    static JsonArray menus(JsonObject user) {
        Set<String> allowed = new HashSet<>();
        for (JsonElement code : user.getAsJsonArray("roles")) {
            for (JsonObject role : Data.list("roles")) {
                if (s(role, "code").equals(code.getAsString())) {
                    for (JsonElement url : role.getAsJsonArray("menus")) allowed.add(url.getAsString());
                }
            }
        }
        return prune(Data.arr("menus"), allowed);
    }

    static JsonArray prune(JsonArray menus, Set<String> allowed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : menus) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonArray subs = prune(m.getAsJsonArray("subMenus"), allowed);
            if (allowed.contains(s(m, "url")) || subs.size() > 0) {
                m.add("subMenus", subs);
                out.add(m);
            }
        }
        return out;
    }

    /** Body {id, oldPassword, newPassword, rePassword, ...}: the signed-in user's own password, checked against the stored one. */
    static void password(Main.Req r) throws Exception {
        JsonObject b = r.json().getAsJsonObject();
        if (!s(b, "id").equals(s(r.user, "id"))) {
            r.ok(Main.resp(1, "只能修改本人密码"));
        } else if (!s(b, "oldPassword").equals(s(r.user, "password"))) {
            r.ok(Main.resp(1, "原密码错误"));
        } else if (s(b, "newPassword").isEmpty() || !s(b, "newPassword").equals(s(b, "rePassword"))) {
            r.ok(Main.resp(1, "两次密码不一致"));
        } else {
            r.user.addProperty("password", s(b, "newPassword"));
            r.ok(Main.resp(0, "修改成功"));
        }
    }
}
