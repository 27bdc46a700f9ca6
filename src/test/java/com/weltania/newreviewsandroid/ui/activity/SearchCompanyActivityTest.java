/*
 * Drives the company-and-people search screen end to end under Robolectric. The @Before method
 * logs in, opens search from the home tab's search button and keeps the key box. Each test then
 * types into that box and presses Enter, and reads the result lists, the title count and the
 * history list. Helpers poll with host.waitFor because results arrive asynchronously from the
 * AppServer. The AppServer's JSON data also supplies the ids the tests expect to find in the
 * opened screens' intents.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;
import com.weltania.newreviewsandroid.ui.fragment.HomeFragment;
import com.weltania.newreviewsandroid.ui.fragment.SearchCompanyFragment;
import com.weltania.newreviewsandroid.ui.fragment.SearchUserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Search companies and people from the home tab's search box; the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchCompanyActivityTest {

    /**
     * The endpoint whose last submitted form the AppServer records; the empty-box test compares
     * that record before and after Enter to show that no request went out.
     */
    private static final String SEARCH = "/api/JuSearch/SearchComAndUser";

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private SearchCompanyActivity search;
    private EditText key;

    @Before
    public void openSearchFromHome() {
        // Logs in, waits for the home tab's view, then opens search through its button, the way a
        // user reaches the screen.
        Activity home = AppUser.logIn(host);
        View homeTab = null;
        // Polls up to 50 times, 100 ms apart (about 5 s), because the HomeFragment's view may not
        // exist right after login; the inner loop keeps the last HomeFragment it meets.
        for (int i = 0; i < 50 && homeTab == null; i++) {
            for (Fragment f : ((ReviewsHomeActivity) home).getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment) {
                    homeTab = f.getView();
                }
            }
            host.waitFor(null, 100);
        }
        homeTab.findViewById(R.id.search).performClick();
        // Waits up to 3000 ms for SearchCompanyActivity to come to the front and takes it as the
        // screen under test.
        search = (SearchCompanyActivity) host.waitFor(SearchCompanyActivity.class, 3000);
        key = (EditText) search.findViewById(R.id.search_key);
    }

    @Test
    public void aWordListsTheCompaniesAndPeopleWhoseNameHoldsItAndIsKeptInTheHistory() {
        key.setText("北京");
        enter();
        // rows waits for exactly 2 company rows; texts reads each row's company_name in screen
        // order, and the title shows the same count in brackets.
        RecyclerView companies = rows(SearchCompanyFragment.class, 2);
        assertEquals(Arrays.asList("北京华信电子科技有限公司", "北京北辰建筑设计院"), texts(companies, R.id.company_name));
        assertEquals("北京市 | 电子 | 1000人以上", text(companies.getChildAt(0), R.id.company_info));
        assertEquals("搜索结果(2)", text(search, R.id.search_result_title));

        key.setText("帆");
        enter();
        // The company page must settle at 1 row before switching to the people tab, so the people
        // list read next is known to come from this second search.
        rows(SearchCompanyFragment.class, 1);
        search.findViewById(R.id.user).performClick();
        RecyclerView people = rows(SearchUserFragment.class, 1);
        assertEquals(Arrays.asList("杨帆 | 设计师"), texts(people, R.id.name));
        assertEquals("搜索结果(1)", text(search, R.id.search_result_title));

        // A person opens their profile, a company its page.
        people.getChildAt(0).performClick();
        // The friendid extra the profile screen received must equal the userid the AppServer data
        // holds for that nickname, found through idOf instead of being written into the test.
        assertEquals(idOf("users", "nickname", "杨帆"), host.waitFor(FriendsProfileForAcitity.class, 3000).getIntent().getStringExtra("friendid"));
        // Closing the front screen returns to search; waiting for SearchCompanyActivity before the
        // next click makes sure it is in front again.
        host.front().finish();
        host.waitFor(SearchCompanyActivity.class, 1000);
        search.findViewById(R.id.company).performClick();
        rows(SearchCompanyFragment.class, 1).getChildAt(0).findViewById(R.id.company_name).performClick();
        // Same check for a company: the company_id extra must be the companyid stored for that
        // company name.
        assertEquals(idOf("companies", "companyname", "杭州云帆科技有限公司"), host.waitFor(CompanyDetailActivity.class, 3000).getIntent().getStringExtra("company_id"));
        host.front().finish();
        host.waitFor(SearchCompanyActivity.class, 1000);

        // Cancel shows the history: the words searched, newest first.
        search.findViewById(R.id.cencel).performClick();
        // Gives the history layout 200 ms to become visible after cancel.
        host.waitFor(null, 200);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_layout).getVisibility());
        // Only the first two entries are compared, so any words searched before this test do not
        // affect the result.
        assertEquals(Arrays.asList("帆", "北京"), history().subList(0, 2));
    }

    @Test
    public void anEmptyBoxSearchesNothingAndTheHistoryKeepsTheNewestFifteenWords() {
        // Clears the history first so the size check below starts from zero.
        search.findViewById(R.id.clear_history).performClick();
        // Keeps the last recorded form object; assertSame after Enter passes only if no new form
        // was recorded for SEARCH.
        Map<String, String> before = server.lastForm(SEARCH);
        enter();
        assertSame(before, server.lastForm(SEARCH));
        // history() returns an empty list unless the history layout is VISIBLE, so the size 0
        // check holds whether the history is hidden or empty.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_result_layout).getVisibility());
        assertEquals(0, history().size());

        List<String> newest = new ArrayList<String>();
        // Sixteen words, one more than the 15 the history keeps; each goes to the front of newest,
        // so after the loop newest runs from the 16th word down to the 1st.
        for (int i = 1; i <= 16; i++) {
            key.setText("词" + i);
            enter();
            newest.add(0, "词" + i);
        }
        // Searching a word again moves it to the top instead of adding it twice.
        key.setText("词5");
        enter();
        // The 5th word moves from index 11 to the front, giving 5, 16, 15 … 6, 4, 3, 2, 1;
        // subList(0, 15) then drops the 1st word, the oldest.
        newest.remove("词5");
        newest.add(0, "词5");
        search.findViewById(R.id.cencel).performClick();
        host.waitFor(null, 200);
        assertEquals(newest.subList(0, 15), history());
    }

    /**
     * Sends a full Enter press, key down then key up, to the key box, then gives the search 150 ms
     * to respond.
     */
    private void enter() {
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.waitFor(null, 150);
    }

    /** The words the history shows (none while it is hidden). */
    private List<String> history() {
        ListView list = (ListView) search.findViewById(R.id.search_history_list);
        List<String> words = new ArrayList<String>();
        // Reads the adapter rather than the visible rows, so entries scrolled out of view count
        // too; items that are not SearchHistoryItemModel are skipped.
        if (search.findViewById(R.id.search_history_layout).getVisibility() != View.VISIBLE) {
            return words;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SearchHistoryItemModel) {
                words.add(((SearchHistoryItemModel) row).getSearchkey());
            }
        }
        return words;
    }

    /** The result list of one page once it shows n rows. */
    private RecyclerView rows(Class<? extends Fragment> page, int n) {
        // Takes the RecyclerView inside the last fragment of the given class.
        RecyclerView list = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                list = recycler(f.getView());
            }
        }
        // Polls up to 50 × 100 ms until exactly n rows are laid out; the assertion fails the test
        // if the count never matches.
        for (int i = 0; i < 50 && list.getChildCount() != n; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(n, list.getChildCount());
        return list;
    }

    /**
     * Depth-first walk of the view tree that returns the first RecyclerView met, or null when the
     * subtree holds none; a leaf view that is not a RecyclerView ends the loop at once.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Reads the given TextView from each laid-out child in order, so only rows currently attached
     * to the list are included.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Looks up the id from the window's decor view, which also covers views outside the activity's
     * content layout.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The id the server stand-in holds for the named row of key (users, companies). */
    private String idOf(String key, String nameField, String name) {
        // Returns the id of the first row in the named array whose nameField equals name: userid
        // for users and companyid for any other key; null means no row matched.
        for (JsonElement e : server.data.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (name.equals(o.get(nameField).getAsString())) {
                return o.get(key.equals("users") ? "userid" : "companyid").getAsString();
            }
        }
        return null;
    }
}
