/*
 * Starts the hot company screen through the host, waits for its first page of ten rows, then
 * scrolls to the end and waits for the rest of the seeded companies. The server records each form
 * it receives, so the test reads back the pageindex the screen asked for: "1" on the first load
 * and "2" after the scroll. The static helpers rows, waitForRows, layOut and seededNames are
 * shared with the logged-in variant of this test.
 */
package com.weltania.newreviewsandroid.hotcompany;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.weltania.host.AppHost;
import com.weltania.newreviewsandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The MVP copy of the hot company list, started as Android would: pages of hot companies. */
@RunWith(RobolectricTestRunner.class)
public class HotCompanyActivityOneTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void listsTheHotCompaniesAndLoadsTheNextPageAtTheEnd() {
        HotCompanyActivityOne screen = (HotCompanyActivityOne) host.start(
                new Intent(RuntimeEnvironment.getApplication(), HotCompanyActivityOne.class));
        // The view with this id is searched for the first RecyclerView at or under it, so the test
        // works whether the id sits on the list itself or on a container around it.
        RecyclerView list = rows(screen.findViewById(R.id.list));
        waitForRows(host, list, 10);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("1", server.lastForm("/api/JuCompanyInfo/GetHotCompanyListInfo").get("pageindex"));

        // Measuring and laying out the window gives the list a size, so it creates child rows to
        // read and has an end to scroll to.
        layOut(screen.getWindow().getDecorView());
        assertTrue(seededNames(server).contains(
                ((TextView) list.getChildAt(0).findViewById(R.id.company_name)).getText().toString()));
        // A scroll far longer than any content lands on the last row, which is what makes the
        // screen ask for the next page.
        list.scrollBy(0, 100000);
        // The expected total is every company the server holds, so the second page must bring all
        // the remaining rows.
        int all = server.data.getAsJsonArray("companies").size();
        waitForRows(host, list, all);
        assertEquals(all, list.getAdapter().getItemCount());
        assertEquals("2", server.lastForm("/api/JuCompanyInfo/GetHotCompanyListInfo").get("pageindex"));
    }

    /**
     * Collects each seeded company name, so the first row can be checked without depending on the
     * server's ordering.
     */
    static Set<String> seededNames(AppServer server) {
        Set<String> names = new HashSet<String>();
        for (JsonElement company : server.data.getAsJsonArray("companies")) {
            names.add(company.getAsJsonObject().get("companyname").getAsString());
        }
        return names;
    }

    /**
     * Depth-first search: the view itself if it is a RecyclerView, otherwise the first one found
     * among its children in order, or null when there is none; a view that is not a ViewGroup ends
     * the loop at once.
     */
    public static RecyclerView rows(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = rows(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void waitForRows(AppHost host, RecyclerView list, int n) {
        // Polls at most 50 times in 100 ms steps, about 5 s, and returns quietly if the count
        // never reaches n, leaving the caller's assertEquals to report the shortfall.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < n; i++) {
            host.waitFor(null, 100);
        }
    }

    static void layOut(View root) {
        // A fixed, exact 720x400 size makes the number of rows on screen the same on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 400);
    }
}
