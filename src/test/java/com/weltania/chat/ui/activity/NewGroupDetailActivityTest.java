/*
 * Starts the detail screen for one of the seeded groups and checks the member tiles, renaming,
 * removing a member and leaving, each against the groups array in the server's data. open logs in
 * and starts the screen with the group id and a chat id made by prefixing "hx". It then polls
 * until named member tiles appear. memberNames and tile walk the children of the flow layout and
 * read each child's member_name view. confirm presses the positive button of the latest
 * AlertDialog, and group finds the server's record by id, so assertions see the server's state and
 * not only the screen's.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Group chats of the earlier version: a group's detail screen, started as Android would with the
 * group's ids, for the user 1001 (owner of the seeded groups 3001 and 3003, member of 3002).
 */
@RunWith(RobolectricTestRunner.class)
public class NewGroupDetailActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void listsTheMembers() {
        Activity detail = open("3001");
        // Compared as an ordered list, so the tiles must appear in this order.
        assertEquals(Arrays.asList("张明", "李娜", "王强", "刘洋"), memberNames(detail));
        // The title shows the name followed by the member count in parentheses, here 4, matching
        // the four tiles above.
        assertEquals("杭州同行群(4人)", ((TextView) detail.findViewById(R.id.group_name)).getText().toString());
    }

    @Test
    public void ownerRenamesTheGroup() {
        Activity detail = open("3003");
        detail.findViewById(R.id.rl_change_group_name).performClick();
        Activity edit = host.waitFor(UpdateGroupInfoActivity.class, 3000);
        ((EditText) edit.findViewById(R.id.we_name)).setText("产品评审二群");
        edit.findViewById(R.id.title_view_right_text).performClick();
        // The rename passes through a confirmation dialog, and the assertions below need it
        // accepted.
        confirm();
        // assertSame requires the screen in front to be the very detail instance opened above,
        // whose name field is then read.
        assertSame(detail, host.waitFor(NewGroupDetailActivity.class, 5000));
        assertEquals("产品评审二群", ((TextView) detail.findViewById(R.id.group_name_value)).getText().toString());
        assertEquals("产品评审二群", group("3003").get("groupname").getAsString());
    }

    @Test
    public void ownerKicksAMember() {
        Activity detail = open("3003");
        detail.findViewById(R.id.smiley_group_member).performClick();
        // tile throws AssertionError when no tile shows that name, so a missing member fails here
        // rather than with a null.
        tile(detail, "刘洋").findViewById(R.id.delete_member).performClick();
        confirm();
        host.waitFor(null, 2000);
        // Compared as the JSON text of the array, so both the order and the string form of the
        // three remaining ids matter.
        assertEquals("[\"1001\",\"1002\",\"1003\"]", group("3003").get("members").toString());
    }

    @Test
    public void memberLeavesTheGroup() {
        Activity detail = open("3002");
        detail.findViewById(R.id.btn_exit_grp).performClick();
        confirm();
        host.waitFor(null, 2000);
        assertTrue("the detail screen closed", detail.isFinishing());
        // Searching for the quoted id keeps it from matching inside a longer id.
        assertFalse(group("3002").get("members").toString().contains("\"1001\""));
        // Starts the group list afresh and reads its rows with a helper from
        // CreateGroupActivityTest; the group just left must be absent while another group remains.
        Activity groups = host.start(new Intent(RuntimeEnvironment.getApplication(), GroupsActivity.class));
        List<String> rows = CreateGroupActivityTest.groupRows((ListView) groups.findViewById(R.id.list));
        assertTrue(rows.contains("杭州同行群"));
        assertFalse(rows.contains("物流合作群"));
    }

    /** Logs 1001 in and opens the detail of the group, waiting for its member tiles. */
    private Activity open(String groupid) {
        AppUser.logIn(host);
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), NewGroupDetailActivity.class)
                .putExtra("groupId", groupid).putExtra("huanxinId", "hx" + groupid));
        // Polls every 100 ms for up to 3000 ms until at least one tile has a name. On a timeout it
        // returns the screen anyway, and the caller's assertions report it.
        long end = System.currentTimeMillis() + 3000;
        while (memberNames(detail).isEmpty() && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        return detail;
    }

    private static List<String> memberNames(Activity detail) {
        List<String> names = new ArrayList<String>();
        ViewGroup tiles = (ViewGroup) detail.findViewById(R.id.group_detail_flow_layout);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Children without a member_name view add nothing to the list.
            TextView name = (TextView) tiles.getChildAt(i).findViewById(R.id.member_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View tile(Activity detail, String name) {
        ViewGroup tiles = (ViewGroup) detail.findViewById(R.id.group_detail_flow_layout);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView shown = (TextView) tiles.getChildAt(i).findViewById(R.id.member_name);
            // contentEquals compares with the CharSequence directly, so a styled text still
            // matches by its characters.
            if (shown != null && name.contentEquals(shown.getText())) {
                return tiles.getChildAt(i);
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** Taps the positive button of the dialog in front. */
    private void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Fails with an assertion when no dialog has been shown, instead of with a
        // NullPointerException on getButton.
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the JsonObject held in server.data, so later changes show in it; an unknown id fails
     * the test.
     */
    private JsonObject group(String groupid) {
        for (JsonElement e : server.data.getAsJsonArray("groups")) {
            if (groupid.equals(e.getAsJsonObject().get("groupid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no group " + groupid);
    }
}
