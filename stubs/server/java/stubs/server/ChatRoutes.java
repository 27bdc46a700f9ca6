/*
 * Part of the stand-in for the app's server: what the chat screens ask of it beside the chat
 * service: a friend's remark (kept on the friends of account.json), and the greetings of the
 * service accounts (serviceaccounts in chat.json), which they send through the chat service, as
 * the server does through the chat service's REST API. Group info for a group chat is
 * GroupRoutes' /api/Group/GetGroupInfo.
 */
package stubs.server;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

class ChatRoutes {

    private final AppServer server;
    private final AccountRoutes accounts;

    ChatRoutes(AppServer server) {
        this.server = server;
        this.accounts = new AccountRoutes(server);
    }

    void register() {
        // Each service account listed in friendid (a JSON array of their ids) sends userid its
        // greeting, as a chat message from that account.
        server.on("/api/User/SendClientMessage", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject user = accounts.userById(form.get("userid"));
                if (user == null) {
                    return AppServer.fail(2, "用户不存在");
                }
                JsonArray ids;
                try {
                    ids = JsonParser.parseString(form.get("friendid")).getAsJsonArray();
                } catch (RuntimeException e) {
                    return AppServer.fail(3, "friendid 不是服务号列表");
                }
                for (JsonElement id : ids) {
                    JsonObject account = serviceAccount(id.getAsString());
                    if (account == null) {
                        return AppServer.fail(4, "没有服务号 " + id.getAsString());
                    }
                }
                for (JsonElement id : ids) {
                    EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                    message.addBody(new TextMessageBody(serviceAccount(id.getAsString()).get("greeting").getAsString()));
                    message.setReceipt(user.get("huanxinid").getAsString());
                    EMChatManager.serverSendMessage(id.getAsString(), message);
                }
                return AppServer.ok();
            }
        });
        registerRemark();
    }

    /** The remark (trimmed, 1 to 20 characters) userid gives the friend friendid. */
    private void registerRemark() {
        server.on("/api/Friend/SetFriendRemark", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                String userid = form.get("userid");
                JsonObject friend = accounts.userById(form.get("friendid"));
                String remark = form.get("remark") == null ? "" : form.get("remark").trim();
                if (remark.length() == 0 || remark.length() > 20) {
                    return AppServer.fail(2, "备注为1到20个字");
                }
                for (JsonElement e : server.data.getAsJsonArray("friends")) {
                    JsonObject link = e.getAsJsonObject();
                    if (friend != null && link.get("userid").getAsString().equals(userid)
                            && link.get("friendid").getAsString().equals(form.get("friendid"))) {
                        link.addProperty("remark", remark);
                        JsonObject info = new JsonObject();
                        for (String key : new String[]{"userid", "nickname", "photo", "company", "jobposition"}) {
                            info.add(key, friend.get(key));
                        }
                        info.addProperty("remark", remark);
                        Map<String, Object> reply = AppServer.ok();
                        reply.put("friendinfo", info);
                        return reply;
                    }
                }
                return AppServer.fail(3, "对方不是你的好友");
            }
        });
    }

    private JsonObject serviceAccount(String id) {
        for (JsonElement e : server.data.getAsJsonArray("serviceaccounts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
