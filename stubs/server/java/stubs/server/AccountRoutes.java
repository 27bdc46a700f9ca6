/*
 * Part of the stand-in for the app's server: accounts (users in account.json), logging in,
 * registering, verification codes and password reset, and the friends and groups a login syncs.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class AccountRoutes {

    private final AppServer server;

    AccountRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // logintype 0: phonenumber and the MD5 of the password; 1 WeChat, 2 QQ, 4 Sina: the
        // account bound to that sign-in (unionid when given, else thirdtoken); result 1 when none is.
        server.on("/api/Login/NewLogin", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String type = form.get("logintype");
                JsonObject user;
                if ("0".equals(type)) {
                    user = userByMobile(form.get("phonenumber"));
                    if (user == null) {
                        return AppServer.fail(2, "该手机号尚未注册");
                    }
                    if (!user.get("password").getAsString().equalsIgnoreCase(String.valueOf(form.get("password")))) {
                        return AppServer.fail(3, "密码错误");
                    }
                } else {
                    String id = thirdId(form);
                    if (id.isEmpty()) {
                        return AppServer.fail(4, "授权信息缺失");
                    }
                    user = userByThird(type, id);
                    if (user == null) {
                        return AppServer.fail(1, "该帐号尚未绑定手机号");
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("clientversion", server.data.getAsJsonObject("version").get("versionname").getAsString());
                reply.put("userinfo", userInfo(user));
                return reply;
            }
        });

        // The user's friends, as FriendInfoModel rows under friendinfo.
        server.on("/api/Friend/RequestFriends", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                if (userById(userid) == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                JsonArray rows = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("friends")) {
                    JsonObject link = e.getAsJsonObject();
                    JsonObject friend = userById(link.get("friendid").getAsString());
                    if (link.get("userid").getAsString().equals(userid) && friend != null) {
                        JsonObject row = friendInfo(friend);
                        row.addProperty("remark", link.has("remark") ? link.get("remark").getAsString() : "");
                        row.addProperty("isfriend", "1");
                        rows.add(row);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("friendinfo", rows);
                return reply;
            }
        });

        // The groups the user is a member of (or the one asked for by groupid), each with its
        // members under affiliations.
        server.on("/api/Group/GetGroupInfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                String groupid = form.get("groupid");
                JsonArray rows = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("groups")) {
                    JsonObject group = e.getAsJsonObject();
                    boolean asked = groupid != null && !groupid.isEmpty()
                            ? groupid.equals(group.get("groupid").getAsString())
                            : contains(group.getAsJsonArray("members"), userid);
                    if (asked) {
                        rows.add(groupInfo(group));
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("groupsinfo", rows);
                return reply;
            }
        });
    }

    // ---- users ----

    JsonObject userByMobile(String mobile) {
        return find(server.data.getAsJsonArray("users"), "mobile", mobile);
    }

    JsonObject userById(String userid) {
        return find(server.data.getAsJsonArray("users"), "userid", userid);
    }

    private JsonObject userByThird(String type, String id) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject third = e.getAsJsonObject().getAsJsonObject("thirdlogins");
            if (third != null && third.has(type) && third.get(type).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The id a third-party sign-in is known by: its unionid when it has one, else its token. */
    static String thirdId(Map<String, String> form) {
        String unionid = form.get("unionid");
        if (unionid != null && !unionid.isEmpty()) {
            return unionid;
        }
        String token = form.get("thirdtoken");
        return token == null ? "" : token;
    }

    /** The user as UserInfoModel: everything but what only the server keeps. */
    static JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("thirdlogins");
        return info;
    }

    private static JsonObject friendInfo(JsonObject user) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userid", "nickname", "photo", "company", "jobposition", "area"}) {
            row.add(key, user.get(key));
        }
        row.add("phonenum", user.get("mobile"));
        row.add("authentication", user.get("authentication"));
        return row;
    }

    private JsonObject groupInfo(JsonObject group) {
        JsonObject info = group.deepCopy();
        JsonArray members = new JsonArray();
        for (JsonElement id : info.remove("members").getAsJsonArray()) {
            JsonObject user = userById(id.getAsString());
            if (user != null) {
                JsonObject member = friendInfo(user);
                member.add("jobpositon", user.get("jobposition"));
                members.add(member);
            }
        }
        JsonObject affiliations = new JsonObject();
        affiliations.add("members", members);
        info.add("affiliations", affiliations);
        info.addProperty("affiliationscount", members.size());
        return info;
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (row.has(key) && value.equals(row.get(key).getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray values, String value) {
        if (values == null || value == null) {
            return false;
        }
        for (JsonElement e : values) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }
}
