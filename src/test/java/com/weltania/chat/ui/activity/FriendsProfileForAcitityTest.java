/*
 * Logs in, opens a contact's profile from the contact list, and follows that contact. It then
 * opens the fans, follows and shares lists to compare their rows, and deletes the friendship.
 * After the deletion it checks both directions against the server's friends array, sends a new
 * friend request, and finally compares the contact lists of both users. Each step relies on the
 * one before: the follow makes the logged-in user a fan, and the deletion changes which button the
 * profile shows. open starts a list screen, keeps its ListView and finishes the screen, and rows
 * reads one text field from each non-null adapter item.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.ui.activity.FansListActivity;
import com.weltania.newreviewsandroid.ui.activity.MyConcernActivity;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.newreviewsandroid.ui.activity.SendFriendRequestActivity;
import com.weltania.newreviewsandroid.ui.activity.ShareListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import stubs.server.AppServer;

import static com.weltania.chat.ui.fragment.ContactlistFragmentTest.contacts;
import static com.weltania.chat.ui.fragment.ContactlistFragmentTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A friend's profile, from the contacts, with what they follow, their fans and shares. */
@RunWith(RobolectricTestRunner.class)
public class FriendsProfileForAcitityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void aFriendsFollowsFansAndSharesAreListedAndDeletingEndsTheFriendshipOnBothSides() {
        ReviewsHomeActivity home = AppUser.logIn(host);
        ListView contacts = contacts(host, home);
        // Clicks every row whose nick matches, passing the position both as position and as id and
        // null as the view.
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            User user = (User) contacts.getAdapter().getItem(i);
            // Null adapter items are skipped before the nick is read.
            if (user != null && "李娜".equals(user.getNick())) {
                contacts.performItemClick(null, i, i);
            }
        }
        Activity profile = host.waitFor(FriendsProfileForAcitity.class, 3000);
        // A further 1000 ms pause comes before the profile's text fields are read, because the
        // assertions below read them at once.
        host.waitFor(null, 1000);
        assertEquals("李娜 / 销售经理", text(profile, R.id.call_what));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.delete_friend).getVisibility());

        // 张明 follows her; her fans, the people she follows and her shares.
        profile.findViewById(R.id.title_view_right_text).performClick();
        // The pause after tapping the title's right text gives the follow time to be processed
        // before the label is compared.
        host.waitFor(null, 1000);
        assertEquals("取消关注", text(profile, R.id.title_view_right_text));
        // The follower just added must be the only fan row, which ties the row to the follow
        // tapped above.
        assertEquals(Collections.singletonList("张明 | 产品经理"), rows(open(profile, R.id.fans_layout, FansListActivity.class,
                R.id.fans_list), R.id.name));
        assertEquals(Collections.singletonList("王强"), rows(open(profile, R.id.layout_attention, MyConcernActivity.class,
                R.id.list), R.id.username));
        java.util.List<String> shares = rows(open(profile, R.id.layout_share, ShareListActivity.class, R.id.share_list),
                R.id.share_title);
        assertTrue(shares.contains("技术分享"));
        // The count shown on the profile must match, as a string, the number of share rows read
        // from the list screen.
        assertEquals(text(profile, R.id.text_share_count), "" + shares.size());

        // He deletes her: the profile offers to add her again, and neither list shows the other.
        profile.findViewById(R.id.delete_friend).performClick();
        // A short pause so that the delete confirmation is the latest dialog when ShadowDialog is
        // queried.
        host.waitFor(null, 300);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        host.waitFor(null, 1000);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.add_friend).getVisibility());
        // Each link is rejected when both its userid and its friendid are among the two users.
        // This covers either direction of the friendship, and also a link from a user to themself.
        for (JsonElement e : server.data.getAsJsonArray("friends")) {
            JsonObject link = e.getAsJsonObject();
            assertEquals(false, Arrays.asList(AppUser.USERID, AppUser.OTHER_USERID).contains(link.get("userid").getAsString())
                    && Arrays.asList(AppUser.USERID, AppUser.OTHER_USERID).contains(link.get("friendid").getAsString()));
        }

        // Asking her again from the profile, with a greeting, is a new request.
        profile.findViewById(R.id.add_friend).performClick();
        Activity send = host.waitFor(SendFriendRequestActivity.class, 3000);
        ((EditText) send.findViewById(R.id.request_reason)).setText("还能做朋友吗");
        send.findViewById(R.id.title_view_right_text).performClick();
        // The wait returns the profile once it is in front again, and finishing it leaves the home
        // screen's contact list to be inspected next.
        host.waitFor(FriendsProfileForAcitity.class, 3000).finish();
        // Reads the first request in the array, so it relies on the server data holding no earlier
        // request.
        JsonObject request = server.data.getAsJsonArray("friendrequests").get(0).getAsJsonObject();
        assertEquals(AppUser.OTHER_USERID, request.get("friendid").getAsString());
        assertEquals("还能做朋友吗", request.get("reason").getAsString());

        host.waitFor(null, 1000);
        // Each entry is an index letter, a space and a name; the deleted contact is no longer in
        // the logged-in user's list.
        assertEquals(Arrays.asList("L 刘洋", "W 王强"), names(contacts));
        home = AppUser.switchUser(host, home, AppUser.OTHER_PHONE, AppUser.OTHER_PASSWORD);
        // After switching to the other user, that user's freshly read contact list is empty, so
        // the deletion removed that side too.
        assertEquals(Collections.<String>emptyList(), names(contacts(host, home)));
    }

    /** Taps the part of the profile that opens a list; returns the list once it loaded, and closes it. */
    private ListView open(Activity profile, int part, Class<? extends Activity> screen, int list) {
        profile.findViewById(part).performClick();
        // Waits up to 3000 ms for the list screen, then pauses 1000 ms before the ListView is
        // taken, so the list has time to fill.
        Activity opened = host.waitFor(screen, 3000);
        host.waitFor(null, 1000);
        ListView loaded = (ListView) opened.findViewById(list);
        // The ListView reference is kept and read by rows after its screen has been finished.
        opened.finish();
        // The pause lets the finish take effect, so that the profile is in front again for the
        // next tap.
        host.waitFor(null, 300);
        return loaded;
    }

    /**
     * Builds a new row view for each non-null item through getView with no recycled view, then
     * reads the given TextView. Null items add nothing, so the result can be shorter than
     * getCount.
     */
    private static java.util.List<String> rows(ListView list, int field) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                View row = list.getAdapter().getView(i, null, list);
                texts.add(((TextView) row.findViewById(field)).getText().toString());
            }
        }
        return texts;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
