/*
 * Part of the stand-in for the app's server: the show feed ("秀场"). The three lists (shows near
 * the user, shows of the people and companies the user follows, anonymous shows), liking an
 * anonymous show, the nickname ("花名") an anonymous show goes out under, uploading a show's
 * picture (stored and served back at the address the upload answers; ProfileRoutes keeps an
 * avatar the same way), publishing a show, and the named shows of one user (shareid).
 * Liking a named show is HomeRoutes' ShowLike; the discussion threads are CompanyRoutes'.
 * Data: "users" (account.json), "companies", "follows" and "shows" (home.json), and of show.json
 * "anonymousshows", "flowernames" (the nicknames given out), "anonymousnames" (the nickname each
 * user was given) and "showimages" (uploaded pictures, their bytes in Base64).
 */
package stubs.server;

import static stubs.server.AppServer.page;
import static stubs.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ShowRoutes {

    /** The "type" of GetShowList: shows near the user, of those the user follows, anonymous. */
    private static final String NEARBY = "1";
    private static final String FOLLOWED = "2";
    private static final String ANONYMOUS = "3";

    /** Follow types of home.json's "follows". */
    private static final String PERSON = "0";
    private static final String COMPANY = "1";

    /** PublishShowActivity's types: as a person, as the user's company. */
    private static final String AS_PERSON = "0";
    private static final String AS_COMPANY = "1";

    /** Where a stored picture is served; its address is this path with ?name=. */
    private static final String IMAGE_PATH = "/api/UploadShowImage/Image";

    private final AppServer server;

    ShowRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // One page (pageindex from 1) of a list, newest first, with the size of each list; with
        // shareid, the named shows of that user instead (the share lists read their total from
        // "focuscount").
        server.on("/api/JuCompanyShow/GetShowList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                String type = form.get("type");
                String whose = form.get("shareid");
                if (whose != null) {
                    if (server.find("users", "userid", whose) == null) {
                        return AppServer.fail(1, "用户不存在");
                    }
                    List<JsonObject> shares = new ArrayList<JsonObject>();
                    for (JsonElement e : server.data.getAsJsonArray("shows")) {
                        JsonObject show = e.getAsJsonObject();
                        if (whose.equals(string(show, "userid")) && visible(show, me)) {
                            shares.add(show);
                        }
                    }
                    newestFirst(shares);
                    JsonArray items = new JsonArray();
                    for (JsonObject show : page(shares, form)) {
                        items.add(showItem(show, me));
                    }
                    Map<String, Object> reply = AppServer.ok();
                    reply.put("dataresult", items);
                    reply.put("count", shares.size());
                    reply.put("focuscount", shares.size());
                    return reply;
                }
                if (!NEARBY.equals(type) && !FOLLOWED.equals(type) && !ANONYMOUS.equals(type)) {
                    return AppServer.fail(1, "列表类型错误");
                }
                List<JsonObject> nearby = new ArrayList<JsonObject>();
                List<JsonObject> followed = new ArrayList<JsonObject>();
                JsonObject user = server.find("users", "userid", me);
                String city = user == null ? null : string(user, "cityname");
                for (JsonElement e : server.data.getAsJsonArray("shows")) {
                    JsonObject show = e.getAsJsonObject();
                    if (!visible(show, me)) {
                        continue;
                    }
                    JsonObject poster = server.find("users", "userid", string(show, "userid"));
                    if (city != null && city.length() > 0 && poster != null && city.equals(string(poster, "cityname"))) {
                        nearby.add(show);
                    }
                    if (server.follows(me, PERSON, string(show, "userid"))
                            || ("1".equals(string(show, "userstatus")) && server.follows(me, COMPANY, string(show, "companyid")))) {
                        followed.add(show);
                    }
                }
                List<JsonObject> anonymous = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("anonymousshows")) {
                    anonymous.add(e.getAsJsonObject());
                }
                List<JsonObject> list = NEARBY.equals(type) ? nearby : FOLLOWED.equals(type) ? followed : anonymous;
                newestFirst(list);
                JsonArray items = new JsonArray();
                for (JsonObject show : page(list, form)) {
                    items.add(ANONYMOUS.equals(type) ? anonymousItem(show, me) : showItem(show, me));
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("dataresult", items);
                reply.put("nearbycount", nearby.size());
                reply.put("focuscount", followed.size());
                reply.put("anonymouscount", anonymous.size());
                return reply;
            }
        });
        // Likes an anonymous show, or takes the like back.
        server.on("/api/JuAnonymousShow/ShowLike", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (server.find("users", "userid", me) == null) {
                    return AppServer.fail(1, "请先登录");
                }
                JsonObject show = server.find("anonymousshows", "showid", form.get("showid"));
                if (show == null) {
                    return AppServer.fail(1, "该吐槽不存在");
                }
                return AppServer.toggleLike(show.getAsJsonArray("likes"), me);
            }
        });
        // The user's nickname for anonymous shows: the one given before, else the first one of
        // "flowernames" nobody has.
        server.on("/api/JuAnonymousShow/GetNickName", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (server.find("users", "userid", me) == null) {
                    return AppServer.fail(1, "请先登录");
                }
                JsonObject names = server.data.getAsJsonObject("anonymousnames");
                if (!names.has(me)) {
                    List<String> given = new ArrayList<String>();
                    for (Map.Entry<String, JsonElement> name : names.entrySet()) {
                        given.add(name.getValue().getAsString());
                    }
                    for (JsonElement name : server.data.getAsJsonArray("flowernames")) {
                        if (!given.contains(name.getAsString())) {
                            names.addProperty(me, name.getAsString());
                            break;
                        }
                    }
                    if (!names.has(me)) {
                        return AppServer.fail(1, "花名已用完");
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("name", names.get(me).getAsString());
                return reply;
            }
        });
        // A picture of a show (or of a certification): the file part "files" is kept, and the
        // reply's "photo" is the address it is served at.
        server.on("/api/UploadShowImage/ShowImage", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                if (server.find("users", "userid", form.get("userid")) == null) {
                    return AppServer.fail(1, "请先登录");
                }
                String bytes = form.get("files");
                if (bytes == null || bytes.length() == 0) {
                    return AppServer.fail(1, "请选择图片");
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("photo", keepImage(server, form.get("userid"), form.get("type"), bytes));
                return reply;
            }
        });
        // The bytes of an uploaded picture.
        server.on(IMAGE_PATH, new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject image = server.find("showimages", "name", form.get("name"));
                if (image == null) {
                    return AppServer.fail(404, "图片不存在");
                }
                return Base64.getDecoder().decode(string(image, "data"));
            }
        });
        // Publishes a show as the user (type "0") or as the user's company (type "1", for the
        // claimant of that company).
        server.on("/api/JuCompanyShow/AddShow", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = server.find("users", "userid", form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "请先登录");
                }
                String as = form.get("type");
                if (!AS_PERSON.equals(as) && !AS_COMPANY.equals(as)) {
                    return AppServer.fail(1, "发布类型错误");
                }
                if (AS_COMPANY.equals(as) && (!user.has("claim") || user.get("claim").getAsInt() != 3)) {
                    return AppServer.fail(1, "认领企业后才能发布企业秀");
                }
                if (isBlank(form.get("showpostfix"))) {
                    return AppServer.fail(1, "请输入内容");
                }
                JsonArray images = images(form.get("images"));
                if (images == null) {
                    return AppServer.fail(1, "图片错误");
                }
                JsonObject show = new JsonObject();
                show.addProperty("showid", nextId("shows"));
                show.add("userid", user.get("userid"));
                show.addProperty("userstatus", AS_COMPANY.equals(as) ? "1" : "0");
                show.add("companyid", user.get("companyid"));
                // The mark the lists show: "2" a company's show, "1" a certified person's, "0" none.
                show.addProperty("type", AS_COMPANY.equals(as) ? "2"
                        : user.has("authentication") && user.get("authentication").getAsInt() == 3 ? "1" : "0");
                show.addProperty("showtitle", "");
                show.addProperty("showpostfix", form.get("showpostfix"));
                show.addProperty("publishtime", now());
                show.add("showimagelist", images);
                show.add("likes", new JsonArray());
                show.addProperty("commitcount", 0);
                show.addProperty("isonlyfocused", "1".equals(form.get("isonlyfocused")) ? "1" : "0");
                server.data.getAsJsonArray("shows").add(show);
                Map<String, Object> reply = AppServer.ok();
                reply.put("msg", "发布成功");
                return reply;
            }
        });
        // Publishes an anonymous show under the nickname GetNickName gave the user.
        server.on("/api/JuAnonymousShow/AddShow", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (server.find("users", "userid", me) == null) {
                    return AppServer.fail(1, "请先登录");
                }
                JsonObject names = server.data.getAsJsonObject("anonymousnames");
                if (!names.has(me)) {
                    return AppServer.fail(1, "请先获取花名");
                }
                if (isBlank(form.get("showpostfix"))) {
                    return AppServer.fail(1, "请输入内容");
                }
                JsonArray images = images(form.get("images"));
                if (images == null) {
                    return AppServer.fail(1, "图片错误");
                }
                JsonObject show = new JsonObject();
                show.addProperty("showid", nextId("anonymousshows"));
                show.addProperty("userid", me);
                show.add("nickname", names.get(me));
                show.addProperty("showpostfix", form.get("showpostfix"));
                show.addProperty("publishtime", now());
                show.add("showimagelist", images);
                show.add("likes", new JsonArray());
                show.addProperty("commitcount", 0);
                server.data.getAsJsonArray("anonymousshows").add(show);
                Map<String, Object> reply = AppServer.ok();
                reply.put("msg", "发布成功");
                return reply;
            }
        });
    }

    /** Keeps an uploaded picture (its bytes in Base64); returns the address it is served at. */
    static String keepImage(AppServer server, String userid, String type, String bytes) {
        JsonArray images = server.data.getAsJsonArray("showimages");
        JsonObject image = new JsonObject();
        image.addProperty("name", (images.size() + 1) + ".jpg");
        image.addProperty("userid", userid);
        image.addProperty("type", type);
        image.addProperty("data", bytes);
        images.add(image);
        return "http://127.0.0.1:" + AppServer.PORT + IMAGE_PATH + "?name=" + string(image, "name");
    }

    /** Whether the address is that of a picture uploaded here. */
    static boolean keepsImage(AppServer server, String address) {
        String prefix = "http://127.0.0.1:" + AppServer.PORT + IMAGE_PATH + "?name=";
        if (address == null || !address.startsWith(prefix)) {
            return false;
        }
        for (JsonElement e : server.data.getAsJsonArray("showimages")) {
            if (address.substring(prefix.length()).equals(string(e.getAsJsonObject(), "name"))) {
                return true;
            }
        }
        return false;
    }

    // ---- items ----

    /** A named show as the lists show it: the poster's name, avatar and job, or the company's name. */
    private JsonObject showItem(JsonObject show, String me) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"showid", "type", "userid", "userstatus", "companyid", "showtitle",
                "showpostfix", "publishtime", "showimagelist"}) {
            item.add(field, show.get(field));
        }
        JsonObject user = server.find("users", "userid", string(show, "userid"));
        if ("1".equals(string(show, "userstatus"))) {
            JsonObject company = server.find("companies", "companyid", string(show, "companyid"));
            item.addProperty("nickname", company == null ? "" : string(company, "companyname"));
            item.addProperty("useravatar", "");
            item.addProperty("position", "");
        } else if (user != null) {
            item.add("nickname", user.get("nickname"));
            item.add("useravatar", user.get("photo"));
            item.add("position", user.get("jobposition"));
        }
        counts(item, show, me);
        return item;
    }

    /** An anonymous show: its nickname in place of the poster's name, no avatar or job. */
    private JsonObject anonymousItem(JsonObject show, String me) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"showid", "userid", "nickname", "showpostfix", "publishtime",
                "showimagelist"}) {
            item.add(field, show.get(field));
        }
        item.addProperty("useravatar", "");
        counts(item, show, me);
        return item;
    }

    /** The row layout (by the number of pictures), likes, the user's like and comments. */
    private static void counts(JsonObject item, JsonObject show, String me) {
        int pictures = show.getAsJsonArray("showimagelist").size();
        item.addProperty("showtype", pictures == 0 ? 3 : pictures == 1 ? 2 : 1);
        JsonArray likes = show.getAsJsonArray("likes");
        item.addProperty("likecount", "" + likes.size());
        item.addProperty("liked", me != null && likes.contains(new JsonPrimitive(me)) ? "1" : "0");
        item.addProperty("commitcount", "" + show.get("commitcount").getAsInt());
    }

    /**
     * The pictures of a publish request: the JSON list [{"image": address, ...}] of
     * PublishShowPhotoAdapter, or none; null when it can't be read.
     */
    private static JsonArray images(String json) {
        JsonArray images = new JsonArray();
        if (isBlank(json)) {
            return images;
        }
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                String address = string(e.getAsJsonObject(), "image");
                if (isBlank(address)) {
                    return null;
                }
                JsonObject image = new JsonObject();
                image.addProperty("image", address);
                images.add(image);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return images;
    }

    // ---- data ----

    /** A show with "isonlyfocused" is seen only by its poster and the poster's followers. */
    private boolean visible(JsonObject show, String me) {
        return !"1".equals(string(show, "isonlyfocused")) || string(show, "userid").equals(me)
                || server.follows(me, PERSON, string(show, "userid"));
    }

    private String nextId(String key) {
        int max = 0;
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            max = Math.max(max, Integer.parseInt(string(e.getAsJsonObject(), "showid")));
        }
        return "" + (max + 1);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /** Newest first; of two shows of the same minute the later published (higher id) first. */
    private static void newestFirst(List<JsonObject> shows) {
        Collections.sort(shows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byTime = string(b, "publishtime").compareTo(string(a, "publishtime"));
                return byTime != 0 ? byTime
                        : Integer.parseInt(string(b, "showid")) - Integer.parseInt(string(a, "showid"));
            }
        });
    }

}
