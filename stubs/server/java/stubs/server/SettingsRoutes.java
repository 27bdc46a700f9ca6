/*
 * Part of the stand-in for the app's server: the paths of the about screen, the feedback a user
 * sends (kept in "feedbacks" of settings.json, for the users of account.json) and the customer
 * contact page ("servicecontact").
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

class SettingsRoutes {

    /** The length the feedback screen asks for ("字数限制5~200"). */
    static final int FEEDBACK_MIN = 5;
    static final int FEEDBACK_MAX = 200;

    private final AppServer server;

    SettingsRoutes(AppServer server) {
        this.server = server;
    }

    void register() {
        // Feedback of a user: its text and an optional way to reach the user.
        server.on("/api/JuUserMessage/InFeedback", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                if (AccountRoutes.find(server.data.getAsJsonArray("users"), "userid", form.get("userid")) == null) {
                    return AppServer.fail(1, "用户不存在");
                }
                String content = form.get("content");
                int length = content == null ? 0 : content.codePointCount(0, content.length());
                if (length < FEEDBACK_MIN || length > FEEDBACK_MAX) {
                    return AppServer.fail(2, "字数限制5~200");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("userid", form.get("userid"));
                feedback.addProperty("content", content);
                feedback.addProperty("contactway", form.get("contactway") == null ? "" : form.get("contactway"));
                feedback.addProperty("time", System.currentTimeMillis());
                server.data.getAsJsonArray("feedbacks").add(feedback);
                Map<String, Object> reply = AppServer.ok();
                reply.put("msg", "感谢您的反馈");
                return reply;
            }
        });

        // The customer contact page that the about screen opens.
        server.on("/Html/juxin_Explain.html", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject contact = server.data.getAsJsonObject("servicecontact");
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>联系客服</title></head><body>"
                        + "<h3>联系客服</h3>"
                        + "<p>客服电话：<a href=\"tel:" + contact.get("phone").getAsString() + "\">"
                        + contact.get("phone").getAsString() + "</a></p>"
                        + "<p>邮箱：" + contact.get("email").getAsString() + "</p>"
                        + "<p>服务时间：" + contact.get("hours").getAsString() + "</p>"
                        + "</body></html>";
            }
        });
    }
}
