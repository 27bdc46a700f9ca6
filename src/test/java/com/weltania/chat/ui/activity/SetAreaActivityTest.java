/*
 * Changes the user's area from the profile screen: tapping the area row opens the picker, and
 * province, city and district are chosen in turn from the same list. The test waits for the picker
 * to close itself, then checks the codes and names written to the server's user record. A deep
 * copy taken before the test lets restore() write back the six area fields listed in FIELDS.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.chat.service.model.IndustryMedol;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Earlier version's profile: its area row, then province, city and district picked level by level. */
@RunWith(RobolectricTestRunner.class)
public class SetAreaActivityTest {

    /**
     * The six fields a district choice writes; restore() copies back only these.
     */
    private static final String[] FIELDS = {"province", "provincename", "city", "cityname", "area", "areaname"};

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private JsonObject user;
    private JsonObject saved;

    @Before
    public void logIn() {
        AppUser.logIn(host);
        user = OldScreens.user(server, AppUser.USERID);
        // A deep copy, so the screen's later writes to user cannot change the snapshot.
        saved = user.deepCopy();
    }

    @After
    public void restore() {
        for (String field : FIELDS) {
            user.add(field, saved.get(field));
        }
    }

    @Test
    public void theDistrictPickedIsSavedWithItsProvinceAndCity() {
        Activity profile = host.start(new Intent(RuntimeEnvironment.getApplication(), PersonageDataActivity.class));
        AppHost.tap(AppHost.shown(profile.getWindow().getDecorView(), "所在地"));
        Activity screen = host.waitFor(SetAreaActivity.class, 2000);
        ListView list = (ListView) screen.findViewById(R.id.mListView);
        // Each choice reloads the same ListView with the next level; pick() waits for the named
        // entry before tapping it.
        pick(list, "广东省");
        pick(list, "深圳市");
        pick(list, "南山区");
        OldScreens.until(host, screen, 5000);

        // The picker is expected to close by itself once a district is chosen.
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast("地区修改成功"));
        // Both the code and the name of each level are stored; the test checks the province code,
        // city name, district code and district name.
        assertEquals("440000", user.get("province").getAsString());
        assertEquals("深圳市", user.get("cityname").getAsString());
        assertEquals("440305", user.get("area").getAsString());
        assertEquals("南山区", user.get("areaname").getAsString());
    }

    /** Waits for the entry to be listed, then taps it. */
    private void pick(ListView list, String name) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            host.waitFor(null, 100);
            // The adapter is read again on every pass, because it may still be null or may be
            // replaced before the entries load.
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (name.equals(((IndustryMedol) adapter.getItem(i)).getName())) {
                    // The row's index is passed as both position and id.
                    list.performItemClick(adapter.getView(i, null, list), i, i);
                    return;
                }
            }
        }
        // Fails if the entry has not appeared within the 5-second window.
        fail(name + " is not listed");
    }
}
