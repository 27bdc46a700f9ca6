/*
 * Part of the stand-in for the app's server: what the background services poll (the friend
 * requests made to a user, in friendrequests of services.json), computed from the stored data and
 * the request. The group info they sync is AccountRoutes' /api/Group/GetGroupInfo.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ServiceRoutes {

    private final AppServer server;

    ServiceRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // The open friend requests made to userid (only the one from friendid when it is given),
        // and the accepted ones when userid adds friends without verification (isfriend not 1),
        // each with the profile of the user who made it.
        server.on("/api/Friend/FriendRequestListForApp", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject me = user(form.get("userid"));
                if (me == null) {
                    return AppServer.fail(1, "no such user");
                }
                String from = form.get("friendid");
                JsonArray list = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("friendrequests")) {
                    JsonObject request = e.getAsJsonObject();
                    JsonObject sender = user(text(request, "userid"));
                    String state = text(request, "processstate");
                    if (sender == null || !text(me, "userid").equals(text(request, "friendid"))
                            || !("0".equals(state) || "1".equals(state) && !"1".equals(text(me, "isfriend")))) {
                        continue;
                    }
                    if (from != null && from.length() > 0 && !from.equals(text(sender, "userid"))
                            && !from.equals(text(sender, "huanxinid"))) {
                        continue;
                    }
                    JsonObject info = new JsonObject();
                    for (String field : new String[]{"userid", "huanxinid", "nickname", "photo", "company",
                            "jobposition", "oneindustryname"}) {
                        info.addProperty(field.equals("oneindustryname") ? "industryname" : field, text(sender, field));
                    }
                    info.addProperty("reason", text(request, "reason"));
                    info.addProperty("processstate", text(request, "processstate"));
                    info.addProperty("sendtime", text(request, "sendtime"));
                    list.add(info);
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("friendrequestinfo", list);
                return reply;
            }
        });
    }

    /** The stored user with this user id or chat id, or null. */
    private JsonObject user(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (id.equals(text(u, "userid")) || id.equals(text(u, "huanxinid"))) {
                return u;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
