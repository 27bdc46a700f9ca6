/*
 * Searches by keyword and checks the mixed result list against counts worked out from the stub
 * server's data. Afterwards the screen is reopened to check that the keyword is now in the search
 * history. The second test checks that a one-character keyword and a common company suffix are
 * both ignored: no result list and no history entry. matching() counts server rows whose fields
 * contain the key, and text() builds a row view through the adapter to read one of its fields.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.weltania.chat.R;
import com.weltania.chat.service.sharedPreferences.SearchHistorySharePreference;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;

/** The earlier version's search: people and companies matching a keyword, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchBusinessActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void aKeywordListsPeopleAndCompaniesAndStaysInTheHistory() {
        AppUser.logIn(host);
        Intent intent = new Intent(host.front(), SearchBusinessActivity.class);
        Activity search = host.start(intent);
        ((EditText) search.findViewById(R.id.query)).setText("杭州");
        search.findViewById(R.id.right_search_btn).performClick();
        ListView results = (ListView) search.findViewById(R.id.search_business_listview);
        // The results arrive asynchronously, so the list is polled every 100 ms for up to 5 s
        // until it becomes visible.
        long end = System.currentTimeMillis() + 5000;
        while (results.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        int people = matching("users", "杭州", "nickname", "company", "jobposition");
        // The people title is at 0, followed by at most five people rows and then one more row, so
        // the companies title comes next. With 7 matching people that is 1 + 5 + 1 = 7; with 3 it
        // is 5.
        int companyTitle = 1 + Math.min(people, 5) + 1;
        assertEquals("人脉(" + people + ")", text(results, 0, R.id.comment_for));
        assertEquals("张明", text(results, 1, R.id.title));
        assertEquals("企业(" + matching("surveycompanies", "杭州", "companyname") + ")", text(results, companyTitle, R.id.comment_for));
        // The "more companies" link is expected six rows below the companies title, after five
        // company rows.
        assertEquals("查看更多企业", text(results, companyTitle + 6, R.id.comment));
        search.finish();
        // Finishing and stepping removes the first search screen before a fresh instance is
        // started, so the history it shows comes from storage.
        host.step();

        Activity again = host.start(intent);
        ListView history = (ListView) again.findViewById(R.id.search_history_list);
        assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_layout).getVisibility());
        assertEquals("杭州", text(history, 0, R.id.search_history_key));
    }

    @Test
    public void aTooShortOrTooCommonKeywordIsNeitherSearchedNorKept() {
        AppUser.logIn(host);
        Activity search = host.start(new Intent(host.front(), SearchBusinessActivity.class));
        // One single character and one common company suffix; the test expects neither to be
        // searched or saved.
        for (String keyword : new String[]{"杭", "有限公司"}) {
            ((EditText) search.findViewById(R.id.query)).setText(keyword);
            search.findViewById(R.id.right_search_btn).performClick();
            host.waitFor(null, 300);
        }
        assertEquals(View.GONE, search.findViewById(R.id.search_business_listview).getVisibility());
        // The stored history list must still be empty after both attempts.
        assertEquals(0, SearchHistorySharePreference.getSortList(search).size());
    }

    /** How many rows of the server's list hold the key in one of the fields. */
    private int matching(String list, String key, String... fields) {
        int n = 0;
        for (JsonElement row : server.data.getAsJsonArray(list)) {
            for (String field : fields) {
                if (row.getAsJsonObject().get(field).getAsString().contains(key)) {
                    n++;
                    // Stops at the first matching field, so a row that matches in several fields
                    // is counted once.
                    break;
                }
            }
        }
        return n;
    }

    private static String text(ListView list, int position, int id) {
        // Uses getView with no recycled view, so the row is built from the adapter's data whether
        // or not it is on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
