/*
 * Opens the password-change screen for the logged-in user and checks the server's stored password
 * after a right and after a wrong current password. @Before captures the user's server record and
 * its stored password value. @After writes that value back, so that a change made by one test does
 * not carry into the other. change only fills both fields and taps submit; each test then does its
 * own waiting and checking.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

import netlib.util.StringUtil;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Earlier version's settings: change the password, the current one checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class ModificationPasswordActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private JsonObject user;
    private String password;

    @Before
    public void logIn() {
        AppUser.logIn(host);
        // The record is the JsonObject held inside server.data, so reading it later shows what the
        // server has stored since.
        user = OldScreens.user(server, AppUser.USERID);
        password = user.get("password").getAsString();
    }

    @After
    public void restore() {
        user.addProperty("password", password);
    }

    @Test
    public void theNewPasswordIsKeptWhenTheCurrentOneIsRight() {
        Activity screen = change(AppUser.PASSWORD, "newpass88");
        OldScreens.until(host, screen, 5000);
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("密码修改成功"));
        // The stored value is compared with the MD5 of the new password from the same StringUtil
        // method, not with the plain text.
        assertEquals(StringUtil.getMD5Str("newpass88"), user.get("password").getAsString());
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        Activity screen = change("wrong-one", "newpass88");
        // A refusal leaves the screen open, so there is nothing to poll for; a fixed 1500 ms pause
        // comes before the checks.
        host.waitFor(null, 1500);
        assertFalse(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("当前密码错误"));
        // The raw stored value must equal the one captured in logIn.
        assertEquals(password, user.get("password").getAsString());
    }

    private Activity change(String current, String next) {
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), ModificationPasswordActivity.class));
        ((EditText) screen.findViewById(R.id.dq_pow_text)).setText(current);
        ((EditText) screen.findViewById(R.id.newpwd)).setText(next);
        screen.findViewById(R.id.title_view_right_text).performClick();
        return screen;
    }
}
