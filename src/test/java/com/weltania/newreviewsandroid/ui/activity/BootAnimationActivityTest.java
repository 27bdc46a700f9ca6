/*
 * Starts the server and logs in, then launches the boot animation screen directly. It must be in
 * front at first, and within 5 s home must reach the front while the boot screen is finishing.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The alternative splash, started for a logged-in user: after 3 s it opens home and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class BootAnimationActivityTest {

    private final AppHost host = new AppHost(null, false);

    @Test
    public void movesOnToHomeAndClosesItself() {
        // Started here without keeping its handle, since this test reads no server data.
        AppServer.start();
        AppUser.logIn(host);
        Activity boot = host.start(new Intent(RuntimeEnvironment.getApplication(), BootAnimationActivity.class));
        // Identity comparison: the front activity must be this very instance.
        assertTrue(host.front() == boot);
        assertNotNull(host.waitFor(ReviewsHomeActivity.class, 5000));
        assertTrue(boot.isFinishing());
    }
}
