/*
 * Part of the stand-in for the app's server: the answer of each path, computed from the stored
 * data and the request.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Map;

class Routes {

    private final AppServer server;

    Routes(AppServer server) {
        this.server = server;
    }

    void register() {
        // The newest version the server offers; an older app is offered it, the same or newer is not.
        server.on("/api/VersionNumber/GetVersionNumber", new AppServer.Route() {
            @Override
            public Object answer(Map<String, String> form) {
                JsonObject latest = server.data.getAsJsonObject("version");
                int asked;
                try {
                    asked = Integer.parseInt(form.get("versioncode"));
                } catch (NumberFormatException e) {
                    return AppServer.fail(1, "versioncode missing");
                }
                JsonObject number = latest.deepCopy();
                int code = number.remove("versioncode").getAsInt();
                int update = number.remove("update").getAsInt();
                number.addProperty("update", code > asked ? update : 0);
                Map<String, Object> reply = AppServer.ok();
                reply.put("versionnumber", number);
                return reply;
            }
        });
    }
}
