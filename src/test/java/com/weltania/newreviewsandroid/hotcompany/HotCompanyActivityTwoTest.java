/*
 * Follows the same flow as the first hot company test but logs in first, then checks that the
 * opening request carries the logged-in user's id along with pageindex "1". After a layout and a
 * scroll to the end, the list must hold every seeded company, and the last request must ask for
 * page "2". Finding the list, waiting for rows and laying out the window all reuse the helpers
 * from HotCompanyActivityOneTest.
 */
package com.weltania.newreviewsandroid.hotcompany;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;

/** The TRecyclerView copy of the hot company list, started for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class HotCompanyActivityTwoTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void listsTheHotCompaniesOfTheUserAndLoadsTheNextPageAtTheEnd() {
        // The login comes before the screen starts, so its first request can carry the user id
        // that is checked below.
        AppUser.logIn(host);
        HotCompanyActivityTwo screen = (HotCompanyActivityTwo) host.start(
                new Intent(RuntimeEnvironment.getApplication(), HotCompanyActivityTwo.class));
        RecyclerView list = HotCompanyActivityOneTest.rows(screen.findViewById(R.id.list));
        HotCompanyActivityOneTest.waitForRows(host, list, 10);
        assertEquals(10, list.getAdapter().getItemCount());
        // One recorded form is read for both the userid and the pageindex checks, so both describe
        // the same request.
        Map<String, String> asked = server.lastForm("/api/JuCompanyInfo/GetHotCompanyListInfo");
        assertEquals(AppUser.USERID, asked.get("userid"));
        assertEquals("1", asked.get("pageindex"));

        // Without a layout the list has no height, and the scroll below could not reach its end.
        HotCompanyActivityOneTest.layOut(screen.getWindow().getDecorView());
        list.scrollBy(0, 100000);
        int all = server.data.getAsJsonArray("companies").size();
        HotCompanyActivityOneTest.waitForRows(host, list, all);
        assertEquals(all, list.getAdapter().getItemCount());
        assertEquals("2", server.lastForm("/api/JuCompanyInfo/GetHotCompanyListInfo").get("pageindex"));
    }
}
