/*
 * Drives the credit search end to end against a local AppServer. It logs in, waits for the home
 * tab's view, opens the credit search and submits a keyword with an Enter press, then checks the
 * result header and the company rows. It follows one row's button into a report WebView and
 * fetches the loaded URL to check the page text, then taps another row to reach the company detail
 * screen. Finally it cancels the search and expects the keyword in the history list. The rows and
 * idOf helpers read the list's company rows and look ids up in the server's JSON data.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.newreviewsandroid.ui.activity.SearcherCompanyActivity;
import com.weltania.newreviewsandroid.ui.activity.WebViewActivity;
import com.weltania.newreviewsandroid.ui.adapter.CreditAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The credit check of a company from the home tab's credit button. */
@RunWith(RobolectricTestRunner.class)
public class CreditFragmentTest {

    /**
     * Built again for each test method, since JUnit makes a new instance per test; idOf reads its
     * data afterwards.
     */
    private final AppServer server = AppServer.start();
    /**
     * Used both to wait for an activity of a given class, whose return is cast to that class, and,
     * with null, to pause between polls.
     */
    private final AppHost host = new AppHost(null, false);

    @Test
    public void aCompanyNameFindsTheCompaniesWhoseReportShowsTheirRecordsAndIsKeptInTheHistory() throws Exception {
        // The home tab's fragment appears after login, so this polls up to 50 times, 100 ms apart,
        // until a HomeFragment has a view.
        ReviewsHomeActivity home = AppUser.logIn(host);
        View homeTab = null;
        for (int i = 0; i < 50 && homeTab == null; i++) {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) {
                    homeTab = f.getView();
                }
            }
            host.waitFor(null, 100);
        }
        homeTab.findViewById(R.id.credit).performClick();
        // The click opens the search screen; waitFor returns it within 3000 ms, and the extra 200
        // ms lets it finish setting up.
        SearcherCompanyActivity credit = (SearcherCompanyActivity) host.waitFor(SearcherCompanyActivity.class, 3000);
        host.waitFor(null, 200);

        EditText search = (EditText) credit.findViewById(R.id.search);
        search.setText("上海");
        // A down and an up event together make one full Enter press, which submits the keyword.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView list = (ListView) credit.findViewById(R.id.search_result_list);
        // Results arrive from the server asynchronously, so this polls until at least two company
        // rows are laid out, or 50 tries pass.
        for (int i = 0; i < 50 && rows(list).size() < 2; i++) {
            host.waitFor(null, 100);
        }
        List<View> rows = rows(list);
        // The header carries the result count in parentheses; here it is 2, matching the two rows
        // checked next.
        assertEquals("搜索结果(2)", ((TextView) credit.findViewById(R.id.search_result_txt)).getText().toString());
        assertEquals("上海东方物流有限公司", ((TextView) rows.get(0).findViewById(R.id.company_name)).getText().toString());
        assertEquals("上海远航医疗器械有限公司", ((TextView) rows.get(1).findViewById(R.id.company_name)).getText().toString());

        // Its button opens the company's credit report, which lists its records.
        rows.get(0).findViewById(R.id.follow).performClick();
        WebViewActivity report = (WebViewActivity) host.waitFor(WebViewActivity.class, 3000);
        assertEquals("信用报告", ((TextView) report.findViewById(R.id.title_text)).getText().toString());
        // Robolectric's WebView shadow records the last URL loaded rather than rendering it, so
        // the test fetches that URL itself.
        String url = shadowOf((WebView) report.findViewById(R.id.web_view)).getLastLoadedUrl();
        InputStream in = new URL(url).openStream();
        // The \A delimiter matches only the start of input, so Scanner returns the whole stream as
        // one token: the full page as UTF-8.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The page is the failure message, so a mismatch prints what was served.
        assertTrue(page, page.contains("上海东方物流有限公司") && page.contains("行政处罚：超限运输，罚款2000元"));
        report.finish();
        // Finishing the report must bring the search screen back to the front before the next
        // click.
        host.waitFor(SearcherCompanyActivity.class, 1000);

        // The row opens the company's page.
        list.performItemClick(rows.get(1), list.getPositionForView(rows.get(1)), 0);
        // The detail screen's company_id extra must equal the id the server holds for that company
        // name.
        assertEquals(idOf("companies", "companyname", "上海远航医疗器械有限公司"), host.waitFor(CompanyDetailActivity.class, 3000).getIntent().getStringExtra("company_id"));
        host.front().finish();
        host.waitFor(SearcherCompanyActivity.class, 1000);

        // Cancel shows the history with the word searched.
        credit.findViewById(R.id.cencel).performClick();
        host.waitFor(null, 200);
        assertEquals(View.VISIBLE, credit.findViewById(R.id.search_history).getVisibility());
        Object first = ((ListView) credit.findViewById(R.id.search_history_list)).getAdapter().getItem(0);
        // The first history entry must be the keyword searched above.
        assertEquals("上海", ((SearchHistoryItemModel) first).getSearchkey());
    }

    /** The company rows the list shows (its pull header and footer left out). */
    private static List<View> rows(ListView list) {
        // A ListView's children are only its laid-out views, header and footer included; only
        // those tagged with a CreditAdapter.FindHolder count as rows, so an empty list gives an
        // empty result.
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof CreditAdapter.FindHolder) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The id the server stand-in holds for the named row of key (users, companies). */
    private String idOf(String key, String nameField, String name) {
        // Names are compared exactly and the first match wins.
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (name.equals(o.get(nameField).getAsString())) {
                // The id field depends on key: "userid" for users, "companyid" for anything else.
                return o.get(key.equals("users") ? "userid" : "companyid").getAsString();
            }
        }
        // null when no entry carries the name, which then fails the caller's assertEquals.
        return null;
    }
}
