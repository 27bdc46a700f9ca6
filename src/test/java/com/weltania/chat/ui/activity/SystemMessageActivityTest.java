package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;

/** System messages of the earlier version: listed, one deleted, all cleared. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void messagesAreListedNewestFirstThenOneIsDeletedAndAllAreCleared() {
        AppUser.logIn(host);
        SystemMessageActivity screen = (SystemMessageActivity) host.start(new Intent(host.front(), SystemMessageActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.system_message_list);
        waitForRows(list, 5);
        assertEquals("您的背景调查中有1家企业信息更新", message(list, 0));

        View row = rowOf(list, 0);
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_right).performClick();
        waitForRows(list, 4);
        assertEquals("王芳关注了您", message(list, 0));
        assertEquals(4, notices(AppUser.USERID).size());

        screen.findViewById(R.id.title_view_right_text).performClick();
        waitForRows(list, 0);
        assertEquals(0, notices(AppUser.USERID).size());
        assertEquals("another user's messages stay", 1, notices(AppUser.OTHER_USERID).size());
    }

    private void waitForRows(ListView list, int rows) {
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != rows
                && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        assertEquals(rows, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    private static View rowOf(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String message(ListView list, int index) {
        return ((TextView) rowOf(list, index).findViewById(R.id.messageText)).getText().toString();
    }

    private List<String> notices(String userid) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : server.data.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }
}
