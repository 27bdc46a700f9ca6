/*
 * Both tests log in, open the company search from the review tab, and pick the same company. The
 * first walks both steps of a review, including a job chosen in two levels, then checks that the
 * new review heads CommentListActivity and is stored on the server. It also checks one like under
 * the user's id, a reply counted on the row, and a failing like that keeps the count. The second
 * taps next and submit with each required field missing in turn, checks each refusal toast, and
 * ends with the server's review count unchanged. The helpers poll the host in 100 ms steps, and
 * the @After puts the seeded data back.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.ui.activity.SetJobActivity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.CommentFragment;
import com.weltania.newreviewsandroid.ui.view.RatingBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** Write a review of a company in two steps, like it and discuss it. */
@RunWith(RobolectricTestRunner.class)
public class CommentCompanyActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * A deep copy taken before the test, so the changes it makes to server.data do not reach it.
     */
    private final JsonObject seed = server.data.deepCopy();

    /** Puts back the server's data as the test found it. */
    @After
    public void restoreServer() {
        // Each top-level key of the copy replaces the live value; keys added during the test are
        // left in place.
        for (String key : seed.keySet()) {
            server.data.add(key, seed.get(key));
        }
    }

    @Test
    public void aReviewWrittenFromTheReviewTabIsListedFirstLikedOnceAndDiscussed() {
        Activity search = openSearchFromTheReviewTab();
        ((EditText) search.findViewById(R.id.search_key)).setText("东方物流");
        search.findViewById(R.id.right_search_btn).performClick();
        pick((ListView) search.findViewById(R.id.search_result_list), R.id.company_name, "上海东方物流有限公司");

        Activity first = host.waitFor(CommentCompanyActivity.class, 3000);
        // Four stars, set by a touch on the fourth star.
        rate(first, 4);
        ((EditText) first.findViewById(R.id.comment_title)).setText("仓储管理很规范");
        // The first choice of each of the three option groups, all of which step one requires.
        for (int option : new int[]{R.id.recommend_option, R.id.support_option, R.id.develop_option}) {
            ((ViewGroup) first.findViewById(option).findViewById(R.id.option_value)).getChildAt(0).performClick();
        }
        first.findViewById(R.id.next_text).performClick();

        Activity second = host.waitFor(CommentSubmitActivity.class, 3000);
        ((EditText) second.findViewById(R.id.advantage_title)).setText("流程清楚，培训完善");
        ((EditText) second.findViewById(R.id.disadvantage_text)).setText("旺季加班多");
        // The status picker followed by its confirm button sets the working status shown as "在职"
        // on the row.
        second.findViewById(R.id.workstatus).performClick();
        second.findViewById(R.id.make_sure).performClick();
        second.findViewById(R.id.job_select).performClick();
        Activity jobs = host.waitFor(SetJobActivity.class, 3000);
        // The same ListView first shows categories, then the jobs within the chosen one, so two
        // picks set the job.
        pick((ListView) jobs.findViewById(R.id.mListView), R.id.item_industry_textview_name, "销售");
        pick((ListView) jobs.findViewById(R.id.mListView), R.id.item_industry_textview_name, "销售经理");
        // The job screen must return to the same second-step instance, keeping what was typed
        // there.
        assertSame(second, host.waitFor(CommentSubmitActivity.class, 3000));
        assertEquals("销售经理", text(second, R.id.job_select));
        second.findViewById(R.id.submit_comment).performClick();

        Activity list = host.waitFor(CommentListActivity.class, 3000);
        assertNotNull(list);
        ListView reviews = (ListView) list.findViewById(R.id.comment_list);
        View row = firstRow(reviews);
        assertEquals("仓储管理很规范", text(row, R.id.title));
        assertEquals("在职", text(row, R.id.serving));
        assertEquals("销售经理", text(row, R.id.job));
        assertEquals(4, ((RatingBarView) row.findViewById(R.id.comment_star)).getStarCount());
        // The last review stored for company 2002, which is the one just submitted.
        JsonObject review = newest("2002");
        assertEquals("旺季加班多", review.get("shortcoming").getAsString());
        // A zero delta: the stored star must be exactly 4.
        assertEquals(4.0, review.get("star").getAsDouble(), 0);

        row.findViewById(R.id.praise).performClick();
        waitForText(row, R.id.praise, "1");
        JsonArray likes = review.getAsJsonArray("likes");
        assertEquals(1, likes.size());
        assertEquals(AppUser.USERID, likes.get(0).getAsString());

        row.findViewById(R.id.reply).performClick();
        Activity discuss = host.waitFor(DiscussActivity.class, 3000);
        ((EditText) discuss.findViewById(R.id.edit_content)).setText("同在东方物流，深有同感");
        discuss.findViewById(R.id.text_send).performClick();
        View comment = firstRow((ListView) discuss.findViewById(R.id.listview));
        assertEquals("同在东方物流，深有同感", text(comment, R.id.text_content));
        // The name line joins the writer's name and job with " | ".
        assertEquals("张明 | 产品经理", text(comment, R.id.text_name));
        discuss.findViewById(R.id.back).performClick();
        assertSame(list, host.waitFor(CommentListActivity.class, 3000));
        // The row found again after returning must count the one reply.
        waitForText(firstRow(reviews), R.id.reply, "1");

        // The server fails the next like: the list shows the network error and keeps the count.
        review.remove("likes");
        firstRow(reviews).findViewById(R.id.praise).performClick();
        String failed = list.getString(R.string.net_error);
        // Polls up to about 5 s for the network error toast.
        for (int i = 0; i < 50 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            host.waitFor(null, 100);
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        // The failed like leaves the shown count at "1".
        assertEquals("1", text(firstRow(reviews), R.id.praise));
    }

    @Test
    public void stepsRefuseAReviewWithoutTitleRatingOptionsStatusOrJob() {
        Activity search = openSearchFromTheReviewTab();
        ((EditText) search.findViewById(R.id.search_key)).setText("东方物流");
        search.findViewById(R.id.right_search_btn).performClick();
        pick((ListView) search.findViewById(R.id.search_result_list), R.id.company_name, "上海东方物流有限公司");
        Activity first = host.waitFor(CommentCompanyActivity.class, 3000);
        // The count before any attempt; no refused step may add to it.
        int reviews = server.data.getAsJsonArray("reviews").size();

        ((EditText) first.findViewById(R.id.comment_title)).setText("好");
        // "好" is a single character, under the three the title needs.
        refused(first, R.id.next_text, "内容不少于3个字");
        ((EditText) first.findViewById(R.id.comment_title)).setText("仓储管理很规范");
        // The title now passes, but no rating has been given yet.
        refused(first, R.id.next_text, "总体评价不能为空");
        rate(first, 3);
        ((ViewGroup) first.findViewById(R.id.recommend_option).findViewById(R.id.option_value)).getChildAt(1).performClick();
        // Only the recommend option is chosen; the other two are still missing.
        refused(first, R.id.next_text, "请补全信息");
        ((ViewGroup) first.findViewById(R.id.support_option).findViewById(R.id.option_value)).getChildAt(1).performClick();
        ((ViewGroup) first.findViewById(R.id.develop_option).findViewById(R.id.option_value)).getChildAt(2).performClick();
        // With every field filled, next moves on to step two.
        first.findViewById(R.id.next_text).performClick();

        Activity second = host.waitFor(CommentSubmitActivity.class, 3000);
        refused(second, R.id.submit_comment, "请选择是否在职");
        second.findViewById(R.id.workstatus).performClick();
        second.findViewById(R.id.make_sure).performClick();
        refused(second, R.id.submit_comment, "请选择职位名称");
        // After all the refusals, the server holds exactly as many reviews as before.
        assertEquals(reviews, server.data.getAsJsonArray("reviews").size());
    }

    private void refused(Activity screen, int button, String message) {
        // Taps, waits 200 ms, then requires the given toast and the same screen still in front.
        screen.findViewById(button).performClick();
        host.waitFor(null, 200);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertSame(screen, host.front());
    }

    private Activity openSearchFromTheReviewTab() {
        ReviewsHomeActivity home = AppUser.logIn(host);
        home.findViewById(R.id.linear_buiness_reviews).performClick();
        View tab = null;
        // Polls up to 50 times for the CommentFragment's view; if it never appears, tab stays null
        // and the tap below fails.
        for (int i = 0; i < 50 && tab == null; i++) {
            host.waitFor(null, 100);
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentFragment) {
                    tab = f.getView();
                }
            }
        }
        tab.findViewById(R.id.goto_comment).performClick();
        return host.waitFor(SearchCommentActivity.class, 3000);
    }

    /** Touches the rating bar on its count-th star, as a finger would. */
    private void rate(Activity screen, int count) {
        RatingBarView bar = (RatingBarView) screen.findViewById(R.id.company_rating);
        // count 4 gives child index 3; x is that star's centre in the bar's own coordinates, since
        // getLeft is relative to the parent.
        View star = bar.getChildAt(count - 1);
        float x = star.getLeft() + star.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap; y 5 is near the bar's top edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(count, bar.getStarCount());
    }

    /** Taps the row of the list whose field shows the name, once the list holds it. */
    private void pick(ListView list, int field, String name) {
        // Each row is built fresh from the adapter rather than read from visible children, so rows
        // off screen are found too; up to 50 rounds of 100 ms, then an AssertionError.
        for (int i = 0; i < 50; i++) {
            ListAdapter adapter = list.getAdapter();
            for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                View row = adapter.getView(p, null, list);
                TextView text = row == null ? null : (TextView) row.findViewById(field);
                if (text != null && name.equals(text.getText().toString())) {
                    // Clicks with position p and id p, as the list would for a tap on that row.
                    list.performItemClick(row, p, p);
                    return;
                }
            }
            host.waitFor(null, 100);
        }
        throw new AssertionError("no " + name + " in the list");
    }

    /** The first row of the list's own items (past its header), once there is one. */
    private View firstRow(ListView list) {
        for (int i = 0; i < 50; i++) {
            host.waitFor(null, 100);
            int first = list.getHeaderViewsCount();
            // The adapter count includes headers and footers, so both checks require a real item
            // to exist past the header.
            if (list.getChildCount() > first && list.getAdapter().getCount() > first + list.getFooterViewsCount()) {
                return list.getChildAt(first);
            }
        }
        throw new AssertionError("the list stayed empty");
    }

    private void waitForText(View row, int id, String expected) {
        // Polls up to about 5 s, then asserts so a mismatch reports the text last seen.
        for (int i = 0; i < 50 && !expected.equals(text(row, id)); i++) {
            host.waitFor(null, 100);
        }
        assertEquals(expected, text(row, id));
    }

    private JsonObject newest(String company) {
        // Keeps overwriting with each match, so the result is the last stored review for the
        // company, or null when there is none.
        JsonObject found = null;
        for (JsonElement e : server.data.getAsJsonArray("reviews")) {
            if (company.equals(e.getAsJsonObject().get("companyid").getAsString())) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
