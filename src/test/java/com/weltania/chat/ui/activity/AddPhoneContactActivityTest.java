/*
 * Drives the phone-contacts screen end to end under Robolectric. It installs three device
 * contacts, logs in, and broadcasts a notification intent that opens the new-friends screen, whose
 * button leads to the contacts screen. It then reads each list row's name and action button and
 * checks which contact is offered an add, which is marked as already added and disabled, and which
 * gets an invite. It also checks that the whole phone book reached the test server. Finally,
 * tapping add must file a friend request, tapping invite must start an SMS intent, and typing in
 * the search box must filter the list.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.service.util.NotifiationUtil;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.host.DeviceContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone book matched to the users, from the new friends screen a request notification opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AddPhoneContactActivityTest {

    /**
     * Each test instance starts the test server, whose data JSON the assertions below read
     * directly.
     */
    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aUserIsAddedAFriendIsMarkedAddedAnyoneElseIsInvitedBySms_theSearchFindsByName() {
        // The numbers come in mixed formats (country code, dashes, spaces), and the SMS assertion
        // later expects the third one with its spaces removed, so the screen has to normalise
        // numbers.
        DeviceContacts.install("陈静", "+86 138-0013-1005", "李娜", "13800138002", "老王", "139 1234 5678");
        AppUser.logIn(host);
        NotificationModel push = new NotificationModel();
        // The push type string selects the screen the broadcast opens; here the test waits for the
        // new-friends screen.
        push.setJxpustype("7");
        app.sendBroadcast(new Intent("android.intent.action.zyp.jumpnotifer")
                .putExtra(NotifiationUtil.DATA_MODEL, push).putExtra(NotifiationUtil.INTENT_TYPE, NotifiationUtil.JUMP_INTENT));
        Activity newFriends = host.waitFor(NewFriendsMsgActivity.class, 3000);
        newFriends.findViewById(R.id.goto_contactList).performClick();
        Activity book = host.waitFor(AddPhoneContactActivity.class, 3000);
        // Calling waitFor with no class serves as a timed pause, so the contact upload and match
        // can finish before the list is read.
        host.waitFor(null, 1000);

        // The numbers the server knows: 陈静 (to add, first), 李娜 (a friend); 老王 uses no account.
        ListView list = (ListView) book.findViewById(R.id.phone_contact_list);
        // A LinkedHashMap keeps the adapter's row order, so the key-list check below asserts the
        // order as well as the set of names.
        Map<String, Button> rows = new LinkedHashMap<String, Button>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter rather than taken from on-screen children,
            // so rows outside the visible area are read too.
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.name)).getText().toString(), (Button) row.findViewById(R.id.invite_or_add));
        }
        assertEquals(Arrays.asList("陈静", "李娜", "老王"), Arrays.asList(rows.keySet().toArray()));
        assertEquals("已添加", rows.get("李娜").getText().toString());
        assertFalse(rows.get("李娜").isEnabled());
        assertEquals("邀请", rows.get("老王").getText().toString());
        // The uploaded phone book is stored under the user id, and all three contacts must be
        // sent, including the one with no account.
        assertEquals(3, server.data.getAsJsonObject("phonebooks").getAsJsonArray(AppUser.USERID).size());
        for (String word : Arrays.asList("添加", "邀请", "已添加")) {
            TextView button = (TextView) AppHost.shown(list, word);
            // A label counts as cut off when its text layout is taller than the view's height
            // minus its extended top and bottom padding; each of the three button states is
            // checked.
            assertTrue(word + " is cut off", button.getLayout().getHeight()
                    <= button.getHeight() - button.getExtendedPaddingTop() - button.getExtendedPaddingBottom());
        }

        AppHost.tap(AppHost.shown(list, "添加"));
        host.waitFor(null, 1000);
        JsonObject request = server.data.getAsJsonArray("friendrequests").get(0).getAsJsonObject();
        // The request goes to account 1005, which the server matched from the first contact's
        // number.
        assertEquals("1005", request.get("friendid").getAsString());
        // The greeting is composed by the screen without any typing in the test, and its exact
        // text is checked.
        assertEquals("我是张明(杭州云帆科技有限公司产品经理)，很高兴认识你。", request.get("reason").getAsString());

        rows.get("老王").performClick();
        // Robolectric records started activities instead of launching them, so the SMS intent is
        // read back from the activity's shadow.
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());

        ((EditText) book.findViewById(R.id.edit_search)).setText("李");
        // No pause comes before this check, so the search filter has to apply at once; one
        // character of a name leaves a single row.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("13800138002", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.phonenumber))
                .getText().toString());
    }
}
