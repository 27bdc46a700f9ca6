/*
 * Exercises the personal centre tab against the server's JSON data. It seeds follow records, logs
 * in, publishes a show through the show feed, then opens the centre and checks its profile text
 * and counts. From there it opens the concern list and the share list, deletes the share through
 * the row's popup menu, and checks the show is gone from the server and the count is back to 0.
 * The public centre helper polls the home activity's fragments for the centre's view, and
 * waitForRows also lays a list out so its rows exist as children.
 */
package com.weltania.newreviewsandroid.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.activity.MyConcernActivity;
import com.weltania.newreviewsandroid.ui.activity.MyShareListActivity;
import com.weltania.newreviewsandroid.ui.activity.PublishShowActivity;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;
import com.weltania.newreviewsandroid.ui.activity.ShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** My centre's counts, the people I follow, my published show among my shares, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void centreCountsFollowsAndMyPublishedShowComeFromTheServerAndADeletedShareIsGone() {
        // 张明 (1001) follows 王强 and 北京华信, and 李娜 follows him.
        JsonArray follows = server.data.getAsJsonArray("follows");
        // Seeded before login, so the centre's first load already sees these records; each is a
        // userid, a type and a followed id.
        follows.add(JsonParser.parseString("{\"userid\":\"1001\",\"type\":\"0\",\"id\":\"1003\"}"));
        follows.add(JsonParser.parseString("{\"userid\":\"1001\",\"type\":\"1\",\"id\":\"2004\"}"));
        follows.add(JsonParser.parseString("{\"userid\":\"1002\",\"type\":\"0\",\"id\":\"1001\"}"));

        // He publishes a show from the show feed.
        ReviewsHomeActivity home = AppUser.logIn(host);
        // The show entry exists only once the home layout is built; this polls for up to about 5
        // s.
        for (int i = 0; i < 50 && home.findViewById(R.id.show) == null; i++) {
            host.waitFor(null, 100);
        }
        home.findViewById(R.id.show).performClick();
        Activity feed = host.waitFor(ShowActivity.class, 3000);
        // The feed's rightView opens the publish screen.
        feed.findViewById(R.id.rightView).performClick();
        Activity publish = host.waitFor(PublishShowActivity.class, 3000);
        ((EditText) publish.findViewById(R.id.edit_content)).setText("周末去了千岛湖。");
        publish.findViewById(R.id.text_submit).performClick();
        host.waitFor(ShowActivity.class, 3000);
        // Submitting returns to the feed, and going back from it returns to home before the tab
        // switch.
        feed.onBackPressed();
        host.waitFor(ReviewsHomeActivity.class, 3000);
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        View centre = centre(host, home);
        // Waits for the share count to reach 1, the show just published, before the other fields
        // are read.
        waitForText(centre, R.id.text_share_count, "1");
        // call_what holds the nickname followed by two spaces, a slash and two spaces.
        assertEquals("张明  /  ", text(centre, R.id.call_what));
        assertEquals("产品经理", text(centre, R.id.post_what));
        assertEquals("杭州云帆科技有限公司", text(centre, R.id.text_company));
        assertEquals("1", text(centre, R.id.text_attention));
        assertEquals("1", text(centre, R.id.fans_count));
        assertEquals("1", text(centre, R.id.text_record));

        centre.findViewById(R.id.layout_attention).performClick();
        Activity concern = host.waitFor(MyConcernActivity.class, 3000);
        ListView people = (ListView) concern.findViewById(R.id.list);
        waitForRows(people, 1);
        // Child index headerCount is the first data row; it exists only because waitForRows laid
        // the list out.
        assertEquals("王强", text(people.getChildAt(people.getHeaderViewsCount()), R.id.username));
        concern.onBackPressed();

        centre.findViewById(R.id.layout_share).performClick();
        Activity shares = host.waitFor(MyShareListActivity.class, 3000);
        ListView mine = (ListView) shares.findViewById(R.id.my_realshare_listview);
        waitForRows(mine, 1);
        View row = mine.getChildAt(mine.getHeaderViewsCount());
        assertEquals("周末去了千岛湖。", text(row, R.id.text));
        row.findViewById(R.id.img_more).performClick();
        // The menu is a PopupWindow outside the row's hierarchy, so it is taken from the
        // application shadow as the latest popup shown.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.text_delete).performClick();
        waitForRows(mine, 0);
        // After the delete, no show in the server data may still belong to user 1001.
        for (JsonElement show : server.data.getAsJsonArray("shows")) {
            assertFalse("1001".equals(((JsonObject) show).get("userid").getAsString()));
        }
        shares.onBackPressed();
        // Coming back to the centre must bring the share count down to 0.
        waitForText(centre, R.id.text_share_count, "0");
    }

    /** The home screen's "me" tab, once it is there. */
    public static View centre(AppHost host, ReviewsHomeActivity home) {
        // 50 polls of 100 ms; only a PersonalCenterFragment that already has a view counts, and an
        // AssertionError ends the test if none appears.
        for (int i = 0; i < 50; i++) {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonalCenterFragment && f.getView() != null) {
                    return f.getView();
                }
            }
            host.waitFor(null, 100);
        }
        throw new AssertionError("no centre");
    }

    private void waitForText(View in, int id, String text) {
        for (int i = 0; i < 50 && !text.equals(text(in, id)); i++) {
            host.waitFor(null, 100);
        }
        assertEquals(text, text(in, id));
    }

    private void waitForRows(ListView list, int rows) {
        // Data rows are the adapter count minus headers and footers; the wait is for an exact
        // match, so 0 works as a target too.
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != rows; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(rows, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Measuring and laying the list out at an exact 720x1280 makes it create child views for
        // its rows, which the callers' getChildAt relies on.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
