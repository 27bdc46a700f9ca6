/*
 * Starts the bind screen with a third-party token, a nickname and a login type, then enters the
 * existing test account's number. It requests a verification code, types the code read back from
 * the server, and submits. It then expects the home screen to open, the stored user id to be that
 * account's, and the server's user record to hold the token under the login type key.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weltania.chat.R;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Earlier version's third-party sign-in: a QQ account bound to the number of an existing account. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void aRegisteredNumberGetsItsCodeAndTheSignInIsBoundToItsAccountWhichLogsIn() {
        // The login type 2 passed here is the key that the token is later looked up under in the
        // server's thirdlogins object.
        Activity bind = host.start(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra(BindPhoneActivity.TOKEN_KEY, "qq-openid-1001")
                .putExtra(BindPhoneActivity.NICK_NAME_KEY, "QQ用户")
                .putExtra(BindPhoneActivity.LOGIN_TYPE_KEY, 2));
        ((EditText) bind.findViewById(R.id.register_password_edittext)).setText(AppUser.PHONE);
        // A code must be requested before it can be read; codeSentTo fetches it from the server's
        // data.
        bind.findViewById(R.id.getAuthCode).performClick();
        ((EditText) bind.findViewById(R.id.register_authcode_edittext))
                .setText(NewRegisterActivityTest.codeSentTo(server, host, AppUser.PHONE));
        bind.findViewById(R.id.register_second_next_btn).performClick();

        assertNotNull("the account logs in", host.waitFor(ReviewsHomeActivity.class, 10000));
        assertEquals(AppUser.USERID, UserInfoSharePreferences.getUserInfo(bind).getUserid());
        assertEquals("qq-openid-1001", OldScreens.user(server, AppUser.USERID)
                .getAsJsonObject("thirdlogins").get("2").getAsString());
    }
}
