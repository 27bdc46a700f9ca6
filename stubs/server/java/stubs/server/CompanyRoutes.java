/*
 * Part of the stand-in for the app's server: the company page and the reviews. A company's
 * details, its people and its dynamics (the shows posted as the company or by its people), the
 * search of a company to review, writing, listing and liking reviews, and the discussion threads
 * under a show, a review or an anonymous show.
 * Data: "companies" and "users" (account.json), "follows", "shows" and "reviews" (home.json),
 * "anonymousshows" and "anonymousnames" (show.json), and of company.json "companydetails" (what a
 * company page shows beyond the company's row) and "discussions" (type "0" under a show, "1" under
 * a review, "2" under an anonymous show).
 */
package stubs.server;

import static stubs.server.AppServer.isEmpty;
import static stubs.server.AppServer.newestFirst;
import static stubs.server.AppServer.page;
import static stubs.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Registers handlers that answer a form map by reading and editing the JSON lists in server.data
 * in place, so a review or comment written here is seen by the list routes that follow. Each list
 * is built by scanning a whole array for the company or subject id, then mapped to reply items,
 * put newest first and cut to one page. The two show and review discussion routes and the two
 * anonymous ones share thread and discuss, which pick the subject's list by type. A new record's
 * id is one more than the largest numeric id already in its list.
 */
class CompanyRoutes {

    private static final String PERSON = "0";
    private static final String COMPANY = "1";

    /** Discussion types: under a show, under a review, under an anonymous show. */
    private static final String ON_SHOW = "0";
    private static final String ON_REVIEW = "1";
    private static final String ON_ANONYMOUS = "2";

    private static final String ANONYMOUS_NAME = "匿名用户";

    private final AppServer server;

    CompanyRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // A company's page: its details, review counts and rates, and the user's follow and
        // certification state.
        server.on("/api/JuCompanyInfo/GetCompanyDetails", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String id = form.get("companyid");
                JsonObject company = server.find("companies", "companyid", id);
                if (company == null) {
                    return AppServer.fail(1, "该企业不存在");
                }
                JsonObject details = server.find("companydetails", "companyid", id);
                Map<String, Object> reply = AppServer.ok();
                reply.put("companyname", string(company, "companyname"));
                reply.put("companyindustry", string(company, "industry"));
                reply.put("companyscale", string(company, "firmscale"));
                for (String field : new String[]{"companylogo", "companynature", "established", "address",
                        "companyphone", "companysite", "introduction", "crediturl"}) {
                    reply.put(field, details == null ? "" : string(details, field));
                }
                List<JsonObject> reviews = reviewsOf(id);
                float stars = 0;
                for (JsonObject review : reviews) {
                    stars += review.get("star").getAsFloat();
                }
                reply.put("companyscore", reviews.isEmpty() ? "0" : String.format(Locale.US, "%.1f", stars / reviews.size()));
                reply.put("reviewscount", "" + reviews.size());
                reply.put("employeecount", "" + peopleOf(id).size());
                reply.put("enterprisenewscount", "" + dynamicsOf(id, COMPANY).size());
                reply.put("employeenews", "" + dynamicsOf(id, PERSON).size());
                int recommend = count(reviews, "recommend", "1");
                int support = count(reviews, "supportceo", "1");
                int prospect = count(reviews, "prospect", "0");
                reply.put("recommendfriend", recommend + "人会推荐给朋友");
                reply.put("supportceo", support + "人会支持CEO");
                reply.put("companydevelopment", prospect + "人看好公司前景");
                reply.put("recommendRate", rate(recommend, answered(reviews, "recommend")));
                reply.put("ceoRate", rate(support, answered(reviews, "supportceo")));
                reply.put("developmentRate", rate(prospect, answered(reviews, "prospect")));
                String me = form.get("userid");
                JsonObject user = server.find("users", "userid", me);
                reply.put("focused", server.follows(me, COMPANY, id) ? "1" : "0");
                reply.put("collectcount", server.followers(COMPANY, id));
                reply.put("authentication", user == null ? "0" : string(user, "authentication"));
                JsonObject claimer = null;
                for (JsonObject person : peopleOf(id)) {
                    if ("3".equals(string(person, "claim"))) { // a passed claim; 1 is in review
                        claimer = person;
                    }
                }
                reply.put("claim", claimer == null ? "0" : "1");
                reply.put("claimPeople", claimer == null ? "" : string(claimer, "nickname"));
                return reply;
            }
        });
        // The people of a company, one page (pageindex from 1) at a time; focused "1" for those
        // the user follows.
        server.on("/api/JuCompanyInfo/GetCompanyPersonList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                List<JsonObject> people = new ArrayList<JsonObject>();
                for (JsonObject user : peopleOf(form.get("companyid"))) {
                    people.add(server.personRow(user, me));
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("peoplecount", "" + people.size());
                reply.put("dataresult", page(people, form));
                return reply;
            }
        });
        // A company's dynamics: type "2" the shows posted as the company, type "1" the shows of
        // its people; newest first, one page at a time.
        server.on("/api/JuCompanyShow/GetComAndPerDynList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String type = form.get("type");
                if (!"1".equals(type) && !"2".equals(type)) {
                    return AppServer.fail(1, "动态类型错误");
                }
                List<JsonObject> shows = new ArrayList<JsonObject>();
                for (JsonObject show : dynamicsOf(form.get("companyid"), "2".equals(type) ? COMPANY : PERSON)) {
                    shows.add(showItem(show, form.get("userid")));
                }
                newestFirst(shows, "publishtime");
                Map<String, Object> reply = AppServer.ok();
                reply.put("focuscount", shows.size());
                reply.put("nearbycount", shows.size());
                reply.put("dataresult", page(shows, form));
                return reply;
            }
        });
        // Companies whose name holds the search key, to pick one to review.
        server.on("/api/JuCompanyInfo/SearchCompanyByName", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String key = form.get("searchkey") == null ? "" : form.get("searchkey").trim();
                if (key.length() == 0) {
                    return AppServer.fail(1, "请输入企业名称");
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("companies")) {
                    JsonObject company = e.getAsJsonObject();
                    if (string(company, "companyname").contains(key)) {
                        JsonObject details = server.find("companydetails", "companyid", string(company, "companyid"));
                        JsonObject item = new JsonObject();
                        item.add("companyid", company.get("companyid"));
                        item.add("companyname", company.get("companyname"));
                        item.addProperty("companylogo", details == null ? "" : string(details, "companylogo"));
                        item.add("industry", company.get("industry"));
                        item.add("capacity", company.get("firmscale"));
                        item.add("location", company.get("city"));
                        found.add(item);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("searchcount", "" + found.size());
                reply.put("dataresult", page(found, form));
                return reply;
            }
        });
        // Writes a review of a company; it is listed first among the company's reviews.
        server.on("/api/JuUserReCompany/ReviewCompany", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                if (server.find("users", "userid", form.get("userid")) == null) {
                    return AppServer.fail(1, "请先登录");
                }
                if (server.find("companies", "companyid", form.get("companyid")) == null) {
                    return AppServer.fail(1, "该企业不存在");
                }
                String title = form.get("title") == null ? "" : form.get("title").trim();
                if (title.length() < 3) {
                    return AppServer.fail(1, "标题不少于3个字");
                }
                float score;
                try {
                    score = Float.parseFloat(form.get("score"));
                } catch (RuntimeException e) {
                    score = 0;
                }
                if (score < 1 || score > 5) {
                    return AppServer.fail(1, "总体评价不能为空");
                }
                if (!"1".equals(form.get("workstate")) && !"2".equals(form.get("workstate"))) {
                    return AppServer.fail(1, "请选择是否在职");
                }
                if (isEmpty(form.get("jobId"))) {
                    return AppServer.fail(1, "请选择职位名称");
                }
                JsonObject review = new JsonObject();
                review.addProperty("buinessid", nextId("reviews", "buinessid"));
                review.addProperty("companyid", form.get("companyid"));
                review.addProperty("userid", form.get("userid"));
                review.addProperty("star", score);
                review.addProperty("title", title);
                review.addProperty("advabtage", text(form.get("advantage")));
                review.addProperty("shortcoming", text(form.get("disadvantage")));
                review.addProperty("suggest", text(form.get("suggest")));
                review.addProperty("recommend", text(form.get("recommend")));
                review.addProperty("supportceo", text(form.get("supportceo")));
                review.addProperty("prospect", text(form.get("prospect")));
                review.addProperty("workstate", form.get("workstate"));
                review.addProperty("leavetime", text(form.get("tureovertime")));
                review.addProperty("jobid", form.get("jobId"));
                review.addProperty("jobname", text(form.get("jobname")));
                review.addProperty("publishtime", now());
                review.add("likes", new JsonArray());
                review.addProperty("commitcount", 0);
                server.data.getAsJsonArray("reviews").add(review);
                Map<String, Object> reply = AppServer.ok();
                reply.put("msg", "点评成功");
                return reply;
            }
        });
        // A company's reviews, newest first, one page at a time.
        server.on("/api/JuUserReCompany/GetReviewCompanyList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject review : reviewsOf(form.get("companyid"))) {
                    JsonObject item = new JsonObject();
                    item.add("buinessid", review.get("buinessid"));
                    item.addProperty("isserving", "2".equals(string(review, "workstate")) ? "0" : "1");
                    item.addProperty("jogname", text(string(review, "jobname")));
                    item.addProperty("star", "" + review.get("star").getAsFloat());
                    item.add("title", review.get("title"));
                    item.add("pushtime", review.get("publishtime"));
                    item.add("advabtage", review.get("advabtage"));
                    item.add("shortcoming", review.get("shortcoming"));
                    item.add("suggest", review.get("suggest"));
                    JsonArray likes = review.getAsJsonArray("likes");
                    item.addProperty("lieked", "" + likes.size());
                    item.addProperty("commentcount", "" + review.get("commitcount").getAsInt());
                    item.addProperty("likestate", me != null && likes.contains(new JsonPrimitive(me)) ? "1" : "0");
                    items.add(item);
                }
                newestFirst(items, "pushtime");
                Map<String, Object> reply = AppServer.ok();
                reply.put("totalCount", items.size());
                reply.put("dataResult", page(items, form));
                return reply;
            }
        });
        // Likes a review, or takes the like back.
        server.on("/api/JuUserReCompany/ReLike", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String me = form.get("userid");
                if (isEmpty(me)) {
                    return AppServer.fail(1, "请先登录");
                }
                JsonObject review = server.find("reviews", "buinessid", form.get("buinessid"));
                if (review == null) {
                    return AppServer.fail(1, "该点评不存在");
                }
                return AppServer.toggleLike(review.getAsJsonArray("likes"), me);
            }
        });
        // The discussion under a show (type "0") or a review (type "1"), and adding to it.
        server.on("/api/JuShowComment/GetShowCommentList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String type = ON_REVIEW.equals(form.get("type")) ? ON_REVIEW : ON_SHOW;
                return thread(type, form);
            }
        });
        server.on("/api/JuShowComment/AddShowComment", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String type = ON_REVIEW.equals(form.get("type")) ? ON_REVIEW : ON_SHOW;
                return discuss(type, form);
            }
        });
        // The discussion under an anonymous show, where every name is hidden.
        server.on("/api/JuAnonymousShow/GetCommentList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return thread(ON_ANONYMOUS, form);
            }
        });
        server.on("/api/JuAnonymousShow/AddComment", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return discuss(ON_ANONYMOUS, form);
            }
        });
    }

    // ---- discussions ----

    /** The show, review or anonymous show a discussion of the type belongs to. */
    private JsonObject subject(String type, String id) {
        if (ON_REVIEW.equals(type)) {
            return server.find("reviews", "buinessid", id);
        }
        return server.find(ON_ANONYMOUS.equals(type) ? "anonymousshows" : "shows", "showid", id);
    }

    /** A page of the thread, newest first. */
    private Object thread(String type, Map<String, String> form) {
        String subject = form.get("showid");
        if (subject(type, subject) == null) {
            return AppServer.fail(1, "该内容不存在");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("discussions")) {
            JsonObject discussion = e.getAsJsonObject();
            if (type.equals(string(discussion, "type")) && subject.equals(string(discussion, "showid"))) {
                items.add(discussionItem(discussion));
            }
        }
        newestFirst(items, "publishtime");
        Map<String, Object> reply = AppServer.ok();
        reply.put("total", items.size());
        reply.put("dataResult", page(items, form));
        return reply;
    }

    /** Adds a comment (parentId "0") or a reply to the comment parentId, and counts it. */
    private Object discuss(String type, Map<String, String> form) {
        if (server.find("users", "userid", form.get("userid")) == null) {
            return AppServer.fail(1, "请先登录");
        }
        JsonObject subject = subject(type, form.get("showid"));
        if (subject == null) {
            return AppServer.fail(1, "该内容不存在");
        }
        String comment = form.get("comment") == null ? "" : form.get("comment");
        if (comment.length() == 0) {
            return AppServer.fail(1, "评论不能为空");
        }
        String parent = isEmpty(form.get("parentId")) ? "0" : form.get("parentId");
        if (!"0".equals(parent)) {
            JsonObject replied = server.find("discussions", "commentid", parent);
            if (replied == null || !type.equals(string(replied, "type"))
                    || !form.get("showid").equals(string(replied, "showid"))) {
                return AppServer.fail(1, "回复的评论不存在");
            }
        }
        JsonObject discussion = new JsonObject();
        discussion.addProperty("commentid", nextId("discussions", "commentid"));
        discussion.addProperty("type", type);
        discussion.addProperty("showid", form.get("showid"));
        discussion.addProperty("userid", form.get("userid"));
        discussion.addProperty("parentid", parent);
        discussion.addProperty("comment", comment);
        discussion.addProperty("publishtime", now());
        server.data.getAsJsonArray("discussions").add(discussion);
        subject.addProperty("commitcount", subject.get("commitcount").getAsInt() + 1);
        Map<String, Object> reply = AppServer.ok();
        reply.put("msg", "评论成功");
        return reply;
    }

    /**
     * A comment as the thread shows it; under an anonymous show no avatar or job, and instead of
     * the name the nickname the user goes by there (or just "匿名用户").
     */
    private JsonObject discussionItem(JsonObject discussion) {
        boolean anonymous = ON_ANONYMOUS.equals(string(discussion, "type"));
        JsonObject item = new JsonObject();
        item.add("commenteid", discussion.get("commentid"));
        item.add("userid", discussion.get("userid"));
        JsonObject user = server.find("users", "userid", string(discussion, "userid"));
        item.addProperty("username", anonymous ? anonymousName(string(discussion, "userid"))
                : user == null ? ANONYMOUS_NAME : string(user, "nickname"));
        item.addProperty("useravatar", anonymous || user == null ? "" : string(user, "photo"));
        item.addProperty("position", anonymous || user == null ? "" : string(user, "jobposition"));
        item.add("commentContent", discussion.get("comment"));
        item.add("publishtime", discussion.get("publishtime"));
        String parent = string(discussion, "parentid");
        JsonObject replied = "0".equals(parent) ? null : server.find("discussions", "commentid", parent);
        item.addProperty("type", replied == null ? "0" : "1");
        if (replied != null) {
            JsonObject other = server.find("users", "userid", string(replied, "userid"));
            item.addProperty("otherUserName", anonymous ? anonymousName(string(replied, "userid"))
                    : other == null ? ANONYMOUS_NAME : string(other, "nickname"));
        }
        return item;
    }

    private String anonymousName(String userid) {
        JsonObject names = server.data.has("anonymousnames") ? server.data.getAsJsonObject("anonymousnames") : null;
        return names != null && userid != null && names.has(userid) ? names.get(userid).getAsString() : ANONYMOUS_NAME;
    }

    // ---- lists ----

    private List<JsonObject> reviewsOf(String companyid) {
        List<JsonObject> reviews = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("reviews")) {
            if (companyid != null && companyid.equals(string(e.getAsJsonObject(), "companyid"))) {
                reviews.add(e.getAsJsonObject());
            }
        }
        return reviews;
    }

    private List<JsonObject> peopleOf(String companyid) {
        List<JsonObject> people = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (companyid != null && companyid.equals(string(e.getAsJsonObject(), "companyid"))) {
                people.add(e.getAsJsonObject());
            }
        }
        return people;
    }

    /** Shows of a company: posted as the company (userstatus "1") or by its people ("0"). */
    private List<JsonObject> dynamicsOf(String companyid, String userstatus) {
        List<JsonObject> shows = new ArrayList<JsonObject>();
        for (JsonElement e : server.data.getAsJsonArray("shows")) {
            JsonObject show = e.getAsJsonObject();
            if (companyid != null && companyid.equals(string(show, "companyid"))
                    && userstatus.equals(string(show, "userstatus"))) {
                shows.add(show);
            }
        }
        return shows;
    }

    /** A show as the lists show it: the poster's name, avatar and job, or the company's name. */
    private JsonObject showItem(JsonObject show, String me) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"showid", "type", "userid", "userstatus", "companyid", "showtitle",
                "showpostfix", "publishtime", "showimagelist"}) {
            item.add(field, show.get(field));
        }
        if (COMPANY.equals(string(show, "userstatus"))) {
            JsonObject company = server.find("companies", "companyid", string(show, "companyid"));
            item.addProperty("nickname", company == null ? "" : string(company, "companyname"));
            item.addProperty("useravatar", "");
            item.addProperty("position", "");
        } else {
            JsonObject user = server.find("users", "userid", string(show, "userid"));
            if (user != null) {
                item.add("nickname", user.get("nickname"));
                item.add("useravatar", user.get("photo"));
                item.add("position", user.get("jobposition"));
            }
        }
        // showtype: 1 several pictures, 2 one picture, 3 text only
        int pictures = show.getAsJsonArray("showimagelist").size();
        item.addProperty("showtype", pictures > 1 ? 1 : pictures == 1 ? 2 : 3);
        JsonArray likes = show.getAsJsonArray("likes");
        item.addProperty("likecount", "" + likes.size());
        item.addProperty("liked", me != null && likes.contains(new JsonPrimitive(me)) ? "1" : "0");
        item.addProperty("commitcount", "" + show.get("commitcount").getAsInt());
        return item;
    }

    // ---- data ----

    /** One more than the largest numeric id of the list. */
    private String nextId(String key, String idField) {
        long max = 0;
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            try {
                max = Math.max(max, Long.parseLong(string(e.getAsJsonObject(), idField)));
            } catch (NumberFormatException ignored) {
                // an id that is no number does not count
            }
        }
        return "" + (max + 1);
    }

    private static int count(List<JsonObject> reviews, String field, String value) {
        int n = 0;
        for (JsonObject review : reviews) {
            if (value.equals(string(review, field))) {
                n++;
            }
        }
        return n;
    }

    private static int answered(List<JsonObject> reviews, String field) {
        int n = 0;
        for (JsonObject review : reviews) {
            if (!isEmpty(string(review, field))) {
                n++;
            }
        }
        return n;
    }

    /** A share in whole percent, 0 when nobody answered. */
    private static int rate(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
