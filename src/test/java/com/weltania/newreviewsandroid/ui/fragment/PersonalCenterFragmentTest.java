package com.weltania.newreviewsandroid.ui.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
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
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: my centre's counts, the people I follow, my shares and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void centreCountsFollowsAndSharesComeFromTheServerAndADeletedShareIsGone() {
        // 张明 (1001) follows 王强 and 北京华信, 李娜 follows him, and he has posted one show.
        JsonArray follows = server.data.getAsJsonArray("follows");
        follows.add(JsonParser.parseString("{\"userid\":\"1001\",\"type\":\"0\",\"id\":\"1003\"}"));
        follows.add(JsonParser.parseString("{\"userid\":\"1001\",\"type\":\"1\",\"id\":\"2004\"}"));
        follows.add(JsonParser.parseString("{\"userid\":\"1002\",\"type\":\"0\",\"id\":\"1001\"}"));
        server.data.getAsJsonArray("shows").add(JsonParser.parseString("{\"showid\":\"120\",\"userid\":\"1001\","
                + "\"userstatus\":\"0\",\"companyid\":\"2001\",\"type\":\"1\",\"showtitle\":\"团建\",\"showpostfix\":"
                + "\"周末去了千岛湖。\",\"publishtime\":\"2016-05-26 09:00\",\"showimagelist\":[],\"likes\":[],\"commitcount\":0}"));

        ReviewsHomeActivity home = AppUser.logIn(host);
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        View centre = centre(home);
        waitForText(centre, R.id.text_share_count, "1");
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
        assertEquals("王强", text(people.getChildAt(people.getHeaderViewsCount()), R.id.username));
        concern.onBackPressed();

        centre.findViewById(R.id.layout_share).performClick();
        Activity shares = host.waitFor(MyShareListActivity.class, 3000);
        ListView mine = (ListView) shares.findViewById(R.id.my_realshare_listview);
        waitForRows(mine, 1);
        View row = mine.getChildAt(mine.getHeaderViewsCount());
        assertEquals("团建", text(row, R.id.share_title));
        row.findViewById(R.id.img_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(menu);
        menu.getContentView().findViewById(R.id.text_delete).performClick();
        waitForRows(mine, 0);
        for (JsonElement show : server.data.getAsJsonArray("shows")) {
            assertFalse("120".equals(((JsonObject) show).get("showid").getAsString()));
        }
        shares.onBackPressed();
        waitForText(centre, R.id.text_share_count, "0");
    }

    private View centre(ReviewsHomeActivity home) {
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
        for (int i = 0; i < 50 && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() != rows; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(rows, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
