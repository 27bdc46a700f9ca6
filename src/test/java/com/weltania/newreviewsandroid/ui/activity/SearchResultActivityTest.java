package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.adapter.FindCompanyAdapter;
import com.weltania.newreviewsandroid.ui.fragment.SociallyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The industry-social page's link opens the companies of an industry; follow all or one. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * Snapshot taken at construction, before any click changes the follows; deepCopy keeps it
     * apart from the live array that the clicks modify.
     */
    private final JsonArray follows = server.data.getAsJsonArray("follows").deepCopy();

    @After
    public void restoreFollows() {
        // Puts the snapshot back under the same key, replacing whatever array the test left
        // behind.
        server.data.add("follows", follows);
    }

    @Test
    public void theIndustryLinkListsItsCompaniesAndFollowAllFollowsEveryOne() throws Exception {
        ReviewsHomeActivity home = AppUser.logIn(host);
        home.findViewById(R.id.linear_buiness_shejiao).performClick();
        // Gives the tab 500 ms to build its fragment and web view before it is searched.
        host.waitFor(null, 500);
        WebView web = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SociallyFragment) {
                web = (WebView) f.getView().findViewById(R.id.webview);
            }
        }
        View tab = (View) web.getParent();
        // The title bar must be under half the tab's height; in an 800-pixel tab, for example, a
        // title of 400 pixels or more fails.
        assertTrue("the title bar leaves room for the page", tab.findViewById(R.id.title).getHeight() < tab.getHeight() / 2);
        // The page the web view loaded, and the user tapping its link for the industry 互联网.
        InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream();
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        Matcher link = Pattern.compile("href=\"(weltania://[^\"]*)\">互联网<").matcher(page);
        assertTrue(page, link.find());
        // &amp; is unescaped because the href comes from raw HTML; the assertion requires
        // shouldOverrideUrlLoading to return true, meaning the app handles the link itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&")));

        SearchResultActivity result = (SearchResultActivity) host.waitFor(SearchResultActivity.class, 3000);
        ListView list = (ListView) result.findViewById(R.id.list);
        // Polls up to 50 × 100 ms until at least one company row is laid out.
        for (int i = 0; i < 50 && rows(list).isEmpty(); i++) {
            host.waitFor(null, 100);
        }
        assertEquals("搜索结果(1)", ((TextView) result.findViewById(R.id.search_result)).getText().toString());
        assertEquals(Arrays.asList("杭州云帆科技有限公司"), names(list));

        // "Follow all" follows every company listed; with all followed it says so and sends nothing.
        result.findViewById(R.id.all_follow).performClick();
        host.waitFor(null, 500);
        // With one company listed, follow-all must leave exactly that company's id among the
        // user's follows.
        assertEquals(Arrays.asList(idOf("companies", "companyname", "杭州云帆科技有限公司")), followed());
        // A second tap, with every listed company already followed, only shows the toast.
        result.findViewById(R.id.all_follow).performClick();
        assertEquals("已收藏全部", ShadowToast.getTextOfLatestToast());
        // A row's button follows or unfollows that company.
        rows(list).get(0).findViewById(R.id.follow).performClick();
        host.waitFor(null, 500);
        assertEquals(new ArrayList<String>(), followed());
    }

    /** The companies user 1001 follows on the server, sorted. */
    private List<String> followed() {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : server.data.getAsJsonArray("follows")) {
            JsonObject follow = e.getAsJsonObject();
            // A follow counts only when its userid is AppUser.USERID and its type is "1"; the ids
            // are sorted so the comparison ignores the order the server stores them in.
            if (AppUser.USERID.equals(follow.get("userid").getAsString()) && "1".equals(follow.get("type").getAsString())) {
                ids.add(follow.get("id").getAsString());
            }
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    private static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children tagged with a FindHolder count as company rows, which leaves other
            // children of the list out.
            if (list.getChildAt(i).getTag() instanceof FindCompanyAdapter.FindHolder) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.company_name)).getText().toString());
        }
        return names;
    }

    /** The id the server stand-in holds for the named row of key (users, companies). */
    private String idOf(String key, String nameField, String name) {
        // Same lookup as in the search test: the first matching row's userid for users, its
        // companyid otherwise, or null when none matches.
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (name.equals(o.get(nameField).getAsString())) {
                return o.get(key.equals("users") ? "userid" : "companyid").getAsString();
            }
        }
        return null;
    }
}
