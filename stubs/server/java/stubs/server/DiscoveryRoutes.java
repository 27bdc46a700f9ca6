/*
 * Part of the stand-in for the app's server: the earlier version's business discovery (labels,
 * filter, cities, friends by label, tools, daily sign-in), the company background check (company
 * list, detail, members, reports, updated companies), search and system messages. Its data is in
 * discovery.json; users and friends are those of the accounts (users, friends).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers requests for discovery, background checks, search, daily sign-in and system notices by
 * reading and changing the shared JSON tree server.data in place, so a saved label list, added
 * points or a deleted notice is seen by every later request. register has to run before any
 * request: it first calls seedUsers, which appends each discovery user not yet in users and gives
 * every user lacking them a copy of its userlabels entry or of emptylabels, plus an isfirstfilter
 * flag. Routes look users and companies up with find, which returns the first row whose field,
 * read as a string, equals the given id, and null for a null id. Lists are cut by page into pages
 * of PAGE rows counted from 1; a missing or unparsable page number becomes 0 in number and so
 * gives page 1, and a page past the end gives an empty array. Business matching first narrows my
 * groups to labels whose selected is 1, unless searchKey is given, then asks relation whether each
 * other user matches by label, city or both.
 */
class DiscoveryRoutes {

    /** Rows in one page of every list here, as the screens count their pages. */
    private static final int PAGE = 20;

    /** Label group types: 1 upstream, 2 downstream, 3 competitors, 4 city, 5 other. */
    private static final String CITY = "4";
    private static final String OTHER = "5";

    private final AppServer server;

    DiscoveryRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        seedUsers();

