/*
 * Part of the stand-in for the app's server: group chats (groups in groups.json, their members
 * being users of account.json). Each group is also made, changed and removed in the chat service
 * (the chat SDK stand-in), as the app's server does through the chat service's server interface.
 */
package stubs.server;

import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class GroupRoutes {

    /** Recommended groups per page of GetRecommendedGroup. */
    private static final int PAGE_SIZE = 10;

    private final AppServer server;
    private final AccountRoutes accounts;

    GroupRoutes(AppServer server) {
        this.server = server;
        this.accounts = new AccountRoutes(server);
    }

    void register() {
        for (JsonElement e : groups()) {
            toChatService(e.getAsJsonObject());
        }

        // The groups the user is a member of (or the one asked for by groupid, its own id or the
        // chat service's), as GroupInfo rows under groupsinfo, each with its members under
        // affiliations.
        server.on("/api/Group/GetGroupInfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                String groupid = form.get("groupid");
                JsonArray rows = new JsonArray();
                for (JsonElement e : groups()) {
                    JsonObject group = e.getAsJsonObject();
                    boolean asked = groupid != null && !groupid.isEmpty()
                            ? groupid.equals(group.get("groupid").getAsString())
                                    || groupid.equals(group.get("huanxingroupid").getAsString())
                            : AccountRoutes.contains(group.getAsJsonArray("members"), userid);
                    if (asked) {
                        rows.add(groupInfo(group, userid));
                    }
                }
                return withGroups(rows);
            }
        });

        // A new group of the user (its owner) and the users of friendid (a JSON array of ids).
        server.on("/api/Group/CreateGroup", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                if (accounts.userById(userid) == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                List<String> friends = ids(form.get("friendid"));
                if (friends == null) {
                    return AppServer.fail(3, "成员格式有误");
                }
                JsonArray members = new JsonArray();
                members.add(userid);
                for (String friend : friends) {
                    if (accounts.userById(friend) != null && !AccountRoutes.contains(members, friend)) {
                        members.add(friend);
                    }
                }
                if (members.size() < 2) {
                    return AppServer.fail(4, "请添加群组成员");
                }
                String groupid = String.valueOf(nextGroupId());
                JsonObject group = new JsonObject();
                group.addProperty("groupid", groupid);
                group.addProperty("huanxingroupid", "hx" + groupid);
                group.addProperty("groupname", text(form.get("groupname")));
                group.addProperty("description", text(form.get("description")));
                group.addProperty("owner", userid);
                group.addProperty("maxusers", "200");
                group.addProperty("createtime", System.currentTimeMillis());
                group.addProperty("allowinvites", Boolean.parseBoolean(form.get("allowinvites")));
                group.addProperty("ispublic", Boolean.parseBoolean(form.get("ispublic")));
                group.addProperty("membersonly", false);
                group.add("members", members);
                group.add("muted", new JsonArray());
                groups().add(group);
                toChatService(group);
                return oneGroup(group, userid);
            }
        });

        // The owner invites the users of friendid (a JSON array of ids); a member may when the
        // group allows invites.
        server.on("/api/Group/InviteFriend", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                JsonObject group = group(form.get("groupid"));
                if (group == null) {
                    return AppServer.fail(2, "群组不存在");
                }
                JsonArray members = group.getAsJsonArray("members");
                if (!AccountRoutes.contains(members, userid)) {
                    return AppServer.fail(3, "您不是该群成员");
                }
                if (!isOwner(group, userid) && !group.get("allowinvites").getAsBoolean()) {
                    return AppServer.fail(4, "该群不允许成员邀请");
                }
                List<String> friends = ids(form.get("friendid"));
                if (friends == null) {
                    return AppServer.fail(5, "成员格式有误");
                }
                for (String friend : friends) {
                    if (accounts.userById(friend) != null && !AccountRoutes.contains(members, friend)) {
                        members.add(friend);
                    }
                }
                toChatService(group);
                return oneGroup(group, userid);
            }
        });

        // The owner takes the member friendid out of the group.
        server.on("/api/Group/KickOut", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                String friendid = form.get("friendid");
                JsonObject group = group(form.get("groupid"));
                if (group == null) {
                    return AppServer.fail(2, "群组不存在");
                }
                if (!isOwner(group, userid)) {
                    return AppServer.fail(3, "只有群主可以删除成员");
                }
                if (userid.equals(friendid) || !remove(group.getAsJsonArray("members"), friendid)) {
                    return AppServer.fail(4, "该用户不在群中");
                }
                remove(group.getAsJsonArray("muted"), friendid);
                toChatService(group);
                return oneGroup(group, userid);
            }
        });

        // A member other than the owner leaves the group.
        server.on("/api/Group/SignOut", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                JsonObject group = group(form.get("groupid"));
                if (group == null) {
                    return AppServer.fail(2, "群组不存在");
                }
                if (isOwner(group, userid)) {
                    return AppServer.fail(3, "群主不能退出群聊，请解散该群");
                }
                if (!remove(group.getAsJsonArray("members"), userid)) {
                    return AppServer.fail(4, "您不是该群成员");
                }
                remove(group.getAsJsonArray("muted"), userid);
                toChatService(group);
                return done("已退出群聊");
            }
        });

        // The owner dissolves the group.
        server.on("/api/Group/Dissolution", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                JsonObject group = group(form.get("groupid"));
                if (group == null) {
                    return AppServer.fail(2, "群组不存在");
                }
                if (!isOwner(group, userid)) {
                    return AppServer.fail(3, "您没有群主权限，不可解散该群聊");
                }
                groups().remove(group);
                EMGroupManager.getInstance().serverDestroyGroup(group.get("huanxingroupid").getAsString());
                return done("群聊已解散");
            }
        });

        // One attribute of the group, named by the field sent: groupname or description (the
        // owner), isnotify "1"/"0" (whether the member's group messages are blocked).
        server.on("/api/Group/ModifyAttribute", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                JsonObject group = group(form.get("groupid"));
                if (group == null) {
                    return AppServer.fail(2, "群组不存在");
                }
                if (!AccountRoutes.contains(group.getAsJsonArray("members"), userid)) {
                    return AppServer.fail(3, "您不是该群成员");
                }
                if (form.containsKey("isnotify")) {
                    JsonArray muted = group.getAsJsonArray("muted");
                    remove(muted, userid);
                    if ("1".equals(form.get("isnotify"))) {
                        muted.add(userid);
                    }
                } else if (form.containsKey("groupname") || form.containsKey("description")) {
                    if (!isOwner(group, userid)) {
                        return AppServer.fail(4, "只有群主可以修改群资料");
                    }
                    String key = form.containsKey("groupname") ? "groupname" : "description";
                    group.addProperty(key, text(form.get(key)).trim());
                    toChatService(group);
                } else {
                    return AppServer.fail(5, "没有要修改的内容");
                }
                return oneGroup(group, userid);
            }
        });

        // Public groups the user is not in that have friends of the user in them, those with more
        // friends first; pageIndex counts from 1.
        server.on("/api/Group/GetRecommendedGroup", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                if (accounts.userById(userid) == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(form.get("pageIndex")));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : groups()) {
                    JsonObject group = e.getAsJsonObject();
                    JsonArray members = group.getAsJsonArray("members");
                    int friends = friendsIn(userid, members);
                    if (group.get("ispublic").getAsBoolean() && !AccountRoutes.contains(members, userid) && friends > 0) {
                        JsonObject row = recommended(group);
                        row.addProperty("relationship", friends + "位好友在群中");
                        row.addProperty("friends", friends);
                        int at = 0;
                        while (at < found.size() && found.get(at).get("friends").getAsInt() >= friends) {
                            at++;
                        }
                        found.add(at, row);
                    }
                }
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
                    found.get(i).remove("friends");
                    rows.add(found.get(i));
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalCount", found.size());
                reply.put("dataResult", rows);
                return reply;
            }
        });
    }

    private JsonArray groups() {
        return server.data.getAsJsonArray("groups");
    }

    private JsonObject group(String groupid) {
        return AccountRoutes.find(groups(), "groupid", groupid);
    }

    private static boolean isOwner(JsonObject group, String userid) {
        return group.get("owner").getAsString().equals(userid);
    }

    private int nextGroupId() {
        int max = 3000;
        for (JsonElement e : groups()) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("groupid").getAsString()));
        }
        return max + 1;
    }

    /** The group as the chat service holds it: chat id, name, owner, members, public or not. */
    private static void toChatService(JsonObject group) {
        List<String> members = new ArrayList<String>();
        for (JsonElement id : group.getAsJsonArray("members")) {
            members.add(id.getAsString());
        }
        EMGroupManager.getInstance().serverSaveGroup(group.get("huanxingroupid").getAsString(),
                group.get("groupname").getAsString(), group.get("owner").getAsString(), members,
                group.get("ispublic").getAsBoolean());
    }

    /** The group as GroupInfo for userid: its members under affiliations, isnotify of userid. */
    private JsonObject groupInfo(JsonObject group, String userid) {
        JsonObject info = group.deepCopy();
        info.remove("muted");
        JsonArray members = new JsonArray();
        for (JsonElement id : info.remove("members").getAsJsonArray()) {
            JsonObject user = accounts.userById(id.getAsString());
            if (user != null) {
                JsonObject member = AccountRoutes.friendInfo(user);
                member.add("jobpositon", user.get("jobposition"));
                members.add(member);
            }
        }
        JsonObject affiliations = new JsonObject();
        affiliations.add("members", members);
        info.add("affiliations", affiliations);
        info.addProperty("affiliationscount", members.size());
        info.addProperty("isnotify", AccountRoutes.contains(group.getAsJsonArray("muted"), userid));
        return info;
    }

    /** The group as RecommendGroupModel: chat id, name, owner as advocate, members. */
    private JsonObject recommended(JsonObject group) {
        JsonObject row = new JsonObject();
        row.add("groupid", group.get("huanxingroupid"));
        row.add("groupname", group.get("groupname"));
        row.add("groupName", group.get("groupname"));
        row.add("groupAdvocateID", group.get("owner"));
        JsonArray members = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("members")) {
            JsonObject user = accounts.userById(id.getAsString());
            if (user != null) {
                JsonObject member = new JsonObject();
                member.add("groupNumberId", user.get("userid"));
                member.add("groupNickname", user.get("nickname"));
                member.add("groupAvatar", user.get("photo"));
                members.add(member);
            }
        }
        row.addProperty("groupNumberCount", members.size());
        row.add("affiliations", members);
        return row;
    }

    private int friendsIn(String userid, JsonArray members) {
        int count = 0;
        for (JsonElement e : server.data.getAsJsonArray("friends")) {
            JsonObject link = e.getAsJsonObject();
            if (link.get("userid").getAsString().equals(userid)
                    && AccountRoutes.contains(members, link.get("friendid").getAsString())) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> oneGroup(JsonObject group, String userid) {
        JsonArray rows = new JsonArray();
        rows.add(groupInfo(group, userid));
        return withGroups(rows);
    }

    /** Success with a message the app shows. */
    private static Map<String, Object> done(String msg) {
        Map<String, Object> reply = AppServer.ok();
        reply.put("msg", msg);
        return reply;
    }

    private static Map<String, Object> withGroups(JsonArray rows) {
        Map<String, Object> reply = AppServer.ok();
        reply.put("groupsinfo", rows);
        return reply;
    }

    /** The ids of a JSON array of strings, or null when it is not one. */
    private static List<String> ids(String json) {
        try {
            List<String> ids = new ArrayList<String>();
            for (JsonElement e : JsonParser.parseString(json == null ? "[]" : json).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
            return ids;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean remove(JsonArray values, String value) {
        for (Iterator<JsonElement> it = values.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(value)) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
