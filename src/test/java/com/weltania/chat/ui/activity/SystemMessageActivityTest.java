/*
 * Tests the system message list against the stub server. The first test expects five messages,
 * deletes the newest by long-press and confirming, then clears all. Clearing must remove only the
 * logged-in user's notices. The second test opens the updated-companies screen from the first
 * message, makes the server fail a refresh, and pulls the list down by hand, checking that the
 * fail layout appears and the header spinner is gone. The server's whole data set is deep-copied
 * at construction, and every top-level key of that copy is written back after each test.
 */
package com.weltania.chat.ui.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.After;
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
    /**
     * Taken at construction, before any test changes the server's data.
     */
    private final JsonObject seed = server.data.deepCopy();

    /** Puts back the server's data as the test found it. */
    @After
    public void restoreServer() {
        // Replaces each top-level entry with its copy from the snapshot; keys a test adds that
        // were not in the snapshot are not removed.
        for (String key : seed.keySet()) {
            server.data.add(key, seed.get(key));
        }
    }

    @Test
    public void messagesAreListedNewestFirstThenOneIsDeletedAndAllAreCleared() {
        AppUser.logIn(host);
        SystemMessageActivity screen = (SystemMessageActivity) host.start(new Intent(host.front(), SystemMessageActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.system_message_list);
        waitForRows(list, 5);
        // The newest message is expected first.
        assertEquals("您的背景调查中有1家企业信息更新", message(list, 0));

        View row = rowOf(list, 0);
        // Calls the long-click listener directly with the built row instead of sending a touch.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        // The confirmation dialog's right-hand button performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_right).performClick();
        waitForRows(list, 4);
        assertEquals("王芳关注了您", message(list, 0));
        // The delete must reach the server: four of the user's notices remain.
        assertEquals(4, notices(AppUser.USERID).size());

        screen.findViewById(R.id.title_view_right_text).performClick();
        waitForRows(list, 0);
        assertEquals(0, notices(AppUser.USERID).size());
        // Clearing applies only to the logged-in user; the other user's single notice must remain.
        assertEquals("another user's messages stay", 1, notices(AppUser.OTHER_USERID).size());
    }

    @Test
    public void aPullOnTheUpdatedCompaniesThatFailsStopsItsSpinner() {
        AppUser.logIn(host);
        SystemMessageActivity screen = (SystemMessageActivity) host.start(new Intent(host.front(), SystemMessageActivity.class));
        ListView list = (ListView) screen.findViewById(R.id.system_message_list);
        waitForRows(list, 5);
        // The first message opens the screen of updated companies.
        list.performItemClick(rowOf(list, 0), list.getHeaderViewsCount(), 0);
        RefreshCompanyActivity companies = (RefreshCompanyActivity) host.waitFor(RefreshCompanyActivity.class, 3000);
        ListView companyList = (ListView) companies.findViewById(R.id.xlistview);
        waitForRows(companyList, 1);

        // The server fails the refresh: the spinner stops, so the list can be pulled again.
        server.data.getAsJsonArray("companychecks").get(0).getAsJsonObject().remove("updated");
        // A drag from y 10 down to y 400 at x 100, sent as DOWN, MOVE, UP, so the list sees a pull
        // and then a release that starts a refresh.
        companyList.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        companyList.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 400, 0));
        companyList.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
        View failed = companies.findViewById(R.id.include_load_fail_layout);
        // Polls every 100 ms, up to 50 times, which is about 5 s.
        for (int i = 0; i < 50 && failed.getVisibility() != View.VISIBLE; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(View.VISIBLE, failed.getVisibility());
        // The header's progress bar must be gone once the refresh has failed.
        assertEquals(View.GONE, companyList.findViewById(R.id.xlistview_header_progressbar).getVisibility());
    }

    private void waitForRows(ListView list, int rows) {
        long end = System.currentTimeMillis() + 5000;
        // Counts data rows only, leaving out headers and footers, and waits for an exact match.
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != rows
                && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        assertEquals(rows, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    private static View rowOf(ListView list, int index) {
        // Shifts the index past the header views, so index 0 is the first message.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String message(ListView list, int index) {
        return ((TextView) rowOf(list, index).findViewById(R.id.messageText)).getText().toString();
    }

    private List<String> notices(String userid) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : server.data.getAsJsonArray("notices")) {
            // Keeps the notices whose userid matches and returns their ids, in server order.
            if (e.getAsJsonObject().get("userid").getAsString().equals(userid)) {
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        return ids;
    }
}
