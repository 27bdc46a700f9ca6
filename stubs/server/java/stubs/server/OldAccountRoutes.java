/*
 * Part of the stand-in for the app's server: the paths of the earlier version's account screens
 * (changing the phone number and the password, editing the profile, the labels suggested on
 * registering, binding a third-party sign-in to a number), suggestions, complaints and the points
 * shop, over the users, codes and dictionary of account.json, the labels of discovery.json and the
 * data of oldaccount.json.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class OldAccountRoutes {

    /** Gifts listed per page of the points shop. */
    static final int GIFTS_PER_PAGE = 10;

    /** The fields of the user that the profile screens may change, as the app names them. */
    private static final Set<String> PROFILE_FIELDS = new HashSet<String>(Arrays.asList(
            "nickname", "sex", "isfriend", "isphone", "cname", "companyid", "jobid", "jobposition",
            "province", "city", "area", "oneindustry", "twoindustry", "threeindustry", "fourindustry"));

    private final AppServer server;

    OldAccountRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // A new phone number for the user, given the code last sent to that number.
        server.on("/api/User/UpdatePhone", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                String phone = form.get("phonenumber");
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                JsonObject codes = server.data.getAsJsonObject("verifycodes");
                String code = form.get("verifcode");
                if (phone == null || code == null || !codes.has(phone)
                        || !codes.getAsJsonObject(phone).get("code").getAsString().equals(code.trim())) {
                    return AppServer.fail(2, "验证码错误");
                }
                JsonObject owner = AccountRoutes.find(server.data.getAsJsonArray("users"), "mobile", phone);
                if (owner != null && owner != user) {
                    return AppServer.fail(3, "该手机号已被其他帐号使用");
                }
                codes.remove(phone);
                user.addProperty("mobile", phone);
                return ok("修改成功");
            }
        });

        // type 0: the current password (MD5) must match before the new one is kept; type 1: an
        // account without a password sets its first one.
        server.on("/api/User/UpdatePwd", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                String password = form.get("newpassword");
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                if (password == null || password.isEmpty()) {
                    return AppServer.fail(3, "新密码不能为空");
                }
                if ("0".equals(form.get("type"))) {
                    String current = user.has("password") ? user.get("password").getAsString() : "";
                    if (!current.equalsIgnoreCase(String.valueOf(form.get("oldpassword")))) {
                        return AppServer.fail(2, "当前密码错误");
                    }
                } else if (user.has("password") && !user.get("password").getAsString().isEmpty()) {
                    return AppServer.fail(4, "请输入当前密码");
                }
                user.addProperty("password", password.toLowerCase());
                user.addProperty("issetpwd", true);
                return ok("密码修改成功");
            }
        });

        // Stores each profile field sent; an area or industry id also stores its name from the
        // dictionary ("" clears both), a company name the id of the company of that name. A new
        // company or job ends the user's personal and company certification.
        server.on("/api/User/NewUpdateUserInfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                boolean changed = false;
                for (Map.Entry<String, String> field : form.entrySet()) {
                    String key = field.getKey();
                    String value = field.getValue() == null ? "" : field.getValue();
                    if (!PROFILE_FIELDS.contains(key)) {
                        continue;
                    }
                    changed = true;
                    if (key.equals("cname") || key.equals("jobposition")) {
                        // A certification vouches for the company and job it was given with.
                        String now = string(user, key.equals("cname") ? "company" : key);
                        if (!value.equals(now)) {
                            user.addProperty("authentication", 0);
                            user.addProperty("claim", 0);
                        }
                    }
                    if (key.equals("cname")) {
                        user.addProperty("company", value);
                        if (!form.containsKey("companyid")) {
                            JsonObject company = AccountRoutes.find(server.data.getAsJsonArray("companies"), "companyname", value);
                            user.addProperty("companyid", company == null ? "" : company.get("companyid").getAsString());
                        }
                    } else if (key.equals("isfriend") || key.equals("isphone")) {
                        user.addProperty(key, "1".equals(value) ? 1 : 0);
                    } else {
                        user.addProperty(key, value);
                    }
                    String type = key.matches("province|city|area") ? "2" : key.endsWith("industry") ? "1" : null;
                    if (type != null) {
                        JsonObject row = dicRow(type, value);
                        user.addProperty(key + "name", row == null ? "" : row.get("name").getAsString());
                    }
                }
                return changed ? ok("修改成功") : AppServer.fail(2, "没有要修改的资料");
            }
        });

        // The label groups suggested to a new user of a company and job: the labels of the users
        // at that company or in that job, none of them chosen yet.
        server.on("/api/UserLable/GetLableList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String company = form.get("cname");
                String job = form.get("jobname");
                if (company == null || company.isEmpty()) {
                    return AppServer.fail(1, "请填写公司名称");
                }
                JsonArray groups = server.data.getAsJsonArray("emptylabels").deepCopy();
                for (JsonElement e : server.data.getAsJsonArray("users")) {
                    JsonObject user = e.getAsJsonObject();
                    boolean near = company.equals(string(user, "company")) || (job != null && job.equals(string(user, "jobposition")));
                    if (near && user.has("labels")) {
                        for (JsonElement g : user.getAsJsonArray("labels")) {
                            addLabels(groups, g.getAsJsonObject());
                        }
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("labelinfo", groups);
                return reply;
            }
        });

        // Binds a third-party sign-in (logintype, thirdtoken) to the account of the phone number,
        // given the code sent to it, and logs that account in; result 1 when the number has no
        // account yet (the app goes on to register it).
        server.on("/api/Reg/ThirdTokenPhoneRegister", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String phone = form.get("phonenumber");
                String token = form.get("thirdtoken");
                String code = form.get("verifcode");
                JsonObject codes = server.data.getAsJsonObject("verifycodes");
                if (token == null || token.isEmpty()) {
                    return AppServer.fail(4, "授权信息缺失");
                }
                if (phone == null || code == null || !codes.has(phone)
                        || !codes.getAsJsonObject(phone).get("code").getAsString().equals(code.trim())) {
                    return AppServer.fail(2, "验证码错误");
                }
                JsonObject user = AccountRoutes.find(server.data.getAsJsonArray("users"), "mobile", phone);
                if (user == null) {
                    return AppServer.fail(1, "该手机号尚未注册");
                }
                codes.remove(phone);
                if (!user.has("thirdlogins")) {
                    user.add("thirdlogins", new JsonObject());
                }
                user.getAsJsonObject("thirdlogins").addProperty(form.get("logintype"), token);
                Map<String, Object> reply = AppServer.ok();
                reply.put("clientversion", server.data.getAsJsonObject("version").get("versionname").getAsString());
                reply.put("userinfo", AccountRoutes.userInfo(user));
                return reply;
            }
        });

        // A suggestion or rating ("grade" 0 good, 1 bad) with an optional way to reach the user.
        server.on("/api/User/AddSuggestion", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                if (user(form.get("userid")) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                String content = form.get("content");
                if (content == null || content.isEmpty()) {
                    return AppServer.fail(2, "内容不能为空");
                }
                JsonObject suggestion = new JsonObject();
                for (String key : new String[]{"userid", "grade", "content", "contactway"}) {
                    suggestion.addProperty(key, form.get(key) == null ? "" : form.get(key));
                }
                server.data.getAsJsonArray("suggestions").add(suggestion);
                return ok("反馈成功");
            }
        });

        // A complaint of a user about one of the friends.
        server.on("/api/Complaints/CmplaintsFriend", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                if (user(form.get("userid")) == null || user(form.get("friendid")) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                String content = form.get("content");
                if (content == null || content.isEmpty()) {
                    return AppServer.fail(2, "内容不能为空");
                }
                JsonObject complaint = new JsonObject();
                complaint.addProperty("userid", form.get("userid"));
                complaint.addProperty("friendid", form.get("friendid"));
                complaint.addProperty("content", content);
                server.data.getAsJsonArray("complaints").add(complaint);
                return ok("投诉成功，我们会尽快处理");
            }
        });

        // One page (pagenumber from 1) of the gifts, with the user's points.
        server.on("/api/Goods/ExchangeGoodsList", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(form.get("pagenumber")));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                JsonArray gifts = server.data.getAsJsonArray("gifts");
                JsonArray rows = new JsonArray();
                for (int i = (page - 1) * GIFTS_PER_PAGE; i < Math.min(gifts.size(), page * GIFTS_PER_PAGE); i++) {
                    rows.add(gifts.get(i));
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("integral", points(user));
                reply.put("resultList", rows);
                return reply;
            }
        });

        // Exchanges a gift for the user's points: status 0 done (the points and the gift's stock
        // go down, the exchange is kept for delivery to phone and name), 1 none left, 2 not
        // enough points; integral is the balance afterwards.
        server.on("/api/Goods/ExchangeGoods", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = user(form.get("userid"));
                JsonObject gift = AccountRoutes.find(server.data.getAsJsonArray("gifts"), "giftid", form.get("giftid"));
                if (user == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                if (gift == null) {
                    return AppServer.fail(2, "礼品不存在");
                }
                int points = points(user);
                int cost = gift.get("integral").getAsInt();
                int left = gift.get("surplus").getAsInt();
                Map<String, Object> reply = ok("");
                if (left <= 0) {
                    reply.put("status", 1);
                } else if (points < cost) {
                    reply.put("status", 2);
                } else {
                    points -= cost;
                    user.addProperty("integral", String.valueOf(points));
                    gift.addProperty("surplus", left - 1);
                    JsonObject exchange = new JsonObject();
                    exchange.addProperty("userid", form.get("userid"));
                    exchange.add("giftid", gift.get("giftid"));
                    exchange.addProperty("phone", form.get("phone"));
                    exchange.addProperty("name", form.get("name"));
                    exchange.addProperty("integral", cost);
                    server.data.getAsJsonArray("exchanges").add(exchange);
                    reply.put("status", 0);
                }
                reply.put("integral", points);
                return reply;
            }
        });
    }

    private JsonObject user(String userid) {
        return AccountRoutes.find(server.data.getAsJsonArray("users"), "userid", userid);
    }

    private static String string(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    /** Adds the group's labels, unchosen, to the group of the same type, each label once. */
    private static void addLabels(JsonArray groups, JsonObject group) {
        for (JsonElement g : groups) {
            JsonObject into = g.getAsJsonObject();
            if (into.get("type").getAsString().equals(group.get("type").getAsString())) {
                JsonArray items = into.getAsJsonArray("labelsitems");
                for (JsonElement label : group.getAsJsonArray("labelsitems")) {
                    String name = label.getAsJsonObject().get("labelname").getAsString();
                    if (AccountRoutes.find(items, "labelname", name) == null) {
                        JsonObject item = new JsonObject();
                        item.addProperty("labelname", name);
                        item.addProperty("selected", 0);
                        items.add(item);
                    }
                }
            }
        }
    }

    private static int points(JsonObject user) {
        try {
            return Integer.parseInt(user.get("integral").getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The entry of the dictionary (account.json) of this type with this id; null for an unknown id. */
    private JsonObject dicRow(String type, String id) {
        for (JsonElement e : server.data.getAsJsonArray("dictionary")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("type").getAsString().equals(type) && row.get("childid").getAsString().equals(id)) {
                return row;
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
