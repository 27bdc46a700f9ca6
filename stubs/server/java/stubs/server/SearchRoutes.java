/*
 * Part of the stand-in for the app's server: the search paths. Companies and people by name (the
 * search screen's two pages), the credit search of companies with the page of each one's credit
 * report, and the condition search behind the industry-social page (companies of an industry).
 * Data: "companies" and "users" of account.json, "follows" of home.json, and "credits" of
 * search.json (a company's registration and its credit records, by companyid).
 */
package stubs.server;

import static stubs.server.AppServer.isEmpty;
import static stubs.server.AppServer.page;
import static stubs.server.AppServer.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class SearchRoutes {

    private static final String PERSON = "0";
    private static final String COMPANY = "1";

    /** The credit report page of one company (companyid), as the credit search links it. */
    private static final String CREDIT_REPORT = "/api_juxin/html/credit/creditReport.html";

    private final AppServer server;

    SearchRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // Companies (type 1) or people (type 2) whose name holds the search key, one page at a time.
        server.on("/api/JuSearch/SearchComAndUser", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String key = form.get("searchkey");
                String me = form.get("userid");
                if (isEmpty(key) || key.trim().length() == 0) {
                    return AppServer.fail(1, "搜索条件不能为空");
                }
                key = key.trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                Map<String, Object> reply = AppServer.ok();
                if (COMPANY.equals(form.get("type"))) {
                    for (JsonElement e : server.data.getAsJsonArray("companies")) {
                        JsonObject company = e.getAsJsonObject();
                        if (company.get("companyname").getAsString().contains(key)) {
                            String id = company.get("companyid").getAsString();
                            JsonObject item = new JsonObject();
                            for (String field : new String[]{"companyid", "companyname", "industry", "firmscale"}) {
                                item.add(field, company.get(field));
                            }
                            item.add("location", company.get("city"));
                            item.addProperty("collcet", server.follows(me, COMPANY, id) ? 1 : 0);
                            item.addProperty("count", server.followers(COMPANY, id));
                            found.add(item);
                        }
                    }
                    reply.put("companylist", page(found, form.get("pageindex"), form.get("pagesize")));
                } else if ("2".equals(form.get("type"))) {
                    for (JsonElement e : server.data.getAsJsonArray("users")) {
                        JsonObject user = e.getAsJsonObject();
                        if (string(user, "nickname") != null && string(user, "nickname").contains(key)) {
                            String id = user.get("userid").getAsString();
                            JsonObject item = new JsonObject();
                            item.addProperty("userid", id);
                            item.add("nickname", user.get("nickname"));
                            item.add("useravatar", user.get("photo"));
                            item.add("companyname", user.get("company"));
                            item.add("position", user.get("jobposition"));
                            item.add("authentication", user.get("authentication"));
                            item.addProperty("focused", server.follows(me, PERSON, id) ? 1 : 0);
                            item.addProperty("count", server.followers(PERSON, id));
                            found.add(item);
                        }
                    }
                    reply.put("peoplelist", page(found, form.get("pageindex"), form.get("pagesize")));
                } else {
                    return AppServer.fail(1, "搜索类型错误");
                }
                reply.put("count", found.size());
                return reply;
            }
        });
        // The credit search: companies whose name holds the key, each with the address of its report.
        server.on("/api/JuCredit/SearchCredit", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String key = form.get("searchkey");
                if (isEmpty(key) || key.trim().length() == 0) {
                    return AppServer.fail(1, "搜索条件不能为空");
                }
                key = key.trim();
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("companies")) {
                    JsonObject company = e.getAsJsonObject();
                    if (company.get("companyname").getAsString().contains(key)) {
                        JsonObject item = new JsonObject();
                        for (String field : new String[]{"companyid", "companyname", "industry"}) {
                            item.add(field, company.get(field));
                        }
                        item.add("location", company.get("city"));
                        item.addProperty("url", "http://127.0.0.1:" + AppServer.PORT + CREDIT_REPORT
                                + "?companyid=" + company.get("companyid").getAsString());
                        found.add(item);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("count", "" + found.size());
                reply.put("dataresult", page(found, form.get("pageindex"), form.get("pagesize")));
                return reply;
            }
        });
        // A company's credit report: its registration and its credit records.
        server.on(CREDIT_REPORT, new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject company = server.find("companies", "companyid", form.get("companyid"));
                if (company == null) {
                    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>信用报告</title></head>"
                            + "<body><p>未找到该企业</p></body></html>";
                }
                JsonObject credit = server.find("credits", "companyid", form.get("companyid"));
                StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<title>信用报告</title></head><body><h3>");
                html.append(company.get("companyname").getAsString()).append("</h3>");
                if (credit == null) {
                    return html.append("<p>暂无该企业的信用记录</p></body></html>").toString();
                }
                html.append("<p>统一社会信用代码：").append(credit.get("creditcode").getAsString()).append("</p>")
                        .append("<p>法定代表人：").append(credit.get("legalperson").getAsString()).append("</p>")
                        .append("<p>注册资本：").append(credit.get("capital").getAsString()).append("</p>")
                        .append("<p>成立日期：").append(credit.get("founded").getAsString()).append("</p>")
                        .append("<p>经营状态：").append(credit.get("status").getAsString()).append("</p><ul>");
                JsonArray records = credit.getAsJsonArray("records");
                for (JsonElement e : records) {
                    JsonObject record = e.getAsJsonObject();
                    html.append("<li>").append(record.get("date").getAsString()).append(" ")
                            .append(record.get("kind").getAsString()).append("：")
                            .append(record.get("content").getAsString()).append("</li>");
                }
                if (records.size() == 0) {
                    html.append("<li>暂无不良信用记录</li>");
                }
                return html.append("</ul></body></html>").toString();
            }
        });
        // The condition search of the industry-social page: the companies of an industry.
        server.on("/api/JuCompanyInfo/GetSearchResult", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String condition = form.get("condition");
                String me = form.get("userid");
                if (isEmpty(condition)) {
                    return AppServer.fail(1, "搜索条件不能为空");
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonElement e : server.data.getAsJsonArray("companies")) {
                    JsonObject company = e.getAsJsonObject();
                    if (condition.equals(company.get("industry").getAsString())) {
                        JsonObject item = new JsonObject();
                        for (String field : new String[]{"companyid", "companyname", "industry"}) {
                            item.add(field, company.get(field));
                        }
                        item.add("location", company.get("city"));
                        item.addProperty("focused", server.follows(me, COMPANY, company.get("companyid").getAsString()) ? "1" : "0");
                        found.add(item);
                    }
                }
                Map<String, Object> reply = AppServer.ok();
                reply.put("count", "" + found.size());
                reply.put("dataresult", page(found, form.get("pageNum"), form.get("pageSize")));
                return reply;
            }
        });
    }
}
