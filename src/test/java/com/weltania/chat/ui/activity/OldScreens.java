package com.weltania.chat.ui.activity;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;

import stubs.server.AppServer;

/** What the tests of the earlier version's screens share: the server's user, waiting for a screen to close. */
final class OldScreens {

    private OldScreens() {
    }

    /** The server stand-in's record of the user. */
    static JsonObject user(AppServer server, String userid) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + userid);
    }

    /** Lets time pass until the screen finishes, at most millis. */
    static void until(AppHost host, Activity screen, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
    }
}
