package com.weltania.chat.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.ui.activity.CityTagActivity;
import com.weltania.chat.ui.activity.FilterActivity;
import com.weltania.chat.ui.activity.FirstFilterLabelActivity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The earlier version's business discovery tab, filtered by label and city. This version's home
 * has no place for the tab, so a bare support FragmentActivity hosts it here, as the earlier
 * home did; FilterActivity's result comes back to it through the host.
 */
@RunWith(RobolectricTestRunner.class)
public class WeltaniaFragmentTest {

    /**
     * serverUser reads and edits this server's data in place, both to set up the user and to check
     * what the app saved.
     */
    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void aLabelAndACityChosenInTheFilterListTheMatchingUsers() {
        // Set before login, so whatever the app loads after login already carries this value.
        serverUser().addProperty("isfirstfilter", 1);
        AppUser.logIn(host, AppUser.OTHER_PHONE, AppUser.OTHER_PASSWORD);
        // The cast holds only because the intent names FragmentActivity itself; start builds
        // whatever class the component names.
        FragmentActivity home = (FragmentActivity) host.start(new Intent(host.front(), FragmentActivity.class));
        WeltaniaFragment discovery = new WeltaniaFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();
        View tab = discovery.getView();
        waitForText(tab, R.id.add_filter_tip_text, "可能带来商机的0人");

        // The first filter asks for a kind of partner first; 上游 opens the labels to pick.
        tab.findViewById(R.id.filter_textView).performClick();
        // With a null class this only runs the looper for 300 ms, so the dialog is up before
        // getLatestDialog reads it.
        host.waitFor(null, 300);
        View kinds = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // shown fails unless the text is visible, so these two lines check the other kinds are
        // offered without tapping them.
        AppHost.shown(kinds, "下游");
        AppHost.shown(kinds, "竞争");
        AppHost.tap(AppHost.shown(kinds, "上游"));
        // finish only marks the activity finishing; the next step removes it and resumes the host
        // activity.
        host.waitFor(FirstFilterLabelActivity.class, 3000).finish();
        host.waitFor(null, 300);

        tab.findViewById(R.id.filter_textView).performClick();
        Activity filter = host.waitFor(FilterActivity.class, 3000);
        ViewGroup groups = (ViewGroup) filter.findViewById(R.id.contentView);
        // The last child of a group's layout_label holds that group's add button.
        ViewGroup upstream = (ViewGroup) groups.getChildAt(0).findViewById(R.id.layout_label);
        upstream.getChildAt(upstream.getChildCount() - 1).findViewById(R.id.layout_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.editText)).setText("芯片");
        add.findViewById(R.id.ok).performClick();

        // Group 3 holds the cities; its add button starts CityTagActivity rather than a dialog.
        ViewGroup cities = (ViewGroup) groups.getChildAt(3).findViewById(R.id.layout_label);
        cities.getChildAt(cities.getChildCount() - 1).findViewById(R.id.layout_add).performClick();
        Activity cityList = host.waitFor(CityTagActivity.class, 3000);
        ListView list = (ListView) cityList.findViewById(R.id.list);
        waitForRows(list);
        tapCity(list, "上海市");
        tapCity(list, "杭州市");
        cityList.findViewById(R.id.right_text).performClick();
        // filter still points at this same instance, so the return value is not kept.
        host.waitFor(FilterActivity.class, 3000);

        filter.findViewById(R.id.title_view_right_text).performClick();
        waitForText(tab, R.id.add_filter_tip_text, "可能带来商机的3人");
        ListView people = (ListView) tab.findViewById(R.id.recommend_xlistview);
        List<String> names = new ArrayList<String>();
        // Indices run from the header count to the count minus footers; with 1 header, 3 people
        // and 1 footer the count is 5 and i runs 1 to 3.
        for (int i = people.getHeaderViewsCount(); i < people.getAdapter().getCount() - people.getFooterViewsCount(); i++) {
            names.add(((TextView) people.getAdapter().getView(i, null, people).findViewById(R.id.name)).getText().toString());
        }
        assertEquals("[张明, 郑凯, 何军]", names.toString());
        assertTrue("the new label and city were saved", serverLabels().containsAll(java.util.Arrays.asList("芯片", "杭州市")));
        assertTrue("the city left out was dropped", !serverLabels().contains("上海市"));
    }

    /**
     * Rows built by getView are not attached to the list, so the click reaches the row's listener
     * directly; the first row whose name matches wins.
     */
    private void tapCity(ListView list, String city) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (city.equals(((TextView) row.findViewById(R.id.text_city_name)).getText().toString())) {
                row.findViewById(R.id.layout_click).performClick();
                return;
            }
        }
        throw new AssertionError(city + " not listed");
    }

    /**
     * Returns quietly on the 5 s timeout, leaving tapCity to fail with a clear message.
     */
    private void waitForRows(ListView list) {
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 0
                && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
    }

    /**
     * Polls about every 100 ms for up to 8 s, then asserts once, so a timeout reports the last
     * text seen.
     */
    private void waitForText(View root, int id, String expected) {
        long end = System.currentTimeMillis() + 8000;
        while (!expected.equals(((TextView) root.findViewById(id)).getText().toString()) && System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
        }
        assertEquals(expected, ((TextView) root.findViewById(id)).getText().toString());
    }

    /**
     * Flattens each group's labelsitems into one list in order; duplicates are kept.
     */
    private List<String> serverLabels() {
        List<String> names = new ArrayList<String>();
        for (JsonElement group : serverUser().getAsJsonArray("labels")) {
            for (JsonElement label : group.getAsJsonObject().getAsJsonArray("labelsitems")) {
                names.add(label.getAsJsonObject().get("labelname").getAsString());
            }
        }
        return names;
    }

    /**
     * Returns the live object from server.data, so edits made to it change what the server serves.
     */
    private JsonObject serverUser() {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (AppUser.OTHER_USERID.equals(user.getAsJsonObject().get("userid").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + AppUser.OTHER_USERID);
    }
}
