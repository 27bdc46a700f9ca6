/*
 * Logs in, opens the public group list, waits until its adapter is set and reads the name of every
 * row. A named public group must be present and one of the user's private groups absent. Tapping
 * the public group opens its simple detail screen, whose name, owner id and member count are then
 * compared with the expected values.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.activity.GroupSimpleDetailActivity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Group chats of the earlier version: the public groups, as the server stand-in made them in the chat service. */
@RunWith(RobolectricTestRunner.class)
public class PublicGroupActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void listsThePublicGroupsAndOpensOne() {
        AppUser.logIn(host);
        Activity publicGroups = host.start(new Intent(RuntimeEnvironment.getApplication(), PublicGroupActivity.class));
        ListView list = (ListView) publicGroups.findViewById(R.id.list);
        long end = System.currentTimeMillis() + 3000;
        // Polls every 100 ms for up to 3000 ms. If no adapter was set by then, the loop below
        // fails on getAdapter returning null.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        List<String> names = new ArrayList<String>();
        // Reads every position, with a new row view built for each through getView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        assertTrue(names.contains("互联网创业交流"));
        assertFalse("a private group is not listed", names.contains("杭州同行群"));

        // tap is a CreateGroupActivityTest helper used here to click the row that shows this name.
        CreateGroupActivityTest.tap(list, "互联网创业交流");
        Activity detail = host.waitFor(GroupSimpleDetailActivity.class, 3000);
        assertNotNull(detail);
        assertEquals("互联网创业交流", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // The owner field shows the owner's user id as text, so it is compared with an id.
        assertEquals("1004", ((TextView) detail.findViewById(R.id.tv_owner)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_member_count)).getText().toString());
    }
}
