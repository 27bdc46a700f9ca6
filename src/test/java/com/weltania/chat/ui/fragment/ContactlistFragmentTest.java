/*
 * Plays a friend request between two accounts on one device. First, the server's friends list is
 * rebuilt without the pair. The first user finds the second by phone and sends a greeting. After
 * switching accounts, the second user sees the request with that greeting and accepts it. Back as
 * the first user, the contact list must show the second user grouped by letter, with matching
 * sections, and a new search must show her as already added. contacts() and names() are public
 * static so they can open and read the contacts page from home.
 */
package com.weltania.chat.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.activity.AddContactActivity;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.ui.activity.MyAuthMsgActivity;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.newreviewsandroid.ui.fragment.UpDownFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Contacts and friend requests, tried by two users on one device. */
@RunWith(RobolectricTestRunner.class)
public class ContactlistFragmentTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void aUserFoundByPhoneGetsTheGreetingAcceptsAndBothListsShowTheOtherByLetter() {
        // 张明 (1001) and 李娜 (1002) are not friends yet.
        JsonArray friends = new JsonArray();
        // Keeps every friendship except ones that join both users; rows with only one of them
        // stay.
        for (JsonElement e : server.data.getAsJsonArray("friends")) {
            List<String> pair = Arrays.asList(e.getAsJsonObject().get("userid").getAsString(),
                    e.getAsJsonObject().get("friendid").getAsString());
            if (!pair.contains(AppUser.USERID) || !pair.contains(AppUser.OTHER_USERID)) {
                friends.add(e);
            }
        }
        // Replaces the server's friends array with the filtered one.
        server.data.add("friends", friends);

        // 张明 finds 李娜 by her phone and asks her with a greeting.
        ReviewsHomeActivity home = AppUser.logIn(host);
        AddContactActivity add = addFriend(home);
        assertEquals("李娜", text(add, R.id.name));
        // The indicator opens the greeting dialog, whose right-hand button sends the request.
        add.findViewById(R.id.indicator).performClick();
        host.waitFor(null, 300);
        Dialog greeting = ShadowDialog.getLatestDialog();
        ((EditText) greeting.findViewById(R.id.public_edit_dialog_edit)).setText("我是云帆的张明");
        greeting.findViewById(R.id.public_edit_dialog_right).performClick();
        host.waitFor(null, 1000);
        // After sending, the indicator shows "等待验证".
        assertEquals("等待验证", text(add, R.id.indicator));
        // The request is expected to be the first entry of the server's friendrequests list.
        JsonObject request = server.data.getAsJsonArray("friendrequests").get(0).getAsJsonObject();
        assertEquals(AppUser.OTHER_USERID, request.get("friendid").getAsString());
        assertEquals("我是云帆的张明", request.get("reason").getAsString());
        add.finish();

        // 李娜 on the same device: her requests show his, with the greeting; she accepts it.
        home = AppUser.switchUser(host, home, AppUser.OTHER_PHONE, AppUser.OTHER_PASSWORD);
        ListView contacts = contacts(host, home);
        contacts.findViewById(R.id.auth_message_layout).performClick();
        MyAuthMsgActivity requests = (MyAuthMsgActivity) host.waitFor(MyAuthMsgActivity.class, 3000);
        host.waitFor(null, 1000);
        ListView rows = (ListView) requests.findViewById(R.id.listview);
        // Reads the row at adapter position 1, which must carry the requester's name and, in the
        // company field, the greeting.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("张明", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("我是云帆的张明", ((TextView) row.findViewById(R.id.usercompany)).getText().toString());
        // Tapping the name opens the requester's profile, which is closed again.
        AppHost.tap(AppHost.shown(rows, "张明"));
        host.waitFor(FriendsProfileForAcitity.class, 3000).finish();
        // The row's follow button accepts the request; it also opens a profile, which is closed.
        row.findViewById(R.id.follow).performClick();
        host.waitFor(FriendsProfileForAcitity.class, 3000).finish();
        requests.finish();
        host.waitFor(null, 1000);
        // After accepting, her contacts hold only the requester, under "Z".
        assertEquals(Arrays.asList("Z 张明"), names(contacts));

        // 张明 again: 李娜 among his friends by letter, the index bar's letters those of the list.
        home = AppUser.switchUser(host, home, AppUser.PHONE, AppUser.PASSWORD);
        contacts = contacts(host, home);
        // His contacts are ordered by letter and then by name.
        assertEquals(Arrays.asList("L 刘洋", "L 李娜", "W 王强"), names(contacts));
        SectionIndexer index = (SectionIndexer) ((HeaderViewListAdapter) contacts.getAdapter()).getWrappedAdapter();
        // The index bar's sections are just the letters present in the list, and section 1 ("W")
        // starts at position 2, after the two "L" rows.
        assertArrayEquals(new Object[]{"L", "W"}, index.getSections());
        assertEquals(2, index.getPositionForSection(1));
        // Goes through the wrapped adapter, so position 0 is the first contact and not a header.
        View first = ((HeaderViewListAdapter) contacts.getAdapter()).getWrappedAdapter().getView(0, null, contacts);
        assertNotNull("the letter avatar's coloured ground", first.findViewById(R.id.avatar_head_text).getBackground());

        // A friend already: the search shows her as added, and no request can be sent.
        add = addFriend(home);
        assertEquals("已添加", text(add, R.id.indicator));
        // An existing friend's indicator reads "已添加" and cannot be tapped, so no new request can
        // be sent.
        assertFalse(add.findViewById(R.id.indicator).isEnabled());
    }

    /** The messages tab's contacts page of the home screen; returns its list. */
    public static ListView contacts(AppHost host, ReviewsHomeActivity home) {
        // Opens the home screen's messages tab, then its company tab, and returns the list of the
        // contacts page found there; it throws if the page is not found.
        home.findViewById(R.id.linear_buiness_updown).performClick();
        host.waitFor(null, 300);
        // The fragments are searched by type, so their order in the manager does not matter.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof UpDownFragment) {
                tab.getView().findViewById(R.id.company).performClick();
                host.waitFor(null, 1500);
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (page instanceof ContactlistFragment) {
                        return (ListView) page.getView().findViewById(R.id.list);
                    }
                }
            }
        }
        throw new AssertionError("no contacts page");
    }

    /** Each contact of the list as "letter name". */
    public static List<String> names(ListView contacts) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            User user = (User) contacts.getAdapter().getItem(i);
            // Items that are not contacts come back null and are skipped.
            if (user != null) {
                names.add(user.getHeader() + " " + user.getNick());
            }
        }
        return names;
    }

    /** "+" of the contacts page, its "add friend" tapped where it shows, 李娜's phone searched. */
    private AddContactActivity addFriend(ReviewsHomeActivity home) {
        contacts(host, home);
        // Taps every shown touchable with the rightView id, which on this page is the "+" button.
        for (View v : home.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.rightView && v.isShown()) {
                v.performClick();
            }
        }
        host.waitFor(null, 300);
        // The "+" menu is the content of the application's latest popup window.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppHost.shown(menu, "发起群聊");
        AppHost.tap(AppHost.shown(menu, "添加好友"));
        AddContactActivity add = (AddContactActivity) host.waitFor(AddContactActivity.class, 3000);
        ((EditText) add.findViewById(R.id.edit_note)).setText(AppUser.OTHER_PHONE);
        // The title bar's right-hand text runs the search for the typed phone.
        add.findViewById(R.id.title_view_right_text).performClick();
        host.waitFor(null, 1000);
        return add;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
