/*
 * Tests changing the account's phone number. A code is requested for a new number, read from the
 * server's verifycodes store, and typed back. The right code must update the server's user record
 * and the settings screen's number and show a success toast. A wrong code must leave the screen
 * open and the number unchanged. Login and user lookup run before each test, and the teardown
 * writes the seeded number back and removes the new number's code.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Earlier version's settings: change my phone number with a code sent to the new one. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPhoneNumberActivityTest {

    private static final String NEW_PHONE = "13700137000";

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * The server's own JSON object for the logged-in user; the assertions and the teardown read
     * and write it in place, so a change made through the screen shows up here.
     */
    private JsonObject user;

    @Before
    public void logIn() {
        AppUser.logIn(host);
        user = OldScreens.user(server, AppUser.USERID);
    }

    @After
    public void restore() {
        // This runs even after a failed assertion, so the next test starts with the seeded number
        // and no pending code for the new one.
        user.addProperty("mobile", AppUser.PHONE);
        server.data.getAsJsonObject("verifycodes").remove(NEW_PHONE);
    }

    @Test
    public void theNewNumberWithItsCodeReplacesTheOldOneInTheSettings() {
        Activity settings = host.start(new Intent(RuntimeEnvironment.getApplication(), ParametersSetUpActivity.class));
        assertEquals(AppUser.PHONE, ((TextView) settings.findViewById(R.id.my_phone_num)).getText().toString());
        // Each label is looked up only to check that it is on screen; the return value is unused.
        for (String row : new String[]{"隐私", "新消息通知", "检查更新", "修改密码"}) {
            AppHost.shown(settings.getWindow().getDecorView(), row);
        }
        AppHost.tap(AppHost.shown(settings.getWindow().getDecorView(), "更换手机号"));
        Activity screen = host.waitFor(BusinessPhoneNumberActivity.class, 2000);
        assertNotNull(screen);

        type(screen, sentCode(screen));
        OldScreens.until(host, screen, 5000);
        host.waitFor(null, 300);

        assertTrue(ShadowToast.showedToast("修改手机号成功"));
        assertEquals(NEW_PHONE, user.get("mobile").getAsString());
        // The settings screen, still open beneath the change screen, shows the new number without
        // being restarted.
        assertEquals(NEW_PHONE, ((TextView) settings.findViewById(R.id.my_phone_num)).getText().toString());
    }

    @Test
    public void aWrongCodeChangesNothing() {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), BusinessPhoneNumberActivity.class));
        String code = sentCode(screen);
        // Picks a code that is sure to differ from the sent one: if the sent code is 000000,
        // 111111 is typed instead.
        type(screen, code.equals("000000") ? "111111" : "000000");
        host.waitFor(null, 1500);

        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("验证码错误"));
        assertEquals(AppUser.PHONE, user.get("mobile").getAsString());
    }

    /** Asks for a code for the new number and reads it from the server's SMS. */
    private String sentCode(Activity screen) {
        ((EditText) screen.findViewById(R.id.phone)).setText(NEW_PHONE);
        screen.findViewById(R.id.getcode).performClick();
        JsonObject codes = server.data.getAsJsonObject("verifycodes");
        // Polls up to 30 times at 100 ms each, about three seconds, for the server to record a
        // code; if none arrives, getAsJsonObject below returns null and the chained get throws.
        for (int i = 0; i < 30 && !codes.has(NEW_PHONE); i++) {
            host.waitFor(null, 100);
        }
        host.waitFor(null, 300);
        return codes.getAsJsonObject(NEW_PHONE).get("code").getAsString();
    }

    private static void type(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.validation)).setText(code);
        // The right-hand title text acts as the submit button of the change screen.
        screen.findViewById(R.id.title_view_right_text).performClick();
    }
}
