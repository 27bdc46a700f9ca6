package com.weltania.newreviewsandroid.ui.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The show feed's three lists, and liking a show in them. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    /** The seeded user 李娜 (1002, 上海), who follows 王强 (1003). */
    @Test
    public void listsNearbyFollowedAndAnonymousShows_aLikeCountsOnce() {
        ShowActivity show = open(host, AppUser.OTHER_PHONE, AppUser.OTHER_PASSWORD);
        // Nearby: the shows of people in 上海, newest first, and 上海东方物流's own; 王强 is in 杭州.
        assertEquals(Arrays.asList("李娜", "周杰", "陈静", "上海东方物流有限公司"), names(list(host, show, 1)));
        // Liking the first (her own, one like) raises it to 2; a second tap takes the like back.
        like(list(host, show, 1), "2");
        assertTrue(likedBy("shows", "106", AppUser.OTHER_USERID));
        like(list(host, show, 1), "1");
        assertFalse(likedBy("shows", "106", AppUser.OTHER_USERID));

        show.findViewById(R.id.btn_attention).performClick();
        assertEquals(Arrays.asList("王强"), names(list(host, show, 2)));

        show.findViewById(R.id.btn_anonymous).performClick();
        ListView anonymous = list(host, show, 3);
        assertEquals(Arrays.asList("快乐的鲸鱼", "深夜的咖啡", "路过的猫"), names(anonymous));
        // 快乐的鲸鱼's show has her like: a tap takes it back, the next gives it again.
        like(anonymous, "1");
        assertFalse(likedBy("anonymousshows", "403", AppUser.OTHER_USERID));
        like(anonymous, "2");
        assertTrue(likedBy("anonymousshows", "403", AppUser.OTHER_USERID));
    }

    /** Logs the user in, taps the home tab's "show" button and returns the feed. */
    static ShowActivity open(AppHost host, String phone, String password) {
        ReviewsHomeActivity home = AppUser.logIn(host, phone, password);
        for (int i = 0; i < 50 && home.findViewById(R.id.show) == null; i++) {
            host.waitFor(null, 100);
        }
        home.findViewById(R.id.show).performClick();
        return (ShowActivity) host.waitFor(ShowActivity.class, 3000);
    }

    /** The list of the page of the given type (1 nearby, 2 followed, 3 anonymous), once loaded. */
    static ListView list(AppHost host, ShowActivity show, int type) {
        ListView list = null;
        for (Fragment f : show.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                list = (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        for (int i = 0; i < 50 && rows(list).getCount() == 0; i++) {
            host.waitFor(null, 100);
        }
        host.waitFor(null, 100);
        return list;
    }

    static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The name each row shows, top to bottom. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows(list).getCount(); i++) {
            View row = rows(list).getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.share_user_nickname)).getText().toString());
        }
        return names;
    }

    /** Taps the like count of the first row and waits until it shows the count given. */
    private void like(ListView list, String count) {
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.like_count).performClick();
        waitForLikes(list, count);
    }

    private void waitForLikes(ListView list, String count) {
        TextView likes = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.like_count);
        for (int i = 0; i < 50 && !count.equals(likes.getText().toString()); i++) {
            host.waitFor(null, 100);
        }
        assertEquals(count, likes.getText().toString());
    }

    private boolean likedBy(String key, String showid, String userid) {
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            JsonObject show = e.getAsJsonObject();
            if (showid.equals(show.get("showid").getAsString())) {
                return show.getAsJsonArray("likes").contains(new JsonPrimitive(userid));
            }
        }
        throw new AssertionError("no show " + showid);
    }
}
