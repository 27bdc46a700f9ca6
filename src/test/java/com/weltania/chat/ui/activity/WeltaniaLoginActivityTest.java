/*
 * Covers three login scenarios against the stub server. In the first, phone and password reach the
 * home screen with the user stored on the device, logged in to chat, and the friends list synced.
 * In the second, the form's checks show their toasts in turn, and a wrong password shows the
 * server's message. In the third, a QQ sign-in of an unbound account goes through phone binding
 * and registration and ends at home with the account bound. unbindQq() removes key "2" from every
 * user's thirdlogins after each test, so the QQ binding does not remain in the server's data.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import org.junit.After;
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

/** Log in from the launcher, with phone and password or with QQ. */
@RunWith(RobolectricTestRunner.class)
public class WeltaniaLoginActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @After
    public void unbindQq() {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            // "2" is the thirdlogins key the QQ test expects to find on the new user.
            user.getAsJsonObject().getAsJsonObject("thirdlogins").remove("2");
        }
    }

    @Test
    public void phoneAndPasswordLeadHomeWithTheUserStoredAndLoggedInToChat() {
        ReviewsHomeActivity home = AppUser.logIn(host);
        assertNotNull(home);
        assertEquals(AppUser.USERID, UserInfoSharePreferences.getUserInfo(RuntimeEnvironment.getApplication()).getUserid());
        assertEquals(AppUser.USERID, EMChatManager.getInstance().getCurrentUser());
        // The other user must be in the chat contact list, which shows the friends were synced.
        assertTrue("the friends were synced", WeltaniaChat.getInstance().getContactList().containsKey(AppUser.OTHER_USERID));
        assertFalse("no network error", ShadowToast.showedToast(home.getString(R.string.net_error)));
        // The friends request endpoint must have received the logged-in user's id.
        assertEquals(AppUser.USERID, server.lastForm("/api/Friend/RequestFriends").get("userid"));
    }

    @Test
    public void theScreenChecksItsFieldsAndAWrongPasswordShowsTheServersMessage() {
        Activity login = openLogin();
        // Each step is phone, password and expected toast: an empty account, a ten-digit phone, an
        // empty password, and then a wrong password.
        String[][] steps = {
                {"", "x", "请输入帐号"},
                {"1380013800", "x", "手机号码不正确"},
                {AppUser.PHONE, "", "请输入密码"},
                {AppUser.PHONE, AppUser.PASSWORD + "x", "密码错误"},
        };
        for (String[] step : steps) {
            ((EditText) login.findViewById(R.id.phonenumber)).setText(step[0]);
            ((EditText) login.findViewById(R.id.password)).setText(step[1]);
            login.findViewById(R.id.login_button).performClick();
            // Only the wrong password goes to the server, so only that step waits 1500 ms; the
            // other checks toast at once.
            host.waitFor(null, step[2].equals("密码错误") ? 1500 : 0);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // After each refusal the login screen must still be in front.
            assertTrue(host.front() == login);
        }
    }

    @Test
    public void qqSignInOfAnUnboundAccountBindsAPhoneThenLeadsHome() {
        Activity login = openLogin();
        host.waitFor(null, 800);
        login.findViewById(R.id.img_qq).performClick();
        // An account not yet bound is sent to the phone-binding screen.
        Activity bind = host.waitFor(ThirdBindPhoneActivity.class, 5000);
        assertNotNull("an unbound QQ account is asked for a phone", bind);
        ((EditText) bind.findViewById(R.id.register_edittext)).setText("13900000402");
        bind.findViewById(R.id.register_first_Next).performClick();
        Activity form = host.waitFor(OfterRevisionRegisterActivity.class, 5000);
        // The registration form comes with a name starting with "QQ用户".
        assertTrue(((EditText) form.findViewById(R.id.register_name_edittext)).getText().toString().startsWith("QQ用户"));

        ((EditText) form.findViewById(R.id.authCode)).setText(NewRegisterActivityTest.codeSentTo(server, host, "13900000402"));
        ((EditText) form.findViewById(R.id.register_password_edittext)).setText("qq4020");
        ((TextView) form.findViewById(R.id.company_value)).setText("北京华信电子科技有限公司");
        ((TextView) form.findViewById(R.id.zhiwei_value)).setText("总经理");
        form.findViewById(R.id.ok_register).performClick();
        assertNotNull(host.waitFor(ReviewsHomeActivity.class, 10000));

        JsonObject user = NewRegisterActivityTest.user(server, "13900000402");
        assertTrue("the QQ account is bound to the new user", user.getAsJsonObject("thirdlogins").has("2"));
        // The company typed in must resolve to company id 2004 on the server.
        assertEquals("2004", user.get("companyid").getAsString());
    }

    private Activity openLogin() {
        AppUser.startPage(host).findViewById(R.id.loginbutton).performClick();
        return host.waitFor(WeltaniaLoginActivity.class, 3000);
    }
}
