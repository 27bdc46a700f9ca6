/*
 * Launches the app as from the launcher and follows the start flow, controlling the update check
 * through the version code in the server's data. Before each test the code is set to 57, which the
 * first test expects to produce no update offer. The second test sets it to 58 and expects an
 * offer. After each test the value read at construction is put back.
 */
package com.weltania.chat.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start the app from the launcher; the update check on the way. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final JsonObject version = AppServer.start().data.getAsJsonObject("version");
    /**
     * Read at construction, before sameVersionOnServer() changes it, so restore() can put the
     * server's own value back.
     */
    private final int serverVersion = version.get("versioncode").getAsInt();
    private final AppHost host = new AppHost(null, false);

    @Before
    public void sameVersionOnServer() {
        version.addProperty("versioncode", 57);
    }

    @After
    public void restore() {
        version.addProperty("versioncode", serverVersion);
    }

    @Test
    public void firstStartShowsTheGuideThenTheStartPage_nextStartGoesStraightToTheStartPage() {
        // On a fresh install the splash leads to the guide, and the guide's start button leads to
        // the start page.
        host.launch();
        GuideActivity guide = (GuideActivity) host.waitFor(GuideActivity.class, 6000);
        assertNotNull("the guide follows the splash on a fresh install", guide);
        guide.findViewById(R.id.guide_start).performClick();
        assertNotNull(host.waitFor(StartPageActivity.class, 2000));

        host.closeAll();
        // After every activity is closed, a second launch must skip the guide.
        host.launch();
        assertNotNull(host.waitFor(StartPageActivity.class, 6000));
        // With version 57 on the server, no update dialog is expected.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndLaterGoesOn() {
        version.addProperty("versioncode", 58);
        host.launch();
        AlertDialog offer = null;
        // Polls for the dialog every 100 ms, up to 40 times, which is about 4 s.
        for (int i = 0; i < 40 && offer == null; i++) {
            host.waitFor(null, 100);
            offer = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("the update is offered", offer);
        assertTrue(offer.isShowing());
        // The dialog's message must be the server's "describe" text.
        assertEquals(version.get("describe").getAsString(), shadowMessage(offer));
        // The splash stays in front while the offer is shown, so the start flow waits for an
        // answer.
        assertTrue(host.front() instanceof SplashActivity);

        // The neutral button declines the update, and the start flow then goes on to the guide.
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertNotNull(host.waitFor(GuideActivity.class, 6000));
    }

    private static String shadowMessage(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }
}
