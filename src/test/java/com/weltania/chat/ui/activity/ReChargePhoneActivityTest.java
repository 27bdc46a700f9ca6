/*
 * Drives the recharge screen through one point exchange against the stub server, once with enough
 * points and once without. Each test writes the user's points into the server's JSON, then
 * exchange() fills the form, confirms the dialog and waits. The assertions read the server's user,
 * gift and exchange records directly, and also the profile copy stored on the device. restore()
 * puts back points "0", stock 20 and an empty exchange list, because the tests change these JSON
 * objects in place.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Earlier version's points shop: exchange points for phone credit, refused when they are short. */
@RunWith(RobolectricTestRunner.class)
public class ReChargePhoneActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * Held by reference to the server's own array, so the exchanges the screen records show up
     * here and restore() can empty them.
     */
    private final JsonArray exchanges = server.data.getAsJsonArray("exchanges");
    private JsonObject user;
    private JsonObject gift;

    @Before
    public void logIn() {
        AppUser.logIn(host);
        user = OldScreens.user(server, AppUser.USERID);
        // Index 1 is the gift the screen is opened for (giftid 2 in exchange()), so its "surplus"
        // stock is the one the tests watch.
        gift = server.data.getAsJsonArray("gifts").get(1).getAsJsonObject();
    }

    @After
    public void restore() {
        user.addProperty("integral", "0");
        gift.addProperty("surplus", 20);
        // Removes entries from the front until none are left, emptying the server's array in place
        // rather than swapping in a new one.
        while (exchanges.size() > 0) {
            exchanges.remove(0);
        }
    }

    @Test
    public void enoughPointsBuyTheCreditAndTheBalanceGoesDown() {
        // 500 points against a 300-point gift: the expected balance is 500 - 300 = 200, stock goes
        // from 20 to 19, and one exchange record holds the typed phone.
        user.addProperty("integral", "500");
        Activity screen = exchange();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.exchange_success_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.before_exchange).getVisibility());
        assertEquals("200", user.get("integral").getAsString());
        assertEquals(19, gift.get("surplus").getAsInt());
        assertEquals("13900001111", exchanges.get(0).getAsJsonObject().get("phone").getAsString());
        // The new balance must reach the device's stored profile as well, not only the server.
        assertEquals("200", UserInfoSharePreferences.getUserInfo(screen).getIntegral());
    }

    @Test
    public void shortPointsAreRefusedAndNothingIsTaken() {
        // 100 is below the 300 cost, so the screen must refuse with a toast, keep the form shown,
        // and leave points, stock and exchange records untouched.
        user.addProperty("integral", "100");
        Activity screen = exchange();

        assertTrue(ShadowToast.showedToast("积分不足"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.before_exchange).getVisibility());
        assertEquals("100", user.get("integral").getAsString());
        assertEquals(20, gift.get("surplus").getAsInt());
        assertEquals(0, exchanges.size());
    }

    /** Gift 2 (30元话费, 300 points) for the number typed in, confirmed in the dialog. */
    private Activity exchange() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReChargePhoneActivity.class);
        intent.putExtra("giftid", 2);
        // The price as a string; the tests' arithmetic relies on this being 300.
        intent.putExtra("goodsvalue", "300");
        Activity screen = host.start(intent);
        ((EditText) screen.findViewById(R.id.recharge_phonenumber)).setText("13900001111");
        ((EditText) screen.findViewById(R.id.recharge_name)).setText("张明");
        screen.findViewById(R.id.recharge_submit).performClick();
        // Submitting only opens a confirmation dialog; nothing is exchanged until its right-hand
        // button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.public_dialog_right).performClick();
        // Gives the exchange request up to 1500 ms to complete before the caller's assertions run.
        host.waitFor(null, 1500);
        return screen;
    }
}
