/*
 * Part of the stand-in for the app's server: friends. The friend list and finding a user by id or
 * phone, friend requests (sent, listed, accepted or refused), removing a friend, recommended
 * friends, the phone book matched to users, and what another user's profile lists: their follows
 * and fans (their shares: ShowRoutes).
 * Data: "users" and "friends" (both directions) of account.json; "friendrequests" of services.json
 * (userid sends to friendid; processstate "0" open, "1" accepted, "2" refused); "follows" of
 * home.json; "phonebooks" of friends.json (userid -> the numbers uploaded, with names).
 * The server tells the other account of a request, an acceptance or a removal by a command
 * message of the chat service (type 1, 2 or 3), as the app's server does.
 */
package stubs.server;

import static stubs.server.AppServer.isEmpty;
import static stubs.server.AppServer.page;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the friend routes by reading and changing the arrays and objects held in server.data in
 * place, so each call sees what earlier calls wrote. Friend requests pass through request and
 * deal, and both find the still-open row with openRequest. request reuses that row and stamps a
 * new sendtime, and when the receiver's isfriend is not "1" it calls deal at once to accept. An
 * acceptance adds a link in each direction unless the accepter already has one, and removal drops
 * both. Users, links and fields are read through user, findLink and text, where text gives an
 * empty string for a missing object, a missing field or a JSON null.
 */
class FriendRoutes {

    /** A request not answered within this many days shows as expired. */
    private static final long REQUEST_DAYS = 7;
    /** Rows of one page of recommended friends. */
    private static final int RECOMMEND_PAGE = 20;

    private static final String PERSON = "0";
    private static final String COMPANY = "1";

    private final AppServer server;

    FriendRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // The user's friends; with friendid, the one user of that id or phone number, friend or not.
        server.on("/api/Friend/RequestFriends", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (user(me) == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                String wanted = form.get("friendid");
                JsonArray rows = new JsonArray();
                if (isEmpty(wanted)) {
                    for (JsonElement e : server.data.getAsJsonArray("friends")) {
                        JsonObject link = e.getAsJsonObject();
                        JsonObject friend = user(text(link, "friendid"));
                        if (me.equals(text(link, "userid")) && friend != null) {
                            rows.add(friendRow(me, friend));
                        }
                    }
                } else {
                    JsonObject found = user(wanted.replace(" ", ""));
                    if (found == null) {
                        found = AccountRoutes.find(server.data.getAsJsonArray("users"), "mobile", wanted.replace(" ", ""));
                    }
                    if (found != null) {
                        rows.add(friendRow(me, found));
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("friendinfo", rows);
                return reply;
            }
        });

        // A friend request with a greeting: from the add-friend screen (reason) and from a profile (msg).
        server.on("/api/Friend/FriendRequest", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return request(form.get("userid"), form.get("friendid"), form.get("reason"));
            }
        });
        server.on("/api/JuFriend/AddFriend", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return request(form.get("userid"), form.get("friendid"), form.get("msg"));
            }
        });

        // The open requests made to the user, newest first, each with its sender's profile.
        server.on("/api/JuFriend/GetFriendRequestList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (user(me) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("friendrequests")) {
                    JsonObject request = e.getAsJsonObject();
                    JsonObject sender = user(text(request, "userid"));
                    if (sender == null || !me.equals(text(request, "friendid"))
                            || !"0".equals(text(request, "processstate"))) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"userid", "nickname", "photo", "company", "jobposition"}) {
                        row.add(field, sender.get(field));
                    }
                    row.addProperty("authentication", sender.get("authentication").getAsInt());
                    row.addProperty("reason", text(request, "reason"));
                    row.addProperty("sendtime", text(request, "sendtime"));
                    row.addProperty("overdue", expired(text(request, "sendtime")) ? "1" : "0");
                    rows.add(row);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return time(text(b, "sendtime")).compareTo(time(text(a, "sendtime")));
                    }
                });
                Map<String, Object> reply = AppServer.ok();
                reply.put("dataresult", rows);
                return reply;
            }
        });

        // Answers the open request friendid made to userid: dealtype "1" accepts, else refuses.
        // The requester's profile comes back under friendinfo once accepted.
        server.on("/api/JuFriend/AcceptFriend", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                Object failed = deal(form.get("userid"), form.get("friendid"), form.get("dealtype"));
                if (failed != null) {
                    return failed;
                }
                Map<String, Object> reply = AppServer.ok();
                JsonArray rows = new JsonArray();
                if ("1".equals(form.get("dealtype"))) {
                    JsonObject friend = user(form.get("friendid"));
                    JsonObject row = new JsonObject();
                    for (String field : new String[]{"userid", "huanxinid", "nickname", "photo", "company", "jobposition"}) {
                        row.add(field, friend.get(field));
                    }
                    row.addProperty("authentication", friend.get("authentication").getAsInt());
                    row.addProperty("isfriend", 1);
                    rows.add(row);
                    reply.put("msg", "你们已经是好友了");
                } else {
                    reply.put("msg", "已拒绝该好友请求");
                }
                reply.put("friendinfo", rows);
                return reply;
            }
        });
        // The same, from the earlier request screen; the requester comes back as a friend row.
        server.on("/api/Friend/DealFriendRequestForApp", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                Object failed = deal(form.get("userid"), form.get("friendid"), form.get("dealtype"));
                if (failed != null) {
                    return failed;
                }
                JsonArray rows = new JsonArray();
                rows.add(friendRow(form.get("userid"), user(form.get("friendid"))));
                Map<String, Object> reply = AppServer.ok();
                reply.put("friendinfo", rows);
                return reply;
            }
        });

        // Ends the friendship with each of friendids (comma separated) on both sides.
        AppServer.Route remove = new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                JsonObject mine = user(me);
                if (mine == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                String ids = form.get("friendids");
                if (isEmpty(ids)) {
                    return AppServer.fail(1, "请选择要删除的好友");
                }
                for (String id : ids.split(",")) {
                    if (!friends(me, id.trim())) {
                        return AppServer.fail(2, "对方不是你的好友");
                    }
                }
                for (String id : ids.split(",")) {
                    unlink(me, id.trim());
                    Map<String, Object> cmd = new HashMap<String, Object>();
                    cmd.put("type", 3);
                    cmd.put("userid", me);
                    EMChatManager.deliverCmdMessage(text(mine, "huanxinid"), text(user(id.trim()), "huanxinid"), cmd);
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("msg", "已删除好友");
                return reply;
            }
        };
        server.on("/api/Friend/RemoveFriends", remove);
        server.on("/api/JuFriend/DeleteFriend", remove);

        // Users the user is not yet friends with, those with the most friends in common first,
        // then colleagues, people of the same industry and of the same city; 20 a page (pageIndex from 1).
        server.on("/api/Cooperation/getRecommendedFriend", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                final String me = form.get("userid");
                JsonObject mine = user(me);
                if (mine == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                final Map<JsonObject, Integer> rank = new HashMap<JsonObject, Integer>();
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("users")) {
                    JsonObject other = e.getAsJsonObject();
                    String id = text(other, "userid");
                    if (id.equals(me) || friends(me, id)) {
                        continue;
                    }
                    int common = 0;
                    for (JsonElement f : server.data.getAsJsonArray("friends")) {
                        JsonObject link = f.getAsJsonObject();
                        if (me.equals(text(link, "userid")) && friends(id, text(link, "friendid"))) {
                            common++;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("userid", id);
                    row.addProperty("userName", text(other, "nickname"));
                    row.addProperty("userJob", text(other, "jobposition"));
                    row.addProperty("avatar", text(other, "photo"));
                    int score;
                    if (common > 0) {
                        row.addProperty("relationtag", "共同好友");
                        row.addProperty("relationvalue", common + "个");
                        score = 1000 + common;
                    } else if (same(mine, other, "companyid")) {
                        row.addProperty("relationtag", "同事");
                        row.addProperty("relationvalue", text(other, "company"));
                        score = 300;
                    } else if (same(mine, other, "oneindustry")) {
                        row.addProperty("relationtag", "同行");
                        row.addProperty("relationvalue", text(other, "oneindustryname"));
                        score = 200;
                    } else if (same(mine, other, "cityname")) {
                        row.addProperty("relationtag", "同城");
                        row.addProperty("relationvalue", text(other, "cityname"));
                        score = 100;
                    } else {
                        row.addProperty("relationtag", "");
                        row.addProperty("relationvalue", text(other, "company"));
                        score = 0;
                    }
                    rank.put(row, score);
                    rows.add(row);
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return rank.get(b) - rank.get(a);
                    }
                });
                int index;
                try {
                    index = Math.max(Integer.parseInt(form.get("pageIndex")), 1);
                } catch (NumberFormatException e) {
                    index = 1;
                }
                int from = Math.min((index - 1) * RECOMMEND_PAGE, rows.size());
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalCount", rows.size());
                reply.put("dataResult", rows.subList(from, Math.min(from + RECOMMEND_PAGE, rows.size())));
                return reply;
            }
        });

        // Keeps the user's phone book (contacts: [{name, phonenumber}]) and answers each number's
        // state: "0" no user has it, "1" a user who is not a friend yet (friendid), "2" a friend.
        server.on("/api/Friend/AddPhoneContact", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (user(me) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                JsonArray book;
                try {
                    book = JsonParser.parseString(form.get("contacts")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return AppServer.fail(1, "通讯录格式错误");
                }
                server.data.getAsJsonObject("phonebooks").add(me, book);
                JsonArray rows = new JsonArray();
                for (JsonElement e : book) {
                    JsonObject contact = e.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("name", text(contact, "name"));
                    row.addProperty("phonenumber", text(contact, "phonenumber"));
                    JsonObject owner = AccountRoutes.find(server.data.getAsJsonArray("users"), "mobile",
                            text(contact, "phonenumber"));
                    if (owner == null || text(owner, "userid").equals(me)) {
                        row.addProperty("friendid", "");
                        row.addProperty("status", "0");
                    } else {
                        row.addProperty("friendid", text(owner, "userid"));
                        row.addProperty("status", friends(me, text(owner, "userid")) ? "2" : "1");
                    }
                    rows.add(row);
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("phonecontactsinfo", rows);
                return reply;
            }
        });

        // One page of the people (type "0") or companies (type "1") that focuid follows, each
        // marked focused "1" when the asking user (userid) follows it too.
        server.on("/api/JuAttend/GetAttendList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String whose = form.get("focuid");
                if (user(whose) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                String me = form.get("userid");
                List<JsonObject> people = new ArrayList<JsonObject>();
                List<JsonObject> companies = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("follows")) {
                    JsonObject follow = e.getAsJsonObject();
                    if (!whose.equals(text(follow, "userid"))) {
                        continue;
                    }
                    String id = text(follow, "id");
                    JsonObject row = new JsonObject();
                    if (PERSON.equals(text(follow, "type")) && user(id) != null) {
                        JsonObject person = user(id);
                        row.addProperty("userid", id);
                        row.addProperty("nickname", text(person, "nickname"));
                        row.addProperty("useravatar", text(person, "photo"));
                        row.addProperty("companyname", text(person, "company"));
                        row.addProperty("position", text(person, "jobposition"));
                        row.addProperty("authentication", person.get("authentication").getAsInt());
                        row.addProperty("focused", server.follows(me, PERSON, id) ? "1" : "0");
                        people.add(row);
                    } else if (COMPANY.equals(text(follow, "type"))) {
                        JsonObject company = AccountRoutes.find(server.data.getAsJsonArray("companies"), "companyid", id);
                        if (company == null) {
                            continue;
                        }
                        row.addProperty("companyid", id);
                        row.addProperty("companyname", text(company, "companyname"));
                        row.addProperty("industry", text(company, "industry"));
                        row.addProperty("location", text(company, "city"));
                        row.addProperty("focused", server.follows(me, COMPANY, id) ? "1" : "0");
                        companies.add(row);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("peoplecount", people.size());
                reply.put("companycount", companies.size());
                if (COMPANY.equals(form.get("type"))) {
                    reply.put("companylist", page(companies, form));
                } else {
                    reply.put("peoplelist", page(people, form));
                }
                return reply;
            }
        });

        // One page of the people who follow friendid, each marked focused 1 when the asking user
        // (userid) follows them.
        server.on("/api/JuAttend/GetFansList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String whose = form.get("friendid");
                if (user(whose) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                List<JsonObject> fans = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("follows")) {
                    JsonObject follow = e.getAsJsonObject();
                    JsonObject fan = user(text(follow, "userid"));
                    if (PERSON.equals(text(follow, "type")) && whose.equals(text(follow, "id")) && fan != null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userid", text(fan, "userid"));
                        row.addProperty("nickname", text(fan, "nickname"));
                        row.addProperty("useravatar", text(fan, "photo"));
                        row.addProperty("companyname", text(fan, "company"));
                        row.addProperty("position", text(fan, "jobposition"));
                        row.addProperty("certified", fan.get("authentication").getAsInt());
                        row.addProperty("focused", server.follows(form.get("userid"), PERSON, text(fan, "userid")) ? 1 : 0);
                        fans.add(row);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("count", fans.size());
                reply.put("peoplelist", page(fans, form));
                return reply;
            }
        });
    }

    // ---- requests ----

    /**
     * Stores (or renews) the request from sender to receiver and tells the receiver's device, or
     * accepts it when the receiver adds friends without verification.
     */
    private Object request(String from, String to, String reason) {
        JsonObject sender = user(from);
        JsonObject receiver = user(to);
        if (sender == null) {
            return AppServer.fail(1, "请先登录");
        }
        if (receiver == null) {
            return AppServer.fail(1, "该用户不存在");
        }
        if (from.equals(to)) {
            return AppServer.fail(1, "不能添加自己为好友");
        }
        if (friends(from, to)) {
            return AppServer.fail(2, "对方已经是你的好友");
        }
        JsonObject request = openRequest(from, to);
        if (request == null) {
            request = new JsonObject();
            request.addProperty("userid", from);
            request.addProperty("friendid", to);
            request.addProperty("processstate", "0");
            server.data.getAsJsonArray("friendrequests").add(request);
        }
        request.addProperty("reason", reason == null ? "" : reason);
        request.addProperty("sendtime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
        Map<String, Object> cmd = new HashMap<String, Object>();
        cmd.put("type", 1);
        cmd.put("huanxinid", text(sender, "huanxinid"));
        cmd.put("nickname", text(sender, "nickname"));
        cmd.put("photo", text(sender, "photo"));
        cmd.put("jobposition", text(sender, "jobposition"));
        cmd.put("reason", text(request, "reason"));
        if ("1".equals(text(receiver, "isfriend"))) {
            EMChatManager.deliverCmdMessage(text(sender, "huanxinid"), text(receiver, "huanxinid"), cmd);
        } else {
            // Without the add-friend verification (isfriend 0, as the app reads it) the request is
            // accepted at once, as the receiver's device shows the request it fetches.
            deal(to, from, "1");
        }
        Map<String, Object> reply = AppServer.ok();
        reply.put("msg", "好友请求已发送");
        return reply;
    }

    /**
     * Accepts (dealtype "1") or refuses the open request requester made to me; an acceptance
     * makes them friends and tells the requester's device. Returns the failure, or null.
     */
    private Object deal(String me, String requester, String dealtype) {
        JsonObject mine = user(me);
        if (mine == null) {
            return AppServer.fail(1, "用户不存在");
        }
        JsonObject request = openRequest(requester, me);
        if (request == null) {
            return AppServer.fail(1, "该好友请求不存在或已处理");
        }
        if (!"1".equals(dealtype)) {
            request.addProperty("processstate", "2");
            return null;
        }
        request.addProperty("processstate", "1");
        if (!friends(me, requester)) {
            link(me, requester);
            link(requester, me);
        }
        Map<String, Object> cmd = new HashMap<String, Object>();
        cmd.put("type", 2);
        cmd.put("huanxinid", text(mine, "huanxinid"));
        cmd.put("nickname", text(mine, "nickname"));
        cmd.put("photo", text(mine, "photo"));
        cmd.put("company", text(mine, "company"));
        EMChatManager.deliverCmdMessage(text(mine, "huanxinid"), text(user(requester), "huanxinid"), cmd);
        return null;
    }

    private JsonObject openRequest(String from, String to) {
        for (JsonElement e : server.data.getAsJsonArray("friendrequests")) {
            JsonObject request = e.getAsJsonObject();
            if (text(request, "userid").equals(from) && text(request, "friendid").equals(to)
                    && "0".equals(text(request, "processstate"))) {
                return request;
            }
        }
        return null;
    }

    private static boolean expired(String sendtime) {
        return System.currentTimeMillis() - time(sendtime).getTime() > REQUEST_DAYS * 24 * 3600 * 1000;
    }

    private static Date time(String sendtime) {
        try {
            return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(sendtime);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    // ---- friends ----

    /** A user as FriendInfoModel, as seen by me: isfriend "true" or "false", and my remark. */
    private JsonObject friendRow(String me, JsonObject user) {
        JsonObject row = AccountRoutes.friendInfo(user);
        JsonObject link = findLink(me, text(user, "userid"));
        row.addProperty("remark", link == null ? "" : text(link, "remark"));
        row.addProperty("isfriend", link == null ? "false" : "true");
        return row;
    }

    private JsonObject findLink(String userid, String friendid) {
        for (JsonElement e : server.data.getAsJsonArray("friends")) {
            JsonObject link = e.getAsJsonObject();
            if (text(link, "userid").equals(userid) && text(link, "friendid").equals(friendid)) {
                return link;
            }
        }
        return null;
    }

    private boolean friends(String a, String b) {
        return findLink(a, b) != null;
    }

    private void link(String userid, String friendid) {
        JsonObject link = new JsonObject();
        link.addProperty("userid", userid);
        link.addProperty("friendid", friendid);
        link.addProperty("remark", "");
        server.data.getAsJsonArray("friends").add(link);
    }

    private void unlink(String a, String b) {
        JsonArray friends = server.data.getAsJsonArray("friends");
        friends.remove(findLink(a, b));
        friends.remove(findLink(b, a));
    }

    // ---- data ----

    private JsonObject user(String userid) {
        return AccountRoutes.find(server.data.getAsJsonArray("users"), "userid", userid);
    }

    private static boolean same(JsonObject a, JsonObject b, String field) {
        return !isEmpty(text(a, field)) && text(a, field).equals(text(b, field));
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

}