        // Saves my label groups (a JSON list of NewFilterItemModel) on my account.
        server.on("/api/User/updateuserInfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                JsonElement labels;
                try {
                    labels = JsonParser.parseString(String.valueOf(form.get("lables")));
                } catch (RuntimeException e) {
                    return AppServer.fail(3, "标签格式错误");
                }
                if (!labels.isJsonArray()) {
                    return AppServer.fail(3, "标签格式错误");
                }
                user.add("labels", labels);
                Map<String, Object> reply = AppServer.ok();
                reply.put("msg", "保存成功");
                return reply;
            }
        });

        // The first business filter, made for one label type: it is done from now on.
        server.on("/api/Cooperation/FirstFilterType", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                user.addProperty("isfirstfilter", 0);
                return AppServer.ok();
            }
        });

        // People who may bring business: the other users who carry one of the wanted labels and
        // are in one of the wanted cities. Wanted are the groups of searchKey (the filter's
        // selection) or else my own selected labels; type 1 to 3 keeps that group only.
        server.on("/api/Cooperation/NewSearchBusinessFriend", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject me = user(form.get("userid"));
                if (me == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                JsonArray groups;
                String searchKey = form.get("searchKey");
                boolean filtered = searchKey != null && !searchKey.trim().isEmpty();
                try {
                    groups = filtered ? JsonParser.parseString(searchKey).getAsJsonArray()
                            : selected(me.getAsJsonArray("labels"));
                } catch (RuntimeException e) {
                    return AppServer.fail(3, "筛选条件格式错误");
                }
                String type = form.get("type");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : users()) {
                    JsonObject other = e.getAsJsonObject();
                    if (other.get("userid").getAsString().equals(me.get("userid").getAsString())) {
                        continue;
                    }
                    JsonObject row = relation(groups, type, other);
                    if (row != null) {
                        found.add(row);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("count", found.size());
                reply.put("cooperationinfo", page(found, number(form.get("pagenumber"))));
                return reply;
            }
        });

        // The cities a city label can name.
        server.on("/api/Cooperation/NewQueryDic", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonArray list = new JsonArray();
                for (JsonElement city : server.data.getAsJsonArray("cities")) {
                    JsonObject row = new JsonObject();
                    row.add("city", city);
                    list.add(row);
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("list", list);
                return reply;
            }
        });

        // My friends grouped by the labels they carry (groups 1 to 3); labelType 0 when the label
        // is one of mine too.
        server.on("/api/Friend/getLabelsFriends", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject me = user(form.get("userid"));
                if (me == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                Set<String> mine = labelNames(me.getAsJsonArray("labels"), null);
                Map<String, JsonArray> byLabel = new java.util.LinkedHashMap<String, JsonArray>();
                for (JsonObject friend : friends(me.get("userid").getAsString())) {
                    for (String label : labelNames(friend.getAsJsonArray("labels"), null)) {
                        if (!byLabel.containsKey(label)) {
                            byLabel.put(label, new JsonArray());
                        }
                        byLabel.get(label).add(friendInfo(friend));
                    }
                }
                JsonArray labelList = new JsonArray();
                for (Map.Entry<String, JsonArray> entry : byLabel.entrySet()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("labelname", entry.getKey());
                    row.addProperty("labelType", mine.contains(entry.getKey()) ? "0" : "1");
                    row.addProperty("count", String.valueOf(entry.getValue().size()));
                    row.add("friendList", entry.getValue());
                    labelList.add(row);
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalCount", labelList.size());
                reply.put("labelList", labelList);
                return reply;
            }
        });

        // The practical tools; each page is on this server.
        server.on("/api/tools/get", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonArray tools = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("tools")) {
                    JsonObject tool = e.getAsJsonObject().deepCopy();
                    tool.addProperty("serviceurl", "http://127.0.0.1:" + AppServer.PORT + tool.get("serviceurl").getAsString());
                    tools.add(tool);
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("servicelist", tools);
                return reply;
            }
        });

        // Daily sign-in: the first of a day adds points to the account, a second one is refused.
        server.on("/api/Sign/AddSign", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                JsonObject signs = server.data.getAsJsonObject("signs");
                String userid = user.get("userid").getAsString();
                Map<String, Object> reply = AppServer.ok();
                int integral = number(user.has("integral") ? user.get("integral").getAsString() : "0");
                if (today().equals(signs.has(userid) ? signs.get(userid).getAsString() : "")) {
                    reply.put("signstatus", 1);
                    reply.put("msg", "当天已签到，无法再次签到");
                } else {
                    int add = server.data.get("signpoints").getAsInt();
                    integral += add;
                    user.addProperty("integral", String.valueOf(integral));
                    signs.addProperty(userid, today());
                    reply.put("signstatus", 0);
                    reply.put("addintegral", String.valueOf(add));
                }
                reply.put("integral", integral);
                reply.put("timestamp", String.valueOf(System.currentTimeMillis()));
                return reply;
            }
        });

        // Whether I have signed in today: result 0 yes, 1 not yet.
        server.on("/api/Sign/CheckSign", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject signs = server.data.getAsJsonObject("signs");
                String userid = String.valueOf(form.get("userid"));
                if (today().equals(signs.has(userid) ? signs.get(userid).getAsString() : "")) {
                    return AppServer.ok();
                }
                return AppServer.fail(1, "今日未签到");
            }
        });

        // Background check: one page of the companies whose name holds companyName.
        server.on("/api/entall/newgetcompanylist", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String key = String.valueOf(form.get("companyName")).trim();
                if (key.isEmpty()) {
                    return AppServer.fail(1, "请输入公司名称");
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("surveycompanies")) {
                    if (e.getAsJsonObject().get("companyname").getAsString().contains(key)) {
                        found.add(companyRow(e.getAsJsonObject()));
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalcount", found.size());
                reply.put("companylist", page(found, number(form.get("pageIndex"))));
                return reply;
            }
        });

        // Background check of one company.
        server.on("/api/entall/getcompanyinfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject company = company(form.get("companyid"));
                if (company == null) {
                    return AppServer.fail(2, "未找到该企业");
                }
                JsonObject data = company.deepCopy();
                data.addProperty("companyid", number(company.get("companyid").getAsString()));
                data.addProperty("companypeoples", String.valueOf(members(company).size()));
                Map<String, Object> reply = AppServer.ok();
                reply.put("data", data);
                return reply;
            }
        });

        // A company's page: its details, how many users work there and one of them.
        server.on("/api/entall/newgetcompanyinfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject company = company(form.get("companyid"));
                if (company == null) {
                    return AppServer.fail(2, "未找到该企业");
                }
                Map<String, Object> reply = AppServer.ok();
                for (Map.Entry<String, JsonElement> field : company.entrySet()) {
                    reply.put(field.getKey(), field.getValue());
                }
                List<JsonObject> members = members(company);
                reply.put("companypeoplenum", String.valueOf(members.size()));
                if (!members.isEmpty()) {
                    reply.put("companypeoples", memberRow(members.get(0), company));
                }
                return reply;
            }
        });

        // One page of the users working at a company.
        server.on("/api/entall/companymembers", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject company = company(form.get("companyid"));
                if (company == null) {
                    return AppServer.fail(2, "未找到该企业");
                }
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject member : members(company)) {
                    rows.add(memberRow(member, company));
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalcount", rows.size());
                reply.put("companymembers", page(rows, number(form.get("pageindex"))));
                return reply;
            }
        });

        // One page of the reports about a company; type 1 to 3 keeps that kind only.
        server.on("/api/entall/getcompanyreport", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                if (company(form.get("companyid")) == null) {
                    return AppServer.fail(2, "未找到该企业");
                }
                JsonObject all = server.data.getAsJsonObject("companyreports");
                String type = form.get("type");
                List<JsonObject> found = new ArrayList<JsonObject>();
                if (all.has(form.get("companyid"))) {
                    for (JsonElement e : all.getAsJsonArray(form.get("companyid"))) {
                        JsonObject report = e.getAsJsonObject();
                        if (type == null || type.isEmpty() || type.equals(report.get("type").getAsString())) {
                            found.add(report);
                        }
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("countreport", found.size());
                reply.put("reportlist", page(found, number(form.get("pagenum"))));
                return reply;
            }
        });

        // The companies a background check (objectid) added (type 1) or found updated (type 2).
        server.on("/Api/EntAll/GetCompany", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject check = find(server.data.getAsJsonArray("companychecks"), "id", form.get("objectid"));
                if (check == null) {
                    return AppServer.fail(2, "未找到该调查");
                }
                String kind = "1".equals(form.get("type")) ? "added" : "2".equals(form.get("type")) ? "updated" : null;
                if (kind == null) {
                    return AppServer.fail(3, "类型错误");
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement id : check.getAsJsonArray(kind)) {
                    JsonObject company = company(id.getAsString());
                    if (company != null) {
                        found.add(companyRow(company));
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalCount", found.size());
                reply.put("dataResult", page(found, number(form.get("pageIndex"))));
                return reply;
            }
        });

        // Search: the people and the companies matching searchkey, five of each with the counts.
        server.on("/api/Search/GetSearchResult", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String key = String.valueOf(form.get("searchkey")).trim();
                if (key.isEmpty()) {
                    return AppServer.fail(1, "请输入关键字");
                }
                JsonArray datalist = new JsonArray();
                for (String typeid : new String[]{"1", "2"}) {
                    List<JsonObject> found = search(typeid, key);
                    if (!found.isEmpty()) {
                        JsonObject group = searchGroup(typeid);
                        group.addProperty("count", found.size());
                        group.add("list", array(found.subList(0, Math.min(5, found.size()))));
                        datalist.add(group);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("datalist", datalist);
                return reply;
            }
        });

        // Search: one page of one kind of results (type is the group's typeid).
        server.on("/api/Search/GetSearchMoreResult", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String key = String.valueOf(form.get("searchkey")).trim();
                String typeid = form.get("type");
                if (!"1".equals(typeid) && !"2".equals(typeid)) {
                    return AppServer.fail(3, "类型错误");
                }
                List<JsonObject> found = search(typeid, key);
                JsonObject group = searchGroup(typeid);
                Map<String, Object> reply = AppServer.ok();
                for (Map.Entry<String, JsonElement> field : group.entrySet()) {
                    reply.put(field.getKey(), field.getValue());
                }
                reply.put("totalcount", found.size());
                reply.put("list", page(found, number(form.get("pagenumber"))));
                return reply;
            }
        });

        // My system messages, newest first, a page at a time.
        server.on("/api/UserNotices/List", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("notices")) {
                    JsonObject notice = e.getAsJsonObject();
                    if (notice.get("userid").getAsString().equals(form.get("userid"))) {
                        JsonObject row = notice.deepCopy();
                        row.remove("userid");
                        mine.add(0, row);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalCount", mine.size());
                reply.put("dataResult", page(mine, number(form.get("pageindex"))));
                return reply;
            }
        });

        // Deletes one of my system messages.
        server.on("/api/UserNotices/Clear", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonArray notices = server.data.getAsJsonArray("notices");
                for (int i = 0; i < notices.size(); i++) {
                    JsonObject notice = notices.get(i).getAsJsonObject();
                    if (notice.get("id").getAsString().equals(form.get("noticeid"))
                            && notice.get("userid").getAsString().equals(form.get("userid"))) {
                        notices.remove(i);
                        return AppServer.ok();
                    }
                }
                return AppServer.fail(2, "该消息不存在");
            }
        });

        // Deletes all my system messages.
        server.on("/api/UserNotices/ClearAll", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonArray notices = server.data.getAsJsonArray("notices");
                for (int i = notices.size() - 1; i >= 0; i--) {
                    if (notices.get(i).getAsJsonObject().get("userid").getAsString().equals(form.get("userid"))) {
                        notices.remove(i);
                    }
                }
                return AppServer.ok();
            }
        });
    }

    // ---- users ----

    /**
     * The accounts' users get what this part keeps of them: the discovery users join the
     * accounts, and each user without label groups gets those of discovery.json's userlabels
     * (first filter done) or the five empty groups (first filter still to do).
     */
    private void seedUsers() {
        if (!server.data.has("users")) {
            server.data.add("users", new JsonArray());
        }
        for (JsonElement e : server.data.getAsJsonArray("discoveryusers")) {
            if (user(e.getAsJsonObject().get("userid").getAsString()) == null) {
                users().add(e.getAsJsonObject().deepCopy());
            }
        }
        JsonObject seeded = server.data.getAsJsonObject("userlabels");
        for (JsonElement e : users()) {
            JsonObject user = e.getAsJsonObject();
            String userid = user.get("userid").getAsString();
            if (!user.has("labels")) {
                user.add("labels", seeded.has(userid) ? seeded.get(userid).deepCopy()
                        : server.data.get("emptylabels").deepCopy());
            }
            if (!user.has("isfirstfilter")) {
                user.addProperty("isfirstfilter", seeded.has(userid) ? 0 : 1);
            }
        }
    }

    private JsonArray users() {
        return server.data.getAsJsonArray("users");
    }

    private JsonObject user(String userid) {
        return find(users(), "userid", userid);
    }

    private List<JsonObject> friends(String userid) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        JsonArray links = server.data.getAsJsonArray("friends");
        if (links != null) {
            for (JsonElement e : links) {
                JsonObject link = e.getAsJsonObject();
                JsonObject friend = user(link.get("friendid").getAsString());
                if (link.get("userid").getAsString().equals(userid) && friend != null) {
                    found.add(friend);
                }
            }
        }
        return found;
    }

    private static JsonObject friendInfo(JsonObject user) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userid", "nickname", "photo", "company", "jobposition", "area"}) {
            row.add(key, user.has(key) ? user.get(key) : JsonNull.INSTANCE);
        }
        return row;
    }

    // ---- labels ----

    /** The groups with only their selected labels. */
    private static JsonArray selected(JsonArray groups) {
        JsonArray result = new JsonArray();
        if (groups == null) {
            return result;
        }
        for (JsonElement e : groups) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            JsonArray kept = new JsonArray();
            for (JsonElement label : items(group)) {
                if (label.getAsJsonObject().has("selected") && label.getAsJsonObject().get("selected").getAsInt() == 1) {
                    kept.add(label);
                }
            }
            group.add("labelsitems", kept);
            result.add(group);
        }
        return result;
    }

    /** The label names of the groups 1 to 3 (of the one type, when given). */
    private static Set<String> labelNames(JsonArray groups, String type) {
        Set<String> names = new LinkedHashSet<String>();
        if (groups == null) {
            return names;
        }
        for (JsonElement e : groups) {
            JsonObject group = e.getAsJsonObject();
            String groupType = group.get("type").getAsString();
            if (CITY.equals(groupType) || OTHER.equals(groupType) || (type != null && !type.equals(groupType))) {
                continue;
            }
            for (JsonElement label : items(group)) {
                names.add(label.getAsJsonObject().get("labelname").getAsString());
            }
        }
        return names;
    }

    private static JsonArray items(JsonObject group) {
        return group.has("labelsitems") && group.get("labelsitems").isJsonArray()
                ? group.getAsJsonArray("labelsitems") : new JsonArray();
    }

    /**
     * The row of another user for the wanted groups, or null when the user does not match: one of
     * the wanted labels (when any) among the user's labels, and the user's city among the wanted
     * cities (when any). Nothing wanted matches nobody.
     */
    private JsonObject relation(JsonArray wanted, String type, JsonObject other) {
        boolean oneType = "1".equals(type) || "2".equals(type) || "3".equals(type);
        Set<String> cities = new LinkedHashSet<String>();
        Set<String> theirs = labelNames(other.getAsJsonArray("labels"), null);
        String tag = null;
        String value = null;
        boolean anyLabel = false;
        for (JsonElement e : wanted) {
            JsonObject group = e.getAsJsonObject();
            String groupType = group.get("type").getAsString();
            if (CITY.equals(groupType)) {
                for (JsonElement label : items(group)) {
                    cities.add(label.getAsJsonObject().get("labelname").getAsString());
                }
            } else if (!OTHER.equals(groupType) && (!oneType || type.equals(groupType))) {
                for (JsonElement label : items(group)) {
                    String name = label.getAsJsonObject().get("labelname").getAsString();
                    anyLabel = true;
                    if (value == null && theirs.contains(name)) {
                        tag = group.has("sortname") ? group.get("sortname").getAsString() : "";
                        value = name;
                    }
                }
            }
        }
        String city = other.has("cityname") ? other.get("cityname").getAsString() : "";
        if ((!anyLabel && cities.isEmpty()) || (anyLabel && value == null) || (!cities.isEmpty() && !cities.contains(city))) {
            return null;
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userid", "huanxinid", "nickname", "photo"}) {
            row.add(key, other.has(key) ? other.get(key) : JsonNull.INSTANCE);
        }
        row.add("cname", other.get("company"));
        row.addProperty("relationtag", value != null ? tag : "城市");
        row.addProperty("relationvalue", value != null ? value : city);
        return row;
    }

    // ---- companies ----

    private JsonObject company(String companyid) {
        return find(server.data.getAsJsonArray("surveycompanies"), "companyid", companyid);
    }

    private static JsonObject companyRow(JsonObject company) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"companyid", "companyname", "legal", "createdate"}) {
            row.add(key, company.get(key));
        }
        return row;
    }

    private List<JsonObject> members(JsonObject company) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        String id = company.get("companyid").getAsString();
        for (JsonElement e : users()) {
            JsonObject user = e.getAsJsonObject();
            if (user.has("companyid") && id.equals(user.get("companyid").getAsString())) {
                found.add(user);
            }
        }
        return found;
    }

    private static JsonObject memberRow(JsonObject user, JsonObject company) {
        JsonObject row = new JsonObject();
        row.add("memberid", user.get("userid"));
        row.add("membername", user.get("nickname"));
        row.addProperty("memberremark", "");
        row.add("showname", user.get("nickname"));
        row.add("memberpic", user.get("photo"));
        row.add("memberjob", user.get("jobposition"));
        row.add("companyname", company.get("companyname"));
        return row;
    }

    // ---- search ----

    private JsonObject searchGroup(String typeid) {
        JsonObject group = new JsonObject();
        group.addProperty("typeid", typeid);
        group.addProperty("type", typeid);
        group.addProperty("name", "1".equals(typeid) ? "人脉" : "企业");
        return group;
    }

    /** People (typeid 1) by name, company or job, or companies (typeid 2) by name. */
    private List<JsonObject> search(String typeid, String key) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        if ("1".equals(typeid)) {
            for (JsonElement e : users()) {
                JsonObject user = e.getAsJsonObject();
                String nickname = text(user, "nickname");
                String company = text(user, "company");
                String job = text(user, "jobposition");
                if (nickname.contains(key) || company.contains(key) || job.contains(key)) {
                    JsonObject item = new JsonObject();
                    item.add("id", user.get("userid"));
                    item.add("huanxinid", user.get("huanxinid"));
                    item.addProperty("itemtype", 1);
                    item.addProperty("title", mark(nickname, key));
                    item.addProperty("subtitle", mark(company + " " + job, key));
                    item.add("image", user.get("photo"));
                    found.add(item);
                }
            }
        } else {
            for (JsonElement e : server.data.getAsJsonArray("surveycompanies")) {
                JsonObject company = e.getAsJsonObject();
                String name = text(company, "companyname");
                if (name.contains(key)) {
                    JsonObject item = new JsonObject();
                    item.add("id", company.get("companyid"));
                    item.addProperty("itemtype", 2);
                    item.addProperty("title", mark(name, key));
                    item.add("image", company.get("companylogo"));
                    item.add("companyphoto", company.get("companytitle"));
                    found.add(item);
                }
            }
        }
        return found;
    }

    /** The text with each occurrence of key coloured, as the result rows show it (HTML). */
    private static String mark(String text, String key) {
        return text.replace(key, "<font color='#ff7e29'>" + key + "</font>");
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    // ---- common ----

    /** Page n (from 1) of the rows, PAGE to a page. */
    private static JsonArray page(List<JsonObject> rows, int n) {
        int from = Math.max(0, (Math.max(n, 1) - 1) * PAGE);
        return array(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        if (rows == null || value == null) {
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
}
