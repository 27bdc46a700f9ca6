/*
 * Checks the home tab's three RecyclerView lists of companies, people and shows against the local
 * server's JSON data. A @Before step logs in, polls for the HomeFragment's view and waits for five
 * show rows; each test then reads rows through the home field. Taps on a row's follow or like
 * count are checked both on screen and in the server data through holds. The header's "more" links
 * open paged lists, which pages scrolls through until the server's whole array is shown. The
 * polling helpers retry in 100 ms steps instead of sleeping a fixed time.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.activity.HotCompanyActivity;
import com.weltania.newreviewsandroid.ui.activity.HotPersonActivity;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home tab's feed, its "more" lists, following a company and liking a show from their rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Built again for each test method, since JUnit makes a new instance per test.
     */
    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * The HomeFragment's root view, set in logIn; every row lookup below goes through it.
     */
    private View home;

    @Before
    public void logIn() {
        ReviewsHomeActivity activity = AppUser.logIn(host);
        // Up to 50 polls of 100 ms until a HomeFragment has a view; if several exist, the last one
        // seen is kept.
        for (int i = 0; i < 50 && home == null; i++) {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) {
                    home = f.getView();
                }
            }
            host.waitFor(null, 100);
        }
        // Waits for the feed to fill before any test reads it; waitForRows gives up without
        // failing, leaving the later assertions to fail.
        waitForRows(R.id.show_list, 5);
    }

    @Test
    public void listsHotCompaniesHotPeopleAndLatestShowsOfTheServer() {
        // Seed: 2004 has three followers, 2002 two, 2009 one; 1003 three, 1011 two, 1005 one.
        assertEquals("北京华信电子科技有限公司", text(R.id.company_list, 0, R.id.company_name));
        assertEquals("上海东方物流有限公司", text(R.id.company_list, 1, R.id.company_name));
        assertEquals("物流 | 上海市 | 500-999人", text(R.id.company_list, 1, R.id.company_info));
        // The collect field shows the follower count, 3 for the top company in the seed above.
        assertEquals("3", text(R.id.company_list, 0, R.id.collect));
        // Exactly three hot companies and three hot people are listed.
        assertEquals(3, rows(R.id.company_list).getChildCount());
        assertEquals("王强 | 技术总监", text(R.id.person_list, 0, R.id.name));
        assertEquals("徐磊 | 工程师", text(R.id.person_list, 1, R.id.name));
        assertEquals(3, rows(R.id.person_list).getChildCount());
        // Newest first: 李娜's show of 05-25, then 杨帆's of 05-24.
        assertEquals("技术分享", text(R.id.show_list, 0, R.id.share_title));
        assertEquals("李娜 | 销售经理", text(R.id.show_list, 0, R.id.name));
        assertEquals("招聘", text(R.id.show_list, 1, R.id.share_title));
    }

    @Test
    public void followingACompanyAndLikingAShowChangeTheServerAndTheRow() {
        // The first tap follows: the count goes from 3 to 4, and the server gains a follow of 2004
        // by the logged-in user. The second tap undoes both.
        rows(R.id.company_list).getChildAt(0).findViewById(R.id.collect).performClick();
        waitForText(R.id.company_list, R.id.collect, "4");
        assertTrue(holds("follows", "2004"));
        rows(R.id.company_list).getChildAt(0).findViewById(R.id.collect).performClick();
        waitForText(R.id.company_list, R.id.collect, "3");
        assertFalse(holds("follows", "2004"));

        // The like toggle works the same way on the newest show, id 106: likes go from 1 to 2 and
        // back, tracked in its likes array.
        rows(R.id.show_list).getChildAt(0).findViewById(R.id.like_count).performClick();
        waitForText(R.id.show_list, R.id.like_count, "2");
        assertTrue(holds("shows", "106"));
        rows(R.id.show_list).getChildAt(0).findViewById(R.id.like_count).performClick();
        waitForText(R.id.show_list, R.id.like_count, "1");
        assertFalse(holds("shows", "106"));
    }

    @Test
    public void moreOpensTheHotCompaniesAndTheHotPeoplePagedByTen() {
        // A company row holds a view of the same id as the header's "more", R.id.person.
        textView(home, R.id.company).performClick();
        // The expected last row is the server's last stored company, read before paging starts.
        JsonObject company = last("companies");
        pages(host.waitFor(HotCompanyActivity.class, 3000), R.id.list, "companies", R.id.company_name,
                company.get("companyname").getAsString());
        // Closing the list must bring home back before the people "more" is tapped.
        host.front().finish();
        host.waitFor(ReviewsHomeActivity.class, 1000);
        textView(home, R.id.person).performClick();
        JsonObject user = last("users");
        pages(host.waitFor(HotPersonActivity.class, 3000), R.id.person_list, "users", R.id.name,
                user.get("nickname").getAsString() + " | " + user.get("jobposition").getAsString());
    }

    /**
     * The first page holds ten rows; scrolling to the last loads the rest of what the server holds,
     * ending with its last stored entry (unfollowed, so last of the hot list too).
     */
    private void pages(Activity list, int id, String key, int field, String last) {
        // Takes the first RecyclerView found depth-first inside the view of that id, whatever its
        // own id is.
        RecyclerView rows = (RecyclerView) find(list.findViewById(id), RecyclerView.class, View.NO_ID);
        // Two rounds. The first waits for 10 items; the second, after a scroll past the end asks
        // for more, waits until the count equals the server array's size, e.g. 10 then 15 for a
        // 15-entry array.
        for (int n : new int[]{10, server.data.getAsJsonArray(key).size()}) {
            for (int i = 0; i < 50 && rows.getAdapter().getItemCount() < n; i++) {
                host.waitFor(null, 100);
            }
            assertEquals(n, rows.getAdapter().getItemCount());
            rows.scrollBy(0, 100000);
        }
        // Lets the last scroll settle so the last laid-out child is the list's final item.
        host.waitFor(null, 300);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(last, ((TextView) row.findViewById(field)).getText().toString());
    }

    private JsonObject last(String key) {
        JsonArray all = server.data.getAsJsonArray(key);
        // An empty array makes this throw.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    private static TextView textView(View view, int id) {
        return (TextView) find(view, TextView.class, id);
    }

    private static View find(View view, Class<? extends View> type, int id) {
        // A view matches when it is of the given type and, unless id is View.NO_ID, has that id;
        // children are searched in order, and the first match is returned.
        if (type.isInstance(view) && (id == View.NO_ID || view.getId() == id)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, id);
            if (found != null) {
                return found;
            }
        }
        // null when nothing in the subtree matches.
        return null;
    }

    /** Whether the server holds user 1001 following company id, or among the likes of show id. */
    private boolean holds(String key, String id) {
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            // A follow counts only when both the followed id and the logged-in user match.
            if (key.equals("follows") && o.get("id").getAsString().equals(id)
                    && o.get("userid").getAsString().equals(AppUser.USERID)) {
                return true;
            }
            if (key.equals("shows") && o.get("showid").getAsString().equals(id)) {
                // The first show with that id decides, by whether its likes array holds the user
                // id as a JSON string.
                return o.getAsJsonArray("likes").contains(new JsonPrimitive(AppUser.USERID));
            }
        }
        return false;
    }

    private RecyclerView rows(int list) {
        return (RecyclerView) home.findViewById(list);
    }

    private String text(int list, int row, int view) {
        // Row is a child index among the laid-out views, not an adapter position.
        return ((TextView) rows(list).getChildAt(row).findViewById(view)).getText().toString();
    }

    private void waitForRows(int list, int n) {
        // Up to 100 polls of 100 ms; it asserts nothing itself.
        for (int i = 0; i < 100 && rows(list).getChildCount() < n; i++) {
            host.waitFor(null, 100);
        }
    }

    private void waitForText(int list, int view, String expected) {
        // Checks row 0 only, then asserts, so a timeout fails showing the last text seen.
        for (int i = 0; i < 50 && !expected.equals(text(list, 0, view)); i++) {
            host.waitFor(null, 100);
        }
        assertEquals(expected, text(list, 0, view));
    }
}
