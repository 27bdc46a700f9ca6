/*
 * Logs in the seeded user 1001 through the app's own screens, adds the fragment to a plain support
 * FragmentActivity started by AppHost, reads the fragment's text views against that user's data,
 * then clicks the settings row and expects ParametersSetUpActivity in front within three seconds.
 */
package com.weltania.chat.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.ui.activity.ParametersSetUpActivity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The earlier version's "me" tab. This version's home has no place for it, so a bare support
 * FragmentActivity hosts it here, as the earlier home did.
 */
@RunWith(RobolectricTestRunner.class)
public class MySelfFragmentTest {

    /**
     * Runs for each test, since JUnit builds a new instance for every test method; the login reads
     * this server's seed.
     */
    private final AppServer server = AppServer.start();
    /**
     * The screens folder is null, so screenshot must not be called on this host.
     */
    private final AppHost host = new AppHost(null, false);

    @Test
    public void theTabShowsTheLoggedInUserAndItsCompletenessAndOpensTheSettings() {
        AppUser.logIn(host);
        FragmentActivity home = (FragmentActivity) host.start(new Intent(host.front(), FragmentActivity.class));
        MySelfFragment me = new MySelfFragment();
        // commitNow attaches the fragment synchronously, so getView on the next line already
        // returns its layout.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        View tab = me.getView();

        assertEquals("张明", text(tab, R.id.myself_person_name));
        assertEquals("杭州云帆科技有限公司", text(tab, R.id.myself_person_profession));
        assertEquals("产品经理", text(tab, R.id.myself_zhiwei));
        assertEquals("明", text(tab, R.id.myself_text));
        assertEquals("资料完善度：87.5%", text(tab, R.id.myself_wanshan));

        // performClick calls the row's listener directly; the activity it starts is picked up by
        // the step loop inside waitFor.
        tab.findViewById(R.id.myself_settings_layout).performClick();
        assertNotNull(host.waitFor(ParametersSetUpActivity.class, 3000));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
