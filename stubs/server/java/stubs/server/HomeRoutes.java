/*
 * Part of the stand-in for the app's server: the home screen's paths. The home page (hot
 * companies, hot people, latest shows), the paged hot lists, the people and companies to discover,
 * following a company or a person,
 * liking a show, the review tab's lists, a user's profile counts and the industry-social page.
 * Data: "companies" and "users" of account.json; "follows" (userid follows id; type "0" a person,
 * "1" a company), "shows" (likes = the userids who liked it) and "reviews" (the same) of home.json.
 */
package stubs.server;

import static stubs.server.AppServer.isEmpty;
import static stubs.server.AppServer.page;
import static stubs.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeRoutes {

    /** Rows of the hot company and hot people lists on the home page. */
    private static final int HOME_HOT_ROWS = 3;
    /** Latest shows on the home page. */
    private static final int HOME_SHOW_ROWS = 5;
    /** Rows of each list of the review tab. */
    private static final int REVIEW_ROWS = 5;

    private static final String PERSON = "0";
    private static final String COMPANY = "1";

    private final AppServer server;

    HomeRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // The home page: the first hot companies and people and the latest shows.
        server.on("/api/JuHome/GetHomeData", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                Map<String, Object> reply = AppServer.ok();
                reply.put("hotcompanylist", first(hotCompanies(me), HOME_HOT_ROWS));
                reply.put("hotuserlist", first(hotPeople(me), HOME_HOT_ROWS));
                reply.put("showlist", first(latestShows(me), HOME_SHOW_ROWS));
                return reply;
            }
        });
        // Companies by number of followers, one page (pageindex from 1) at a time.
        server.on("/api/JuCompanyInfo/GetHotCompanyListInfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                List<JsonObject> all = hotCompanies(form.get("userid"));
                Map<String, Object> reply = AppServer.ok();
                reply.put("datacount", all.size());
                reply.put("dataresult", page(all, form));
                return reply;
            }
        });
        // People by number of followers, one page at a time.
        server.on("/api/JuCompanyInfo/GetHotEmploylIST", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                List<JsonObject> all = hotPeople(form.get("userid"));
                Map<String, Object> reply = AppServer.ok();
                reply.put("datacount", all.size());
                reply.put("dataResult", page(all, form));
                return reply;
            }
        });
        // People (type "1", all but the asking user) or companies (type "2") to discover, one page
        // at a time, each focused "1" when the asking user follows it. The request carries no
        // position, so no distance is given.
        server.on("/api/JuFind/GetFindList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                boolean companies = "2".equals(form.get("type"));
                if (!companies && !"1".equals(form.get("type"))) {
                    return AppServer.fail(1, "查找类型错误");
                }
                List<JsonObject> all = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray(companies ? "companies" : "users")) {
                    JsonObject row = e.getAsJsonObject();
                    JsonObject item;
                    if (companies) {
                        item = new JsonObject();
                        for (String field : new String[]{"companyid", "companyname", "industry"}) {
                            item.add(field, row.get(field));
                        }
                        item.add("location", row.get("city"));
                        item.addProperty("focused", server.follows(me, COMPANY, string(row, "companyid")) ? "1" : "0");
                    } else if (!string(row, "userid").equals(me)) {
                        item = server.personRow(row, me);
                    } else {
                        continue;
                    }
                    item.addProperty("distance", "");
                    all.add(item);
                }
                String list = companies ? "company" : "people";
                Map<String, Object> reply = AppServer.ok();
                reply.put(list + "count", "" + all.size());
                reply.put(list + "list", page(all, form));
                return reply;
            }
        });
        // Follows or unfollows: one id toggles, several ids (follow all) are all followed.
        // counterpartyid is a JSON array [{"id":...}]; the reply counts the followers of the target.
        server.on("/api/JuAttend/GetAttend", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                String type = form.get("type");
                if (isEmpty(me)) {
                    return AppServer.fail(1, "请先登录");
                }
                if (!PERSON.equals(type) && !COMPANY.equals(type)) {
                    return AppServer.fail(1, "关注类型错误");
                }
                List<String> ids = new ArrayList<String>();
                try {
                    for (JsonElement one : JsonParser.parseString(form.get("counterpartyid")).getAsJsonArray()) {
                        ids.add(one.getAsJsonObject().get("id").getAsString());
                    }
                } catch (RuntimeException e) {
                    return AppServer.fail(1, "关注对象错误");
                }
                if (ids.isEmpty()) {
                    return AppServer.fail(1, "关注对象错误");
                }
                for (String id : ids) {
                    if (server.find(COMPANY.equals(type) ? "companies" : "users",
                            COMPANY.equals(type) ? "companyid" : "userid", id) == null) {
                        return AppServer.fail(1, "关注对象不存在");
                    }
                }
                JsonArray follows = server.data.getAsJsonArray("follows");
                for (String id : ids) {
                    JsonObject follow = findFollow(me, type, id);
                    if (follow != null && ids.size() == 1) {
                        follows.remove(follow);
                    } else if (follow == null) {
                        follow = new JsonObject();
                        follow.addProperty("userid", me);
                        follow.addProperty("type", type);
                        follow.addProperty("id", id);
                        follows.add(follow);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("followCount", server.followers(type, ids.get(ids.size() - 1)));
                return reply;
            }
        });
        // Likes a show, or takes the like back.
        server.on("/api/JuCompanyShow/ShowLike", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (isEmpty(me)) {
                    return AppServer.fail(1, "请先登录");
                }
                JsonObject show = server.find("shows", "showid", form.get("showid"));
                if (show == null) {
                    return AppServer.fail(1, "该秀场不存在");
                }
                return AppServer.toggleLike(show.getAsJsonArray("likes"), me);
            }
        });
        // The review tab: the most liked reviews, and the newest ones of companies in the user's city.
        server.on("/api/JuUserReCompany/GetHomeReviewList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                JsonObject user = server.find("users", "userid", me);
                String city = user == null || !user.has("cityname") ? null : user.get("cityname").getAsString();
                List<JsonObject> popular = new ArrayList<JsonObject>();
                List<JsonObject> near = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("reviews")) {
                    JsonObject review = e.getAsJsonObject();
                    JsonObject item = reviewItem(review, me);
                    popular.add(item);
                    JsonObject company = server.find("companies", "companyid", review.get("companyid").getAsString());
                    if (city != null && company != null && city.equals(string(company, "city"))) {
                        near.add(item);
                    }
                }
                Collections.sort(popular, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("likecount").getAsInt() - a.get("likecount").getAsInt();
                    }
                });
                Collections.sort(near, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("publishtime").getAsString().compareTo(a.get("publishtime").getAsString());
                    }
                });
                Map<String, Object> reply = AppServer.ok();
                reply.put("popularitylist", first(popular, REVIEW_ROWS));
                reply.put("nearlist", first(near, REVIEW_ROWS));
                return reply;
            }
        });
        // A user's profile (friendid) with the counts of the personal centre, and whether the
        // asking user (userid) is their friend (isfriend 1) and follows them (focused 1).
        server.on("/api/JuUserInfo/GetUserInfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String id = isEmpty(form.get("friendid")) ? form.get("userid") : form.get("friendid");
                JsonObject user = server.find("users", "userid", id);
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                Map<String, Object> reply = AppServer.ok();
                for (String field : new String[]{"userid", "huanxinid", "nickname", "photo", "jobposition", "company",
                        "companyid", "authentication", "claim"}) {
                    reply.put(field, user.get(field));
                }
                String me = form.get("userid");
                boolean friend = false;
                for (JsonElement e : server.data.getAsJsonArray("friends")) {
                    JsonObject link = e.getAsJsonObject();
                    friend |= id.equals(string(link, "friendid")) && string(link, "userid").equals(me);
                }
                reply.put("isfriend", friend ? 1 : 0);
                reply.put("focused", server.follows(me, PERSON, id) ? 1 : 0);
                int focus = 0, collect = 0, shares = 0;
                for (JsonElement e : server.data.getAsJsonArray("follows")) {
                    JsonObject follow = e.getAsJsonObject();
                    if (id.equals(follow.get("userid").getAsString())) {
                        if (PERSON.equals(follow.get("type").getAsString())) {
                            focus++;
                        } else {
                            collect++;
                        }
                    }
                }
                for (JsonElement e : server.data.getAsJsonArray("shows")) {
                    if (id.equals(e.getAsJsonObject().get("userid").getAsString())) {
                        shares++;
                    }
                }
                reply.put("focuscount", "" + focus);
                reply.put("fanscount", "" + server.followers(PERSON, id));
                reply.put("sharecount", "" + shares);
                reply.put("collectcount", "" + collect);
                return reply;
            }
        });
        // The industry-social page: the industries of the known companies, each a link that opens
        // the app's search for companies of that industry.
        server.on("/api_juxin/html/bigData/entBigDataForJuXin.html", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                Map<String, Integer> industries = new LinkedHashMap<String, Integer>();
                for (JsonElement e : server.data.getAsJsonArray("companies")) {
                    String industry = e.getAsJsonObject().get("industry").getAsString();
                    industries.put(industry, industries.containsKey(industry) ? industries.get(industry) + 1 : 1);
                }
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>产业社交</title></head><body><h3>产业社交</h3><ul>");
                try {
                    for (Map.Entry<String, Integer> industry : industries.entrySet()) {
                        html.append("<li><a href=\"weltania://?type=companySearch&amp;data=")
                                .append(URLEncoder.encode(industry.getKey(), "UTF-8")).append("\">")
                                .append(industry.getKey()).append("</a> (").append(industry.getValue())
                                .append(")</li>");
                    }
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                return html.append("</ul></body></html>").toString();
            }
        });
    }

    // ---- lists ----

    private List<JsonObject> hotCompanies(String me) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("companies")) {
            JsonObject company = e.getAsJsonObject();
            String id = company.get("companyid").getAsString();
            JsonObject item = new JsonObject();
            for (String field : new String[]{"companyid", "companyname", "industry", "firmscale"}) {
                item.add(field, company.get(field));
            }
            item.add("location", company.get("city"));
            item.addProperty("collect", server.follows(me, COMPANY, id) ? 1 : 0);
            item.addProperty("collectcount", server.followers(COMPANY, id));
            JsonArray employees = new JsonArray();
            for (JsonElement u : server.data.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (id.equals(string(user, "companyid")) && user.get("authentication").getAsInt() == 3) {
                    JsonObject employee = new JsonObject();
                    employee.add("userid", user.get("userid"));
                    employee.add("useravatar", user.get("photo"));
                    employees.add(employee);
                }
            }
            item.addProperty("employeecount", employees.size());
            item.add("employeeList", employees);
            items.add(item);
        }
        sortByCount(items, "collectcount");
        return items;
    }

    private List<JsonObject> hotPeople(String me) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            String id = user.get("userid").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("userid", id);
            item.add("nickname", user.get("nickname"));
            item.add("useravatar", user.get("photo"));
            item.add("companyname", user.get("company"));
            item.add("position", user.get("jobposition"));
            item.add("authentication", user.get("authentication"));
            item.addProperty("focused", server.follows(me, PERSON, id) ? 1 : 0);
            item.addProperty("focusedcount", server.followers(PERSON, id));
            items.add(item);
        }
        sortByCount(items, "focusedcount");
        return items;
    }

    private List<JsonObject> latestShows(String me) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("shows")) {
            items.add(showItem(e.getAsJsonObject(), me));
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("publishtime").getAsString().compareTo(a.get("publishtime").getAsString());
            }
        });
        return items;
    }

    /** A show as the lists show it: the poster's name, avatar and job (or the company's name). */
    private JsonObject showItem(JsonObject show, String me) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"showid", "type", "userid", "userstatus", "companyid", "showtitle",
                "showpostfix", "publishtime", "showimagelist"}) {
            item.add(field, show.get(field));
        }
        JsonObject user = server.find("users", "userid", show.get("userid").getAsString());
        if ("1".equals(show.get("userstatus").getAsString())) {
            JsonObject company = server.find("companies", "companyid", show.get("companyid").getAsString());
            item.addProperty("nickname", company == null ? "" : company.get("companyname").getAsString());
            item.addProperty("useravatar", "");
            item.addProperty("position", "");
        } else if (user != null) {
            item.add("nickname", user.get("nickname"));
            item.add("useravatar", user.get("photo"));
            item.add("position", user.get("jobposition"));
        }
        JsonArray likes = show.getAsJsonArray("likes");
        item.addProperty("likecount", "" + likes.size());
        item.addProperty("liked", me != null && likes.contains(new JsonPrimitive(me)) ? "1" : "0");
        item.addProperty("commitcount", "" + show.get("commitcount").getAsInt());
        return item;
    }

    private JsonObject reviewItem(JsonObject review, String me) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"buinessid", "companyid", "star", "title", "advabtage", "shortcoming",
                "suggest", "publishtime"}) {
            item.add(field, review.get(field));
        }
        JsonObject company = server.find("companies", "companyid", review.get("companyid").getAsString());
        item.addProperty("companytname", company == null ? "" : company.get("companyname").getAsString());
        JsonArray likes = review.getAsJsonArray("likes");
        item.addProperty("likecount", "" + likes.size());
        item.addProperty("likestate", me != null && likes.contains(new JsonPrimitive(me)) ? "1" : "0");
        item.addProperty("commitcount", "" + review.get("commitcount").getAsInt());
        return item;
    }

    // ---- data ----

    private JsonObject findFollow(String userid, String type, String id) {
        for (JsonElement e : server.data.getAsJsonArray("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (userid.equals(string(follow, "userid")) && type.equals(string(follow, "type"))
                    && id.equals(string(follow, "id"))) {
                return follow;
            }
        }
        return null;
    }

    /** Most followed first; equal counts keep the stored order. */
    private static void sortByCount(List<JsonObject> items, final String count) {
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(count).getAsInt() - a.get(count).getAsInt();
            }
        });
    }

    private static List<JsonObject> first(List<JsonObject> items, int n) {
        return new ArrayList<JsonObject>(items.subList(0, Math.min(n, items.size())));
    }
}
