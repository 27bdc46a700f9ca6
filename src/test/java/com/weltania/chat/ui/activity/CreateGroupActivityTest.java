/*
 * Tests group creation through the group list, the contact picker and the naming screen. It then
 * checks the group record stored by the test server and that a fresh group list shows the new
 * name. A second test opens the naming screen directly, with one friend passed as JSON, and
 * expects an empty name to be refused with no group added on the server. The static helpers tap
 * and groupRows are package-visible and read rows through the adapter rather than on-screen
 * children.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.domain.Group;
import com.weltania.chat.domain.User;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.WeltaniaChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Group chats of the earlier version: creating a group (GroupsActivity, the picker, CreateGroupActivity). */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void groupWithTwoFriendsIsInTheGroupListAndOnTheServer() {
        AppUser.logIn(host);
        host.start(new Intent(RuntimeEnvironment.getApplication(), GroupsActivity.class))
                .findViewById(R.id.iv_new_contact).performClick();
        Activity pick = host.waitFor(NewGroupPickContactsActivity.class, 3000);
        ListView friends = (ListView) pick.findViewById(R.id.list);
        // Each tap selects one friend row; two picks plus the creator make three members.
        tap(friends, "李娜");
        tap(friends, "王强");
        pick.findViewById(R.id.title_view_right_text).performClick();
        Activity create = host.waitFor(CreateGroupActivity.class, 3000);
        ((EditText) create.findViewById(R.id.group_name)).setText("周末徒步群");
        create.findViewById(R.id.title_view_right_text).performClick();
        assertNotNull("the new group's chat opens", host.waitFor(ChatActivity.class, 5000));

        JsonObject group = serverGroup("周末徒步群");
        assertNotNull(group);
        assertEquals("1001", group.get("owner").getAsString());
        // The exact JSON text checks both the member ids and their order, with the creator first.
        assertEquals("[\"1001\",\"1002\",\"1003\"]", group.get("members").toString());
        // A freshly started group list must include the new group, so it was stored where the list
        // reads from.
        Activity groups = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupsActivity.class));
        assertTrue(groupRows((ListView) groups.findViewById(R.id.list)).contains("周末徒步群"));
    }

    @Test
    public void groupWithoutNameIsRefused() {
        AppUser.logIn(host);
        User friend = WeltaniaChat.getInstance().getContactList().get(AppUser.OTHER_USERID);
        Activity create = host.start(new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class)
                .putExtra("friendid", new Gson().toJson(Collections.singletonList(friend))));
        // The group count taken before the click lets the test show that no group was added.
        int groups = server.data.getAsJsonArray("groups").size();
        create.findViewById(R.id.title_view_right_text).performClick();
        host.waitFor(null, 1000);
        assertEquals("群组名称不能为空", ShadowToast.getTextOfLatestToast());
        // The naming screen must still be in front after the refusal.
        assertSame(create, host.front());
        assertEquals(groups, server.data.getAsJsonArray("groups").size());
    }

    /** Taps the row of the friend shown under name. */
    static void tap(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView shown = (TextView) adapter.getView(i, null, list).findViewById(R.id.name);
            // Rows without a name view are skipped; contentEquals compares against the
            // CharSequence directly.
            if (shown != null && name.contentEquals(shown.getText())) {
                // The row view is built again for the click, and the item id comes from the
                // adapter.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        // Fails the test when no row shows the name.
        throw new AssertionError("no row " + name);
    }

    /** The names the group list shows. */
    static List<String> groupRows(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only Group items are collected, so rows of any other kind are ignored.
            if (adapter.getItem(i) instanceof Group) {
                names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.name)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first server group with that name, or null when there is none, which the caller
     * asserts against.
     */
    private JsonObject serverGroup(String name) {
        for (JsonElement e : server.data.getAsJsonArray("groups")) {
            if (name.equals(e.getAsJsonObject().get("groupname").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
