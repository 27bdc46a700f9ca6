/*
 * Part of the stand-in for the app's server: the paths of the screens of this version that the
 * app itself does not open (the company staff and dynamics screens started on their own). Data:
 * "users" (account.json), "follows" and "shows" (home.json).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class SpareRoutes {

    private final AppServer server;

    SpareRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // The people of a company (companyid), one page (pageindex from 1) at a time; focused "1"
        // for those the user follows.
        server.on("/api/JuCompanyInfo/GetCompanyPersonList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                List<JsonObject> people = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("users")) {
                    JsonObject user = e.getAsJsonObject();
                    if (!same(form.get("companyid"), user, "companyid")) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.add("userid", user.get("userid"));
                    item.add("nickname", user.get("nickname"));
                    item.add("useravatar", user.get("photo"));
                    item.add("companyname", user.get("company"));
                    item.add("position", user.get("jobposition"));
                    item.add("authentication", user.get("authentication"));
                    item.addProperty("focused", follows(me, "0", user.get("userid").getAsString()) ? "1" : "0");
                    people.add(item);
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("peoplecount", "" + people.size());
                reply.put("dataresult", page(people, form));
                return reply;
            }
        });
        // The shows of a company (type "2": shows about companyid) or of its people (type "1":
        // shows posted by users of companyid), newest first, one page at a time.
        server.on("/api/JuCompanyShow/GetComAndPerDynList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String company = form.get("companyid");
                String type = form.get("type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return AppServer.fail(1, "动态类型错误");
                }
                List<JsonObject> shows = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("shows")) {
                    JsonObject show = e.getAsJsonObject();
                    JsonObject poster = find("users", "userid", show.get("userid").getAsString());
                    if ("2".equals(type) ? same(company, show, "companyid") : poster != null && same(company, poster, "companyid")) {
                        shows.add(showItem(show, poster, form.get("userid")));
                    }
                }
                Collections.sort(shows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("publishtime").getAsString().compareTo(a.get("publishtime").getAsString());
                    }
                });
                Map<String, Object> reply = AppServer.ok();
                reply.put("nearbycount", shows.size());
                reply.put("focuscount", shows.size());
                reply.put("dataresult", page(shows, form));
                return reply;
            }
        });
    }

    /** A show as the lists show it: its poster's name, avatar and job. */
    private JsonObject showItem(JsonObject show, JsonObject poster, String me) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"showid", "type", "userid", "userstatus", "companyid", "showtitle",
                "showpostfix", "publishtime", "showimagelist"}) {
            item.add(field, show.get(field));
        }
        if (poster != null) {
            item.add("nickname", poster.get("nickname"));
            item.add("useravatar", poster.get("photo"));
            item.add("position", poster.get("jobposition"));
        }
        JsonArray likes = show.getAsJsonArray("likes");
        item.addProperty("likecount", "" + likes.size());
        item.addProperty("liked", me != null && likes.contains(new JsonPrimitive(me)) ? "1" : "0");
        item.addProperty("commitcount", "" + show.get("commitcount").getAsInt());
        return item;
    }

    private JsonObject find(String key, String idField, String id) {
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            if (same(id, e.getAsJsonObject(), idField)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean follows(String userid, String type, String id) {
        for (JsonElement e : server.data.getAsJsonArray("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (same(userid, follow, "userid") && same(type, follow, "type") && same(id, follow, "id")) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String value, JsonObject o, String field) {
        JsonElement e = o.get(field);
        return value != null && e != null && !e.isJsonNull() && value.equals(e.getAsString());
    }

    /** The page pageindex (from 1) of pagesize rows; a page past the end is empty. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> form) {
        int index, size;
        try {
            index = Integer.parseInt(form.get("pageindex"));
            size = Integer.parseInt(form.get("pagesize"));
        } catch (NumberFormatException e) {
            index = 1;
            size = items.size();
        }
        int from = Math.min(Math.max(index - 1, 0) * size, items.size());
        return new ArrayList<JsonObject>(items.subList(from, Math.min(from + size, items.size())));
    }
}
