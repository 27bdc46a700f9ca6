/*
 * Part of the stand-in for the app's server: the personal centre and the screens behind it. A
 * user's details, the people and companies a user follows and a user's fans, my anonymous shows,
 * deleting my shows, the comments and likes on my shows, a new avatar, and the personal
 * certification and company claim with their review and the claim's terms page. A submitted
 * certification or claim is decided after the review time of "certreview"; the decision reaches
 * the user's device as a chat command message.
 * Data: "users" and "companies" of account.json; "follows" and "shows" of home.json;
 * "anonymousshows" and "showimages" (the uploaded pictures) of show.json; "discussions" (type "0"
 * under a show, "2" under an anonymous show) where another seed holds them; of profile.json
 * "certreview", "certifications" (one per user: its images) and "claims" (one per user: the
 * company claimed with its licence and contact).
 */
package stubs.server;

import static stubs.server.AppServer.isEmpty;
import static stubs.server.AppServer.newestFirst;
import static stubs.server.AppServer.page;
import static stubs.server.AppServer.string;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

class ProfileRoutes {

    /** Discussion types of the discussions list: under a show, under an anonymous show. */
    private static final String ON_SHOW = "0";
    private static final String ON_ANONYMOUS = "2";

    /** Certification and claim states, as the users' "authentication" and "claim" hold them. */
    private static final int NONE = 0;
    private static final int IN_REVIEW = 1;
    private static final int REFUSED = 2;
    private static final int PASSED = 3;

    /** The "type" of the chat command message that carries a decision, as the app reads it. */
    private static final int CMD_PERSON = 6;
    private static final int CMD_COMPANY = 7;

    private static final String ANONYMOUS_NAME = "匿名用户";

    private final AppServer server;
    private final Timer review = new Timer("certification review", true);

    ProfileRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // The user's profile as the device keeps it.
        server.on("/api/User/NewGetUserDetailInfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("userinfo", AccountRoutes.userInfo(user));
                return reply;
            }
        });
        // The anonymous shows the user posted, newest first, one page at a time.
        server.on("/api/JuAnonymousShow/GetMyAnonymousShowList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (user(me) == null) {
                    return AppServer.fail(1, "请先登录");
                }
                List<JsonObject> shows = new ArrayList<JsonObject>();
                for (JsonElement e : list("anonymousshows")) {
                    if (me.equals(string(e.getAsJsonObject(), "userid"))) {
                        shows.add(showRow(e.getAsJsonObject(), me, true));
                    }
                }
                newestFirst(shows, "publishtime");
                Map<String, Object> reply = AppServer.ok();
                reply.put("count", shows.size());
                reply.put("anonymouscount", shows.size());
                reply.put("dataresult", page(shows, form));
                return reply;
            }
        });
        // Deletes one of the user's own shows with its discussion.
        server.on("/api/JuCompanyShow/DeleteShow", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return deleteShow("shows", ON_SHOW, form);
            }
        });
        server.on("/api/JuAnonymousShow/DeleteShow", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return deleteShow("anonymousshows", ON_ANONYMOUS, form);
            }
        });
        // The comments and likes others left on the user's shows (type 0) or anonymous shows
        // (type 1), comments newest first, then likes; each row says what kind of show it is on
        // (1 several pictures, 2 one picture: mycontent is its first picture; 3 text: its text).
        server.on("/api/JuUserMessage/GetCommentLikeList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (user(me) == null) {
                    return AppServer.fail(1, "请先登录");
                }
                boolean anonymous = "1".equals(form.get("type"));
                List<JsonObject> comments = new ArrayList<JsonObject>();
                List<JsonObject> likes = new ArrayList<JsonObject>();
                for (JsonElement e : list(anonymous ? "anonymousshows" : "shows")) {
                    JsonObject show = e.getAsJsonObject();
                    if (!me.equals(string(show, "userid"))) {
                        continue;
                    }
                    for (JsonElement d : list("discussions")) {
                        JsonObject discussion = d.getAsJsonObject();
                        if ((anonymous ? ON_ANONYMOUS : ON_SHOW).equals(string(discussion, "type"))
                                && string(show, "showid").equals(string(discussion, "showid"))
                                && !me.equals(string(discussion, "userid"))) {
                            comments.add(noticeRow(show, user(string(discussion, "userid")), anonymous,
                                    string(discussion, "comment"), string(discussion, "publishtime")));
                        }
                    }
                    for (JsonElement liker : show.getAsJsonArray("likes")) {
                        if (!me.equals(liker.getAsString())) {
                            likes.add(noticeRow(show, user(liker.getAsString()), anonymous, "赞了你", ""));
                        }
                    }
                }
                newestFirst(comments, "publishtime");
                comments.addAll(likes);
                Map<String, Object> reply = AppServer.ok();
                reply.put("total", comments.size());
                reply.put("dataresult", page(comments, form));
                return reply;
            }
        });
        // A new avatar: the uploaded picture ("files"), kept as ShowRoutes keeps a show's picture,
        // becomes the user's photo.
        server.on("/api/UpLoadImage/UpLoadImage", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                if (isEmpty(form.get("files"))) {
                    return AppServer.fail(2, "没有图片");
                }
                String photo = ShowRoutes.keepImage(server, form.get("userid"), null, form.get("files"));
                user.addProperty("photo", photo);
                Map<String, Object> reply = AppServer.ok();
                reply.put("photo", photo);
                return reply;
            }
        });
        // The user's personal certification: its state, the reason of a refusal, its images.
        server.on("/api/JuAuthentication/GetPersonAuthentication", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                JsonObject certification = find(list("certifications"), "userid", form.get("userid"));
                Map<String, Object> reply = AppServer.ok();
                reply.put("type", user.get("authentication").getAsInt());
                reply.put("reason", certification == null ? "" : string(certification, "reason"));
                reply.put("imageurl", certification == null ? new JsonArray() : certification.get("images"));
                return reply;
            }
        });
        // Submits the personal certification (image: [{"image": address}], the business card or
        // badge, authenticateType 0 or 1): it is in review until decided.
        server.on("/api/JuAuthentication/SubmitPersonAuthentication", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                final JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                if (user.get("authentication").getAsInt() == IN_REVIEW) {
                    return AppServer.fail(2, "审核中不可更改资料");
                }
                JsonArray images = new JsonArray();
                try {
                    for (JsonElement e : JsonParser.parseString(form.get("image")).getAsJsonArray()) {
                        JsonObject image = new JsonObject();
                        image.addProperty("image", e.getAsJsonObject().get("image").getAsString());
                        images.add(image);
                    }
                } catch (RuntimeException e) {
                    images = new JsonArray();
                }
                if (images.size() == 0) {
                    return AppServer.fail(3, "请上传名片或工牌");
                }
                JsonObject certification = find(list("certifications"), "userid", form.get("userid"));
                if (certification == null) {
                    certification = new JsonObject();
                    certification.addProperty("userid", form.get("userid"));
                    list("certifications").add(certification);
                }
                certification.add("images", images);
                certification.addProperty("authenticatetype", form.get("authenticateType") == null ? "" : form.get("authenticateType"));
                certification.addProperty("reason", "");
                user.addProperty("authentication", IN_REVIEW);
                decideLater(new Runnable() {
                    @Override
                    public void run() {
                        decidePerson(user);
                    }
                });
                return ok("提交成功");
            }
        });
        // Whether the user may claim the company: the user's certification there, and the
        // company's claim (1 claimed, 3 in review) with the claimer's name.
        server.on("/api/JuAuthentication/JudgeCompanyAuth", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String companyid = form.get("companyid");
                if (company(companyid) == null) {
                    return AppServer.fail(1, "该企业不存在");
                }
                JsonObject user = user(form.get("userid"));
                JsonObject claimer = claimerOf(companyid, user);
                Map<String, Object> reply = AppServer.ok();
                reply.put("authentication", user != null && companyid.equals(string(user, "companyid"))
                        ? user.get("authentication").getAsInt() : NONE);
                reply.put("claim", claimer == null ? 0 : claimer.get("claim").getAsInt() == PASSED ? 1 : 3);
                reply.put("authenticatperson", claimer == null ? "" : string(claimer, "nickname"));
                return reply;
            }
        });
        // Claims a company for a user certified there, with its licence number and picture and a
        // contact; it is in review until decided.
        server.on("/api/JuAuthentication/SubmitCompanyClaim", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                final JsonObject user = user(form.get("userid"));
                String companyid = form.get("companyid");
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                if (company(companyid) == null) {
                    return AppServer.fail(2, "该企业不存在");
                }
                if (!companyid.equals(string(user, "companyid")) || user.get("authentication").getAsInt() != PASSED) {
                    return AppServer.fail(3, "请先成为该企业认证用户");
                }
                if (claimerOf(companyid, user) != null) {
                    return AppServer.fail(4, "此企业已被认领");
                }
                if (user.get("claim").getAsInt() == IN_REVIEW) {
                    return AppServer.fail(5, "正在审核中，请审核完成后更改");
                }
                if (isEmpty(form.get("businesslicense")) || isEmpty(form.get("image"))) {
                    return AppServer.fail(6, "请填写并上传营业执照");
                }
                JsonObject claim = find(list("claims"), "userid", form.get("userid"));
                if (claim == null) {
                    claim = new JsonObject();
                    claim.addProperty("userid", form.get("userid"));
                    list("claims").add(claim);
                }
                claim.addProperty("companyid", companyid);
                claim.add("company", company(companyid).get("companyname"));
                for (String field : new String[]{"businesslicense", "image", "contactperson", "contactphone"}) {
                    claim.addProperty(field, form.get(field) == null ? "" : form.get(field));
                }
                user.addProperty("claim", IN_REVIEW);
                decideLater(new Runnable() {
                    @Override
                    public void run() {
                        decideClaim(user);
                    }
                });
                return ok("提交成功");
            }
        });
        // The user's company claim as filed, with its state.
        server.on("/api/JuAuthentication/GetCompanyClaim", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                JsonObject claim = find(list("claims"), "userid", form.get("userid"));
                Map<String, Object> reply = AppServer.ok();
                for (String field : new String[]{"companyid", "company", "contactperson", "contactphone",
                        "businesslicense", "image"}) {
                    reply.put(field, claim == null ? "" : string(claim, field));
                }
                reply.put("imageurl", claim == null ? "" : string(claim, "image"));
                reply.put("type", user.get("claim").getAsInt());
                return reply;
            }
        });
        // The terms a company claim is made under, which the claim screen links to.
        server.on("/Html/Juxin_license.html", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>聚信产品免责及隐私保护说明</title></head><body>"
                        + "<h3>聚信产品免责及隐私保护说明</h3>"
                        + "<p>认领企业须由该企业的认证员工提交真实、有效的营业执照及联系方式；提交的资料仅用于审核，不会向第三方公开。</p>"
                        + "<p>因提交虚假资料造成的一切后果由提交者自行承担。企业认领通过后，认领人可解除绑定或提出申诉。</p>"
                        + "</body></html>";
            }
        });
    }

    // ---- review ----

    private void decideLater(final Runnable decision) {
        long delay = (long) (server.data.getAsJsonObject("certreview").get("seconds").getAsDouble() * 1000);
        review.schedule(new TimerTask() {
            @Override
            public void run() {
                decision.run();
            }
        }, delay);
    }

    /**
     * A certification passes when its pictures are ones uploaded here and the user has the
     * company and job they vouch for; the decision is sent to the user's device.
     */
    private void decidePerson(JsonObject user) {
        boolean passed;
        String reason = "";
        synchronized (server) {
            JsonObject certification = find(list("certifications"), "userid", string(user, "userid"));
            if (certification == null || user.get("authentication").getAsInt() != IN_REVIEW) {
                return;
            }
            passed = !isEmpty(string(user, "company")) && !isEmpty(string(user, "jobposition"));
            for (JsonElement e : certification.getAsJsonArray("images")) {
                passed &= ShowRoutes.keepsImage(server, e.getAsJsonObject().get("image").getAsString());
            }
            if (!passed) {
                reason = "认证资料无法识别，请上传清晰的名片或工牌";
            }
            certification.addProperty("reason", reason);
            user.addProperty("authentication", passed ? PASSED : REFUSED);
        }
        send(user, CMD_PERSON, passed, passed ? "您的实名认证已通过" : "您的实名认证未通过：" + reason);
    }

    /** A claim passes when its licence picture is one uploaded here. */
    private void decideClaim(JsonObject user) {
        boolean passed;
        synchronized (server) {
            JsonObject claim = find(list("claims"), "userid", string(user, "userid"));
            if (claim == null || user.get("claim").getAsInt() != IN_REVIEW) {
                return;
            }
            passed = ShowRoutes.keepsImage(server, string(claim, "image"));
            user.addProperty("claim", passed ? PASSED : REFUSED);
        }
        send(user, CMD_COMPANY, passed, passed ? "您的企业认证已通过" : "您的企业认证未通过：营业执照无法识别");
    }

    /** The decision as a command message of the chat service: type, state (1 passed, 2 refused), msg. */
    private void send(JsonObject user, int type, boolean passed, String msg) {
        Map<String, Object> attributes = new LinkedHashMap<String, Object>();
        attributes.put("type", type);
        attributes.put("state", passed ? 1 : 2);
        attributes.put("msg", msg);
        AppServer.log("decision to " + string(user, "userid") + ": " + msg);
        EMChatManager.deliverCmdMessage(server.data.getAsJsonObject("certreview").get("sender").getAsString(),
                string(user, "huanxinid"), attributes);
    }

    /** Another user who claimed the company (in review or passed), or null. */
    private JsonObject claimerOf(String companyid, JsonObject asking) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            int claim = user.get("claim").getAsInt();
            if (user != asking && companyid.equals(string(user, "companyid"))
                    && (claim == IN_REVIEW || claim == PASSED)) {
                return user;
            }
        }
        return null;
    }

    // ---- shows ----

    private Object deleteShow(String key, String discussionType, Map<String, String> form) {
        String me = form.get("userid");
        JsonObject show = find(list(key), "showid", form.get("showid"));
        if (show == null) {
            return AppServer.fail(1, "该秀场不存在");
        }
        if (me == null || !me.equals(string(show, "userid"))) {
            return AppServer.fail(2, "只能删除自己的秀场");
        }
        list(key).remove(show);
        JsonArray discussions = list("discussions");
        for (int i = discussions.size() - 1; i >= 0; i--) {
            JsonObject discussion = discussions.get(i).getAsJsonObject();
            if (discussionType.equals(string(discussion, "type")) && form.get("showid").equals(string(discussion, "showid"))) {
                discussions.remove(i);
            }
        }
        return ok("删除成功");
    }

    /** A show as the share lists show it; an anonymous one under the name it was posted with. */
    private JsonObject showRow(JsonObject show, String me, boolean anonymous) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"showid", "type", "userid", "userstatus", "companyid", "showtitle",
                "showpostfix", "publishtime", "showimagelist"}) {
            if (show.has(field)) {
                row.add(field, show.get(field));
            }
        }
        if (anonymous) {
            row.add("nickname", show.get("nickname"));
            row.addProperty("useravatar", "");
            row.addProperty("position", "");
        } else if ("1".equals(string(show, "userstatus"))) {
            JsonObject company = company(string(show, "companyid"));
            row.addProperty("nickname", company == null ? "" : string(company, "companyname"));
            row.addProperty("useravatar", "");
            row.addProperty("position", "");
        } else {
            JsonObject user = user(string(show, "userid"));
            row.add("nickname", user.get("nickname"));
            row.add("useravatar", user.get("photo"));
            row.add("position", user.get("jobposition"));
        }
        row.addProperty("showtype", showType(show));
        JsonArray likes = show.getAsJsonArray("likes");
        row.addProperty("likecount", "" + likes.size());
        row.addProperty("liked", me != null && likes.contains(new JsonPrimitive(me)) ? "1" : "0");
        row.addProperty("commitcount", "" + show.get("commitcount").getAsInt());
        return row;
    }

    /** A comment or like on my show: who left it (hidden under an anonymous show) and what on. */
    private JsonObject noticeRow(JsonObject show, JsonObject from, boolean anonymous, String content, String time) {
        JsonObject row = new JsonObject();
        int type = showType(show);
        row.addProperty("type", type);
        row.add("showid", show.get("showid"));
        row.addProperty("userid", from == null ? "" : string(from, "userid"));
        row.addProperty("nickname", anonymous || from == null ? ANONYMOUS_NAME : string(from, "nickname"));
        row.addProperty("photo", anonymous || from == null ? "" : string(from, "photo"));
        row.addProperty("jobposition", anonymous || from == null ? "" : string(from, "jobposition"));
        row.addProperty("publishtime", time);
        row.addProperty("conmmentcontent", content);
        row.addProperty("mycontent", type == 3 ? string(show, "showpostfix")
                : show.getAsJsonArray("showimagelist").get(0).getAsJsonObject().get("image").getAsString());
        return row;
    }

    /** 1 several pictures, 2 one picture, 3 text only. */
    private static int showType(JsonObject show) {
        int pictures = show.getAsJsonArray("showimagelist").size();
        return pictures > 1 ? 1 : pictures == 1 ? 2 : 3;
    }

    // ---- rows of the follow lists ----

    // ---- data ----

    /** A list of the data; an empty one when no seed holds it. */
    private JsonArray list(String key) {
        if (!server.data.has(key)) {
            server.data.add(key, new JsonArray());
        }
        return server.data.getAsJsonArray(key);
    }

    private JsonObject user(String userid) {
        return find(server.data.getAsJsonArray("users"), "userid", userid);
    }

    private JsonObject company(String companyid) {
        return find(server.data.getAsJsonArray("companies"), "companyid", companyid);
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : rows) {
            if (value.equals(string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> ok(String msg) {
        Map<String, Object> reply = AppServer.ok();
        reply.put("msg", msg);
        return reply;
    }

}
