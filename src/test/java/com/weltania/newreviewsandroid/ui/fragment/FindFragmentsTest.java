package com.weltania.newreviewsandroid.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.activity.CompanyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nearby companies and people. Nothing of this version hosts them, so a bare support
 * FragmentActivity does, as a pager's page would.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentsTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void eachListsTheServersRowsPageByPage_followAllFollowsEveryRow_aRowOpensItsPage() {
        AppUser.logIn(host);

        // The 12 companies, 10 on the first page; 全部关注 follows each; a row opens the company.
        ListView list = listPageByPageAndFollowAll(new FindCompanyFragment(), "附近的企业(12)", 12, "1", R.drawable.ic_collect);
        AppHost.tap(AppHost.shown(list, "杭州云帆科技有限公司"));
        Activity company = host.waitFor(CompanyDetailActivity.class, 3000);
        assertEquals("2001", company.getIntent().getStringExtra("company_id"));
        company.finish();
        host.waitFor(null, 500);

        // The 15 other users; the same, and a row opens that person's profile.
        list = listPageByPageAndFollowAll(new FindPersonFragment(), "附近的朋友(15)", 15, "0", R.drawable.follow_cencel);
        AppHost.tap(AppHost.shown(list, "李娜"));
        Activity profile = host.waitFor(FriendsProfileForAcitity.class, 3000);
        assertEquals(AppUser.OTHER_USERID, profile.getIntent().getStringExtra("friendid"));
    }

    /**
     * Hosts the fragment; its header and first page of 10 show, paging on brings all rows, and
     * 全部关注 has the server hold a follow (of the type) of each and each row show the icon.
     */
    private ListView listPageByPageAndFollowAll(Fragment fragment, String header, int all, String type, int icon) {
        FragmentActivity home = (FragmentActivity) host.start(new Intent(host.front(), FragmentActivity.class));
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // What a pager does when the resumed page comes to the front; the home screen has located.
        fragment.setUserVisibleHint(true);
        host.waitFor(null, 1000);
        View page = fragment.getView();
        ListView list = (ListView) page.findViewById(R.id.list);
        assertEquals(header, ((TextView) page.findViewById(R.id.near)).getText().toString());
        assertEquals(10, rows(list));
        page.findViewById(R.id.xlistview_footer_content).performClick();
        host.waitFor(null, 1000);
        assertEquals(all, rows(list));
        page.findViewById(R.id.all_follow).performClick();
        host.waitFor(null, 1000);
        assertEquals(all, followed(type).size());
        assertEachRowShows(list, icon);
        return list;
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The ids that the logged-in user follows, of the given type ("0" people, "1" companies). */
    private Set<String> followed(String type) {
        Set<String> ids = new HashSet<String>();
        for (JsonElement e : server.data.getAsJsonArray("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (AppUser.USERID.equals(follow.get("userid").getAsString()) && type.equals(follow.get("type").getAsString())) {
                ids.add(follow.get("id").getAsString());
            }
        }
        return ids;
    }

    private static void assertEachRowShows(ListView list, int icon) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ImageView follow = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.follow);
            assertEquals(icon, shadowOf(follow.getDrawable()).getCreatedFromResId());
        }
    }
}
