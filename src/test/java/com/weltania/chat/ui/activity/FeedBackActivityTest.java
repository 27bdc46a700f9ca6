/*
 * Drives the rating screen through a good rating to the suggestion form, submits an opinion and a
 * contact number, and checks what reached the server's data. The suggestions array is taken from
 * the shared server data when the test instance is built. The @After method empties it so that no
 * entry carries over into a later test, and the count of exactly one asserted here depends on
 * that.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Earlier version's "rate us": a good rating leads to a suggestion sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * Gson returns the array held inside server.data, not a copy, so this field also sees entries
     * added after the test instance was built.
     */
    private final JsonArray suggestions = server.data.getAsJsonArray("suggestions");

    @After
    public void forget() {
        // Empties the array in place rather than replacing the field, so the object that
        // server.data holds is the one cleared.
        while (suggestions.size() > 0) {
            suggestions.remove(0);
        }
    }

    @Test
    public void aSuggestionAfterAGoodRatingIsStoredWithItsGrade() {
        AppUser.logIn(host);
        Activity rate = host.start(new Intent(RuntimeEnvironment.getApplication(), ForOurEvaluationLogoActivit.class));
        // Checks that the good-rating image has a drawable before tapping it, so a layout that
        // failed to load shows up here rather than as a missing next screen.
        assertNotNull(((ImageView) rate.findViewById(R.id.good_buju)).getDrawable());
        rate.findViewById(R.id.good_buju).performClick();
        Activity good = host.waitFor(ChatSuggetActivity.class, 2000);
        assertNotNull(good);
        good.findViewById(R.id.name_button).performClick();
        Activity feedback = host.waitFor(FeedBackActivity.class, 2000);
        assertNotNull(feedback);

        ((EditText) feedback.findViewById(R.id.write_opinion)).setText("希望增加夜间模式");
        ((EditText) feedback.findViewById(R.id.relation_way)).setText("13800138001");
        feedback.findViewById(R.id.submit_button).performClick();
        // until polls in 100 ms steps for at most 5000 ms and does not fail on a timeout, so the
        // isFinishing assertion below is what reports a submission that never completed.
        OldScreens.until(host, feedback, 5000);

        assertTrue(feedback.isFinishing());
        assertTrue(ShadowToast.showedToast("反馈成功，谢谢您的宝贵意见"));
        assertEquals(1, suggestions.size());
        JsonObject sent = suggestions.get(0).getAsJsonObject();
        assertEquals(AppUser.USERID, sent.get("userid").getAsString());
        // The grade is stored as the string "0" for the good-rating path taken above.
        assertEquals("0", sent.get("grade").getAsString());
        assertEquals("希望增加夜间模式", sent.get("content").getAsString());
    }
}
