/*
 * Starts MyRecordActivity directly for a logged-in user. The test checks that the contacts button
 * moves the pager to page 1 and recolours both buttons, and that the back button finishes the
 * screen. It changes no server data, so there is no teardown.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.weltania.chat.ui.fragment.ContactlistFragment;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "My record", started for a logged-in user: conversations and contacts in two pages. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordActivityTest {

    private final AppHost host = new AppHost(null, false);

    @Test
    public void theContactsButtonShowsTheContactsPageAndLightsUp() {
        // The server is started before logIn, which runs against it.
        AppServer.start();
        AppUser.logIn(host);
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), MyRecordActivity.class));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        TextView record = (TextView) screen.findViewById(R.id.btn_record);
        TextView contacts = (TextView) screen.findViewById(R.id.btn_contacts);
        assertEquals(0, pager.getCurrentItem());

        contacts.performClick();
        // The page change is not settled straight after the click, so the test waits before
        // reading the current item and the colours.
        host.waitFor(null, 300);
        assertEquals(1, pager.getCurrentItem());
        int white = screen.getResources().getColor(R.color.white);
        assertEquals(white, contacts.getCurrentTextColor());
        assertEquals(screen.getResources().getColor(R.color.find_title_text_unselect), record.getCurrentTextColor());
        // Asks the pager's adapter for the fragment at position 1, confirming that the page now
        // shown is the contacts list.
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof ContactlistFragment);

        screen.findViewById(R.id.go_back).performClick();
        // isFinishing turns true as soon as finish() has been called.
        assertTrue(screen.isFinishing());
    }
}
