/*
 * Opens the company check list filtered by a keyword and checks its paging: 20 rows first, then 24
 * after the footer loads more. The first company's detail is then opened. Its employee count is
 * compared with the number of server users carrying company id 2001, and its reports row opens a
 * list of three reports. Each wait helper polls every 100 ms for up to 5 s and then asserts, so a
 * timeout fails with the last value seen.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The earlier version's company background check: the list pages, a company's detail and reports open. */
@RunWith(RobolectricTestRunner.class)
public class SurveyCompanyListactivtyTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void companiesPageInTwentiesAndACompanyOpensItsCheckAndReports() {
        AppUser.logIn(host);
        // The "companyname" extra is the keyword the list is filtered by.
        Intent intent = new Intent(host.front(), SurveyCompanyListactivty.class).putExtra("companyname", "杭州");
        Activity list = host.start(intent);
        ListView companies = (ListView) list.findViewById(R.id.xlistview);
        waitForRows(companies, 20);
        // Tapping the footer loads the next page: 24 rows in total means a second page of 4.
        companies.findViewById(R.id.xlistview_footer_content).performClick();
        waitForRows(companies, 24);

        // Adapter positions include the header views, so the first company row sits at
        // getHeaderViewsCount().
        View first = companies.getAdapter().getView(companies.getHeaderViewsCount(), null, companies);
        assertEquals("杭州云帆科技有限公司", text(first, R.id.companyname));
        companies.performItemClick(first, companies.getHeaderViewsCount(), 0);
        Activity detail = host.waitFor(SurveyCompanyDetailActivity.class, 3000);
        assertNotNull(detail);
        // Waiting for the lawsuit count to read "0" is used as the signal that the detail data has
        // loaded.
        waitForText(detail, R.id.lawsuit_name, "0");
        assertTrue(text(detail, R.id.company_decription).startsWith("杭州云帆科技有限公司成立于"));
        // Expects the first company's id to be 2001 and its employee count to match the users the
        // server lists there.
        assertEquals(String.valueOf(usersAt("2001")), text(detail, R.id.otherperson_value));

        // A height above zero means the row was laid out and not hidden.
        assertTrue("the reports row shows", detail.findViewById(R.id.about_report_layout).getHeight() > 0);
        detail.findViewById(R.id.about_report_layout).performClick();
        Activity reports = host.waitFor(AboutReportActivity.class, 3000);
        assertNotNull(reports);
        waitForText(reports, R.id.top_tip_textView, "全部分类(3条)");
    }

    /** How many of the server's users work at the company. */
    private int usersAt(String companyid) {
        int n = 0;
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            // Adds one for each user whose companyid equals the given id.
            n += companyid.equals(user.getAsJsonObject().get("companyid").getAsString()) ? 1 : 0;
        }
        return n;
    }

    private void waitForRows(ListView list, int rows) {
        long end = System.currentTimeMillis() + 5000;
        // Waits for an exact match, not just at least that many rows; the assertion afterwards
        // reports the count reached if it never matched.
        while (rows(list) != rows && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        assertEquals(rows, rows(list));
    }

    private static int rows(ListView list) {
        // Counts only data rows: an adapter count of 22 with one header and one footer gives 20.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void waitForText(Activity screen, int id, String expected) {
        long end = System.currentTimeMillis() + 5000;
        // The text is read again on each pass, because the view's content changes when the data
        // arrives.
        while (!expected.equals(text(screen.getWindow().getDecorView(), id)) && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        assertEquals(expected, text(screen.getWindow().getDecorView(), id));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
