/*
 * Goes from the launcher to login and on to the forgotten-password screen, and asks for a code for
 * AppUser.OTHER_PHONE. It submits a wrong code first and then the right one, with a new password.
 * The wrong attempt must leave the screen in front and the stored password unchanged. The right
 * one returns to login with the phone filled in, and logging in there reaches home. The record and
 * its original password are captured at construction and written back afterwards, so the new
 * password does not reach other tests.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password from the login screen and log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class NewResetPasswordActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * Index 1 of the users array is taken as the record for AppUser.OTHER_PHONE, and the password
     * assertions rely on that pairing.
     */
    private final JsonObject user = server.data.getAsJsonArray("users").get(1).getAsJsonObject();
    private final String password = user.get("password").getAsString();

    @After
    public void restorePassword() {
        user.addProperty("password", password);
    }

    @Test
    public void theCodeSetsANewPasswordThatLogsIn_aWrongCodeDoesNot() {
        AppUser.startPage(host).findViewById(R.id.loginbutton).performClick();
        host.waitFor(WeltaniaLoginActivity.class, 3000).findViewById(R.id.forgetpwd).performClick();
        Activity reset = host.waitFor(NewResetPasswordActivity.class, 3000);
        ((EditText) reset.findViewById(R.id.phonenumber)).setText(AppUser.OTHER_PHONE);
        reset.findViewById(R.id.resetpwd_getAuthCode).performClick();
        String code = NewRegisterActivityTest.codeSentTo(server, host, AppUser.OTHER_PHONE);

        ((EditText) reset.findViewById(R.id.resetpwd_authcode_edittext)).setText(code.equals("000000") ? "111111" : "000000");
        ((EditText) reset.findViewById(R.id.password)).setText("new4040");
        // The code entered just above differs from the real one, built the same way as wrong in
        // the registration test.
        reset.findViewById(R.id.next).performClick();
        host.waitFor(null, 1500);
        // A reference comparison, so the very same reset instance must still be in front.
        assertTrue("a wrong code keeps the old password", host.front() == reset);
        assertEquals(password, user.get("password").getAsString());

        ((EditText) reset.findViewById(R.id.resetpwd_authcode_edittext)).setText(code);
        reset.findViewById(R.id.next).performClick();
        Activity login = host.waitFor(WeltaniaLoginActivity.class, 5000);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AppUser.OTHER_PHONE, ((EditText) login.findViewById(R.id.phonenumber)).getText().toString());
        // Login is tapped without typing anything, so the values the returned screen holds are
        // what log in, and reaching home confirms the stored password.
        login.findViewById(R.id.login_button).performClick();
        assertNotNull("the new password logs in", host.waitFor(ReviewsHomeActivity.class, 10000));
    }
}
