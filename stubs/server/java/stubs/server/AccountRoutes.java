/*
 * Part of the stand-in for the app's server: accounts (users in account.json), logging in,
 * registering, verification codes and password reset (the friends a login syncs: FriendRoutes;
 * its groups: GroupRoutes).
 */
package stubs.server;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

class AccountRoutes {

    private final AppServer server;
    private final Random random = new Random();

    AccountRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // Every user of the server has a chat account.
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            try {
                EMChatManager.getInstance().createAccountOnServer(user.get("huanxinid").getAsString(),
                        user.get("huanxinpassword").getAsString());
            } catch (EaseMobException ex) {
                AppServer.log("chat account of " + user.get("userid") + ": " + ex.getMessage());
            }
        }
        registerSignUp();
        registerWeixin();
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
    }

    /** Registering, verification codes, password reset and the pickers of the sign-up. */
    private void registerSignUp() {
        // Whether the number can still register: 0 yes, 1 already registered.
        server.on("/api/Reg/RegCheckPhone", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String phone = form.get("phonenumber");
                if (!isMobile(phone)) {
                    return AppServer.fail(2, "手机号码不正确");
                }
                if (userByMobile(phone) != null) {
                    return AppServer.fail(1, "手机号已经注册");
                }
                return AppServer.ok();
            }
        });

        // A code for registering a new number (veriftype 0).
        server.on("/api/PhoneVerification/CreateVerifcode", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String phone = form.get("phonenumber");
                if (userByMobile(phone) != null) {
                    return AppServer.fail(1, "手机号已经注册");
                }
                return sendCode(phone, "验证码已发送到手机" + phone);
            }
        });

        // A code for binding a number to a third-party sign-in (thirdtoken): to the number's
        // account (ThirdTokenPhoneRegister), or by registering it.
        server.on("/api/PhoneVerification/ThirdTokenVerifcode", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String phone = form.get("phonenumber");
                String token = form.get("thirdtoken");
                if (token == null || token.isEmpty()) {
                    return AppServer.fail(2, "授权信息缺失");
                }
                return sendCode(phone, "验证码已发送到手机" + phone);
            }
        });

        // A code for resetting the password of a registered number (veriftype 1).
        server.on("/api/PhoneVerification/ForgetPwdVerifcode", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String phone = form.get("phonenumber");
                if (userByMobile(phone) == null) {
                    return AppServer.fail(1, "该手机号尚未注册，是否现在注册？");
                }
                return sendCode(phone, "验证码已发送到手机" + phone);
            }
        });

        server.on("/api/PhoneVerification/CheckPhoneVerification", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject sent = codeOf(form.get("phonenumber"), form.get("verifcode"));
                if (sent == null) {
                    return AppServer.fail(1, "验证码错误");
                }
                sent.addProperty("checked", true);
                return AppServer.ok();
            }
        });

        // A new password (its MD5) for the number, given the code sent to it.
        server.on("/api/Login/ForgetPwd", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String phone = form.get("phonenumber");
                JsonObject user = userByMobile(phone);
                if (user == null) {
                    return AppServer.fail(1, "该手机号尚未注册");
                }
                if (codeOf(phone, form.get("verifcode")) == null) {
                    return AppServer.fail(2, "验证码错误");
                }
                String password = form.get("password");
                if (password == null || password.isEmpty()) {
                    return AppServer.fail(3, "请输入新密码");
                }
                user.addProperty("password", password);
                server.data.getAsJsonObject("verifycodes").remove(phone);
                return AppServer.ok();
            }
        });

        // A new user with phone, MD5 password, name, company and job, once the number's code
        // was checked; the reply is the login of the new user.
        server.on("/api/Reg/register", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                return signUp(form, null, null);
            }
        });

        // As /api/Reg/register, and the third-party sign-in (logintype, thirdtoken, unionid) is
        // bound to the new user.
        server.on("/api/Reg/newthirdregister", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String id = thirdId(form);
                String type = form.get("logintype");
                if (id.isEmpty() || type == null) {
                    return AppServer.fail(4, "授权信息缺失");
                }
                if (userByThird(type, id) != null) {
                    return AppServer.fail(5, "该帐号已绑定手机号");
                }
                return signUp(form, type, id);
            }
        });

        // Companies whose name holds the search key, the key marked in the name.
        server.on("/api/entall/searchlightcompany", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String key = form.get("searchkey");
                if (key == null || key.trim().isEmpty()) {
                    return AppServer.fail(1, "请输入公司名称");
                }
                key = key.trim();
                JsonArray list = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("companies")) {
                    JsonObject company = e.getAsJsonObject();
                    String name = company.get("companyname").getAsString();
                    if (name.contains(key)) {
                        JsonObject row = new JsonObject();
                        row.add("companyid", company.get("companyid"));
                        row.addProperty("companyname", name.replace(key, "<font color='#1676d5'>" + key + "</font>"));
                        list.add(row);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("companylist", list);
                return reply;
            }
        });

        // One level of a dictionary (type 1 industries, 2 areas, 3 jobs): the children of parentid.
        server.on("/api/config/QueryDic", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String type = form.get("type");
                JsonElement name = server.data.getAsJsonObject("dictypes").get(type == null ? "" : type);
                if (name == null) {
                    return AppServer.fail(1, "没有这类数据");
                }
                String parent = form.get("parentid") == null ? "0" : form.get("parentid");
                JsonArray rlist = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("dictionary")) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get("type").getAsString().equals(type) && item.get("parentid").getAsString().equals(parent)) {
                        JsonObject row = item.deepCopy();
                        row.remove("type");
                        rlist.add(row);
                    }
                }
                JsonObject level = new JsonObject();
                level.add("type", name);
                level.add("rlist", rlist);
                JsonArray datalist = new JsonArray();
                datalist.add(level);
                Map<String, Object> reply = AppServer.ok();
                reply.put("datalist", datalist);
                return reply;
            }
        });
    }

    /**
     * Stands in for WeChat's sign-in API (the address of the setting weixin_api_url): the code a
     * WeChat sign-in hands the app buys an access token, which buys the profile of the one WeChat
     * user of this device (openid and unionid made from the app id).
     */
    private void registerWeixin() {
        // Tokens stay in this map and never lapse here, although the reply states expires_in 7200,
        // whereas WeChat's access tokens stop working after that many seconds.
        final Map<String, String> tokens = new HashMap<String, String>();
        server.on("/weixin/sns/oauth2/access_token", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String appid = form.get("appid");
                // Any non-empty code passes here, as often as it is sent, and the app secret is
                // never read, whereas WeChat requires the secret and accepts each code only once,
                // for a few minutes.
                if (empty(appid) || empty(form.get("code")) || !"authorization_code".equals(form.get("grant_type"))) {
                    return weixinError(40029, "invalid code");
                }
                String openid = hex("wx|" + appid);
                String token = hex(form.get("code") + "|" + openid);
                tokens.put(token, appid);
                // WeChat's reply also carries a refresh_token, and a unionid where the app
                // qualifies for one, while this reply has neither.
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("access_token", token);
                reply.put("expires_in", 7200);
                reply.put("openid", openid);
                reply.put("scope", "snsapi_userinfo");
                return reply;
            }
        });
        server.on("/weixin/sns/userinfo", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String appid = tokens.get(form.get("access_token"));
                if (appid == null || !hex("wx|" + appid).equals(form.get("openid"))) {
                    return weixinError(40001, "invalid credential, access_token is invalid");
                }
                String openid = form.get("openid");
                // WeChat's userinfo reply also has sex, province, city, country and privilege, and
                // its headimgurl is a picture address, while here those fields are missing and the
                // picture is empty.
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("openid", openid);
                reply.put("nickname", "微信用户" + openid.substring(0, 6));
                reply.put("headimgurl", "");
                reply.put("unionid", hex("wxunion|" + appid));
                return reply;
            }
        });
    }

    private static Map<String, Object> weixinError(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("errcode", code);
        reply.put("errmsg", msg);
        return reply;
    }

    private static String hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a new code for the phone to the log (the SMS); one per phone a minute. */
    private Object sendCode(String phone, String msg) {
        if (!isMobile(phone)) {
            return AppServer.fail(3, "手机号码不正确");
        }
        JsonObject codes = server.data.getAsJsonObject("verifycodes");
        long now = System.currentTimeMillis();
        if (codes.has(phone) && now - codes.getAsJsonObject(phone).get("time").getAsLong() < 60000) {
            return AppServer.fail(2, "短信验证码已发送，60秒内不可继续获取");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject sent = new JsonObject();
        sent.addProperty("code", code);
        sent.addProperty("time", now);
        codes.add(phone, sent);
        AppServer.log("SMS to " + phone + ": 验证码 " + code);
        Map<String, Object> reply = AppServer.ok();
        reply.put("msg", msg);
        return reply;
    }

    /** The code last sent to the phone if it is the one given, else null. */
    private JsonObject codeOf(String phone, String code) {
        JsonObject codes = server.data.getAsJsonObject("verifycodes");
        if (phone == null || code == null || !codes.has(phone)) {
            return null;
        }
        JsonObject sent = codes.getAsJsonObject(phone);
        return sent.get("code").getAsString().equals(code.trim()) ? sent : null;
    }

    private Object signUp(Map<String, String> form, String thirdType, String thirdId) {
        String phone = form.get("phonenumber");
        if (!isMobile(phone)) {
            return AppServer.fail(3, "手机号码不正确");
        }
        if (userByMobile(phone) != null) {
            return AppServer.fail(1, "手机号已经注册");
        }
        JsonObject sent = server.data.getAsJsonObject("verifycodes").getAsJsonObject(phone);
        if (sent == null || !sent.has("checked")) {
            return AppServer.fail(2, "请先验证手机号");
        }
        String password = form.get("password");
        String nickname = form.get("nickname");
        String company = form.get("company");
        String job = form.get("job");
        if (empty(password) || empty(nickname) || empty(company) || empty(job)) {
            return AppServer.fail(4, "注册信息不完整");
        }
        JsonArray users = server.data.getAsJsonArray("users");
        String userid = String.valueOf(nextId(users, "userid"));
        JsonObject user = new JsonObject();
        user.addProperty("userid", userid);
        user.addProperty("mobile", phone);
        user.addProperty("password", password);
        user.addProperty("huanxinid", userid);
        user.addProperty("huanxinpassword", Integer.toHexString(random.nextInt()));
        user.addProperty("nickname", nickname);
        user.addProperty("photo", form.get("photo") == null ? "" : form.get("photo"));
        user.addProperty("company", company);
        user.addProperty("companyid", companyId(form.get("companyid"), company));
        user.addProperty("jobposition", job);
        user.addProperty("jobid", form.get("jobid") == null ? "" : form.get("jobid"));
        user.addProperty("provincename", form.get("province") == null ? "" : form.get("province"));
        user.addProperty("cityname", form.get("PlaceName") == null ? "" : form.get("PlaceName"));
        user.addProperty("latitude", form.get("latitude"));
        user.addProperty("longitude", form.get("longitude"));
        user.addProperty("authentication", 0);
        user.addProperty("claim", 0);
        user.addProperty("integral", "0");
        user.addProperty("coupon", "0");
        JsonObject third = new JsonObject();
        if (thirdType != null) {
            third.addProperty(thirdType, thirdId);
        }
        user.add("thirdlogins", third);
        try {
            EMChatManager.getInstance().createAccountOnServer(user.get("huanxinid").getAsString(),
                    user.get("huanxinpassword").getAsString());
        } catch (EaseMobException e) {
            return AppServer.fail(6, "聊天帐号创建失败");
        }
        users.add(user);
        server.data.getAsJsonObject("verifycodes").remove(phone);
        AppServer.log("registered user " + userid + " " + phone);
        Map<String, Object> reply = AppServer.ok();
        reply.put("userinfo", userInfo(user));
        return reply;
    }

    /** The id of the company picked, else of the company of that name, else of a new one. */
    private String companyId(String picked, String name) {
        JsonArray companies = server.data.getAsJsonArray("companies");
        if (find(companies, "companyid", picked) != null) {
            return picked;
        }
        JsonObject company = find(companies, "companyname", name);
        if (company == null) {
            company = new JsonObject();
            company.addProperty("companyid", String.valueOf(nextId(companies, "companyid")));
            company.addProperty("companyname", name);
            companies.add(company);
        }
        return company.get("companyid").getAsString();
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
    /** The profile's text fields the server always sends, "" when the user has not set one. */
    private static final String[] PROFILE_TEXTS = {"nickname", "photo", "mobile", "company", "companyid",
            "jobposition", "province", "provincename", "city", "cityname", "area", "areaname", "oneindustry",
            "oneindustryname", "twoindustry", "twoindustryname", "threeindustry", "threeindustryname",
            "fourindustry", "fourindustryname"};

    static JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("thirdlogins");
        for (String field : PROFILE_TEXTS) {
            if (!info.has(field) || info.get(field).isJsonNull()) {
                info.addProperty(field, "");
            }
        }
        return info;
    }

    static JsonObject friendInfo(JsonObject user) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"userid", "nickname", "photo", "company", "jobposition", "area"}) {
            row.add(key, user.get(key));
        }
        row.add("phonenum", user.get("mobile"));
        row.add("authentication", user.get("authentication"));
        return row;
    }

    private static int nextId(JsonArray rows, String key) {
        int max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get(key).getAsString()));
        }
        return max + 1;
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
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

    static boolean contains(JsonArray values, String value) {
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
