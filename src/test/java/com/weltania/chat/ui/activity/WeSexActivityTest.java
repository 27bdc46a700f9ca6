/*
 * Changes the user's sex from the profile screen. The test taps the "性别" row, checks that the
 * stored value is shown with the man button checked, and chooses the woman button. It then saves
 * from the title's right text and waits for the screen to close. The server's record and the
 * device's stored profile must both then hold "0". restore() puts back "1".
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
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
import static org.junit.Assert.assertTrue;

/** Earlier version's profile: set my sex, from its row of the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class WeSexActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private JsonObject user;

    @Before
    public void logIn() {
        AppUser.logIn(host);
        user = OldScreens.user(server, AppUser.USERID);
    }

    @After
    public void restore() {
        // Puts back "1", the value under which this test expects the man button to start checked.
        user.addProperty("sex", "1");
    }

    @Test
    public void choosingWomanIsSavedOnTheServerAndOnTheDevice() {
        Activity profile = host.start(new Intent(RuntimeEnvironment.getApplication(), PersonageDataActivity.class));
        AppHost.tap(AppHost.shown(profile.getWindow().getDecorView(), "性别"));
        Activity screen = host.waitFor(WeSexActivity.class, 2000);
        // The screen must open showing the stored value, not a default choice.
        assertTrue("the stored sex is shown", ((RadioButton) screen.findViewById(R.id.man_radiobutton)).isChecked());

        screen.findViewById(R.id.women_radiobutton).performClick();
        // The title bar's right-hand text saves the choice.
        screen.findViewById(R.id.title_view_right_text).performClick();
        OldScreens.until(host, screen, 5000);

        // On success the screen closes itself after showing a toast.
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("0", user.get("sex").getAsString());
        // The device's stored profile must be updated as well as the server.
        assertEquals("0", UserInfoSharePreferences.getUserInfo(screen).getSex());
    }
}
