package com.weltania.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.AppServer;

/**
 * The program's start (the README's start command): the server stand-in on loopback, the
 * manifest's Application, then the launcher activity; the app moves on by itself. Each activity
 * that comes to the front is printed and a PNG of each screen is written to target/screens/.
 * When the app has stayed on one screen for a while it is closed and started once more on the
 * same device, so the second start shows what the first one stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final long SETTLED = Long.getLong("start.settle", 8000);

    @Test
    public void start() throws Exception {
        AppServer.start();
        AppHost host = new AppHost(new File("target/screens"), true);
        int n = 0;
        for (int run = 1; run <= 2; run++) {
            System.out.println("[start] " + (run == 1 ? "first start" : "next start"));
            host.launch();
            Activity shot = null;
            long changed = System.currentTimeMillis();
            while (host.front() != null && System.currentTimeMillis() - changed < SETTLED) {
                host.waitFor(null, 250);
                Activity front = host.front();
                if (front != null && front != shot) {
                    host.screenshot(String.format("%02d-%s", n++, front.getClass().getSimpleName()));
                    shot = front;
                    changed = System.currentTimeMillis();
                }
            }
            host.closeAll();
        }
    }
}
