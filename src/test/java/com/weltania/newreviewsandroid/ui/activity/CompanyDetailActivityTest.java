/*
 * Opens the second company in the home feed's company list for a logged-in user, then checks that
 * company's detail page: its header fields, the appeal dialog, the staff list, both dynamics tabs,
 * the follow button and the share dialog. The test runs against an in-process AppServer. It edits
 * that server's JSON data before opening the page and reads the "follows" array after each follow
 * toggle. The page loads asynchronously, so the helpers poll host.waitFor in 100 ms steps for a
 * bounded number of tries. They then return whatever is on screen, and the next assertion reports
 * any mismatch.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A company's page, opened from a company row of the home feed. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * JUnit creates a new instance for each test, so this deep copy is taken before the test body
     * changes anything.
     */
    private final JsonObject seed = server.data.deepCopy();

    /** Puts back the server's data as the test found it. */
    @After
    public void restoreServer() {
        // Re-adding each key replaces the changed value with its snapshot. Only keys that were
        // present at the start are restored, so a key the test adds would remain.
        for (String key : seed.keySet()) {
            server.data.add(key, seed.get(key));
        }
    }

    @Test
    public void showsInfoStaffAndDynamicsAndFollowingChangesTheButtonAndTheServer() {
        // This edits the live server record of the other user before the page loads. The appeal
        // dialog asserted below depends on that record.
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (AppUser.OTHER_USERID.equals(user.getAsJsonObject().get("userid").getAsString())) {
                user.getAsJsonObject().addProperty("claim", 3);
            }
        }
        CompanyDetailActivity page = openSecondHotCompany();
        assertEquals("上海东方物流有限公司", text(page, R.id.company_name));
        assertEquals("2人收藏", text(page, R.id.collectCount));
        assertEquals("物流", text(page, R.id.industry_content));
        assertEquals("上海市浦东新区张杨路 1200 号", text(page, R.id.address_content));

        // Claimed by 李娜 (her claim passed): the appeal says so and offers the service line.
        assertEquals(View.VISIBLE, page.findViewById(R.id.appeal).getVisibility());
        page.findViewById(R.id.appeal).performClick();
        // The appeal dialog is not open straight after the click, so the test waits 300 ms before
        // reading the latest dialog.
        host.waitFor(null, 300);
        View appeal = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppHost.shown(appeal, "该企业已被认领。如有异议，请联系客服申诉。");
        // Tapping the service line opens a second dialog, so the next getLatestDialog returns the
        // call dialog, not the appeal dialog.
        AppHost.tap(AppHost.shown(appeal, "联系客服"));
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", ((TextView) call.findViewById(R.id.call_number)).getText().toString());
        call.findViewById(R.id.call_cancel).performClick();

        page.findViewById(R.id.company_person).performClick();
        // waitForText returns the current text even when it never matches, so on a timeout the
        // assertion shows the actual count.
        assertEquals("共2人", waitForText(page, R.id.count, "共2人"));
        assertEquals(names("李娜", "陈静"), rowTexts(page, ListView.class, R.id.username));

        page.findViewById(R.id.company_dynamic).performClick();
        assertEquals(names("新仓库启用"), rowTexts(page, RecyclerView.class, R.id.share_title));
        page.findViewById(R.id.person_dynamic).performClick();
        assertEquals(names("技术分享", "物流旺季"), rowTexts(page, RecyclerView.class, R.id.share_title));

        // Waiting 500 ms after returning to the company tab lets any reload finish. The assertion
        // then proves the list still holds its single item, not a repeated copy.
        page.findViewById(R.id.company_dynamic).performClick();
        host.waitFor(null, 500);
        assertEquals("back on the tab, once", names("新仓库启用"), rowTexts(page, RecyclerView.class, R.id.share_title));
        page.findViewById(R.id.collect).performClick();
        waitForText(page, R.id.collectCount, "3人收藏");
        // getCreatedFromResId tells which drawable resource the menu icon was built from, so the
        // filled and empty icons can be told apart.
        assertEquals(R.drawable.company_collect, shadowOf(collectIcon(page)).getCreatedFromResId());
        // The follow must also reach the server: "2002" is the company id this test expects the
        // opened company to have.
        assertTrue(follows("2002"));
        page.findViewById(R.id.collect).performClick();
        waitForText(page, R.id.collectCount, "2人收藏");
        assertEquals(R.drawable.company_collect_un, shadowOf(collectIcon(page)).getCreatedFromResId());
        assertFalse(follows("2002"));

        page.findViewById(R.id.share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        // The share dialog must close once a share target is picked.
        share.findViewById(R.id.weixin_btn).performClick();
        assertFalse(share.isShowing());
    }

    private CompanyDetailActivity openSecondHotCompany() {
        ReviewsHomeActivity home = AppUser.logIn(host);
        ViewGroup rows = null;
        for (int i = 0; i < 100 && (rows == null || rows.getChildCount() < 2); i++) {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.getView() != null) {
                    // find searches from company_list downward, so the list is found whether it is
                    // that view itself or nested inside it.
                    rows = (ViewGroup) find(f.getView().findViewById(R.id.company_list), RecyclerView.class);
                }
            }
            host.waitFor(null, 100);
        }
        rows.getChildAt(1).findViewById(R.id.company_name).performClick();
        CompanyDetailActivity page = (CompanyDetailActivity) host.waitFor(CompanyDetailActivity.class, 3000);
        waitForText(page, R.id.company_name, "上海东方物流有限公司");
        return page;
    }

    private static Drawable collectIcon(CompanyDetailActivity page) {
        // The collect control is an action-menu item view, so its icon comes from the MenuItem
        // behind it, not from a child ImageView.
        return ((ActionMenuItemView) page.findViewById(R.id.collect)).getItemData().getIcon();
    }

    /**
     * Returns true if the server's "follows" array has an entry with the logged-in user's id, type
     * "1" and the given company id. All three fields are compared as strings.
     */
    private boolean follows(String company) {
        for (JsonElement e : server.data.getAsJsonArray("follows")) {
            JsonObject follow = e.getAsJsonObject();
            if (AppUser.USERID.equals(follow.get("userid").getAsString()) && "1".equals(follow.get("type").getAsString())
                    && company.equals(follow.get("id").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the field in the rows of the shown page's list, once it has rows. */
    private List<String> rowTexts(CompanyDetailActivity page, Class<? extends ViewGroup> type, int field) {
        List<String> texts = new ArrayList<String>();
        // Polls until at least one text is collected or 50 tries (about 5 s) pass. A list that
        // stays empty yields an empty result, and the first pass that finds rows decides which
        // rows are returned.
        for (int i = 0; i < 50 && texts.isEmpty(); i++) {
            host.waitFor(null, 100);
            ViewGroup list = (ViewGroup) find(shownPage(page), type);
            for (int r = 0; list != null && r < list.getChildCount(); r++) {
                View row = list.getChildAt(r).findViewById(field);
                // Rows whose field is missing or not shown are skipped, so hidden items do not
                // count.
                if (row != null && row.isShown()) {
                    texts.add(((TextView) row).getText().toString());
                }
            }
        }
        return texts;
    }

    /**
     * The pager hosts several fragments, some of them off screen. The shown page is the fragment
     * whose user-visible hint is set and whose view sits directly in the pager. If no fragment
     * qualifies, the method throws instead of returning null.
     */
    private static View shownPage(CompanyDetailActivity page) {
        ViewGroup pager = (ViewGroup) page.findViewById(R.id.viewpager);
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == pager) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private String waitForText(CompanyDetailActivity page, int id, String expected) {
        // Stops as soon as the text matches, or after 50 tries of 100 ms.
        for (int i = 0; i < 50 && !expected.equals(text(page, id)); i++) {
            host.waitFor(null, 100);
        }
        return text(page, id);
    }

    private static String text(CompanyDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> names(String... names) {
        List<String> list = new ArrayList<String>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order. It returns
     * the first match, or null if the subtree has none.
     */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
