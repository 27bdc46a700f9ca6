/*
 * Each test reaches the about screen the way a user does, through openAbout: log in, open the "me"
 * tab, then tap the contact row. The first test checks the version label and sends a feedback with
 * a contact. It then waits for about to return and finds the new entry appended to the server's
 * feedbacks array under the user's id. The second test types a feedback that is too short, checks
 * the refusal toast and that no form reached the server, then opens the contact page and checks
 * the URL its WebView loaded.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (the version), feedback to the server and the customer contact page. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * The server's live array, so entries the app sends appear here without any further fetch.
     */
    private final JsonArray feedbacks = server.data.getAsJsonArray("feedbacks");

    @Test
    public void aboutShowsTheVersion_feedbackOfFiveCharactersIsStoredAndTheScreenCloses() {
        Activity about = openAbout();
        // The count before sending is also the index at which the new entry must be found.
        int before = feedbacks.size();
        assertEquals("聚信V2.1.5", ((TextView) about.findViewById(R.id.version_text)).getText().toString());

        about.findViewById(R.id.feedback_layout).performClick();
        Activity feedback = host.waitFor(FeedBackActivity.class, 2000);
        ((EditText) feedback.findViewById(R.id.suggest_content)).setText("搜索很好用");
        ((EditText) feedback.findViewById(R.id.contact)).setText("zhangming@example.com");
        feedback.findViewById(R.id.feedback_sure).performClick();

        // The about screen returning to the front within 5 s is the sign that the feedback screen
        // finished.
        assertNotNull(host.waitFor(AboutUsActivity.class, 5000));
        assertTrue(feedback.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, feedbacks.size());
        JsonObject stored = feedbacks.get(before).getAsJsonObject();
        assertEquals(AppUser.USERID, stored.get("userid").getAsString());
        assertEquals("搜索很好用", stored.get("content").getAsString());
        assertEquals("zhangming@example.com", stored.get("contactway").getAsString());
    }

    @Test
    public void feedbackUnderFiveCharactersIsRefusedOnTheScreen_contactOpensTheServersPage() {
        Activity about = openAbout();
        // The last recorded form is kept by reference; assertSame below passes only if no newer
        // form has replaced it, which shows the three-character text was never sent.
        Map<String, String> lastSent = server.lastForm("/api/JuUserMessage/InFeedback");
        about.findViewById(R.id.feedback_layout).performClick();
        Activity feedback = host.waitFor(FeedBackActivity.class, 2000);
        ((EditText) feedback.findViewById(R.id.suggest_content)).setText("太慢了");
        feedback.findViewById(R.id.feedback_sure).performClick();
        // Gives the click half a second to show its toast before the checks.
        host.waitFor(null, 500);

        assertEquals("字数限制5~200", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertSame("nothing is sent", lastSent, server.lastForm("/api/JuUserMessage/InFeedback"));

        // The feedback screen is closed by hand, which brings about back to the front for the
        // contact tap.
        feedback.finish();
        host.waitFor(AboutUsActivity.class, 1000).findViewById(R.id.contact_layout).performClick();
        Activity page = host.waitFor(DisclaimerActivity.class, 2000);
        assertEquals("联系客服", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        // The loaded URL is the app's reviews base URL string resource followed by the page's
        // path.
        assertEquals(page.getString(R.string.req_url_reviews) + "/Html/juxin_Explain.html",
                shadowOf((WebView) page.findViewById(R.id.responsibility)).getLastLoadedUrl());
    }

    /** Logs in 1001 and opens "about" from the "me" tab, as the user does. */
    private Activity openAbout() {
        ReviewsHomeActivity home = AppUser.logIn(host);
        // The "me" tab; its fragment holds the contact row tapped next.
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        // Pauses so the tab has been shown before contact_layout is looked up on home.
        host.waitFor(null, 500);
        home.findViewById(R.id.contact_layout).performClick();
        return host.waitFor(AboutUsActivity.class, 2000);
    }
}
