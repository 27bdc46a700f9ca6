/*
 * Starts screens directly with explicit intents through host.start and checks how each one behaves
 * on its own. Static screens must stay in front, and the no-internet retry must return to the
 * screen below. The three field editors must finish with their result code and the trimmed text.
 * Two list screens must load the people and the shows of one company. Expected names and counts
 * are computed from the AppServer's JSON data, so the checks follow whatever users and shows it
 * holds.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.hotcompany.HotCompanyActivityOneTest;
import com.weltania.newreviewsandroid.service.net.data.CompanyPersonItemModel;
import com.weltania.newreviewsandroid.ui.fragment.PersonDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of this version that nothing in the app opens, started as Android would start them. */
@RunWith(RobolectricTestRunner.class)
public class SpareScreensTest {

    private final AppHost host = new AppHost(null, false);

    /**
     * Builds an explicit intent for the class with at most one string extra; a null key means no
     * extra is added.
     */
    private Activity open(Class<? extends Activity> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return host.start(intent);
    }

    @Test
    public void staticScreensOpenAndStay() {
        // Each of the four must still be the front activity, and not finishing, 300 ms after it
        // starts.
        for (Class<? extends Activity> screen : new Class[]{HotEnterpriseActivity.class, UserDetailActivity.class,
                MySelfActivity.class, HotUsersActivity.class}) {
            Activity activity = open(screen, null, null);
            host.waitFor(null, 300);
            assertTrue(screen.getSimpleName(), host.front() == activity && !activity.isFinishing());
        }
    }

    @Test
    public void noInternetRetryGoesBackToTheScreenBelow() {
        // MySelfActivity is started first so it lies below NoInternet; retry must leave that same
        // instance in front, which is compared by identity.
        Activity below = open(MySelfActivity.class, null, null);
        Activity noInternet = open(NoInternet.class, null, null);
        noInternet.findViewById(R.id.try_againg).performClick();
        assertTrue(host.waitFor(MySelfActivity.class, 1000) == below);
    }

    @Test
    public void fieldEditorsReturnTheEditedTextUnderTheirCodeAndKey() {
        // Arguments are screen, extra read in, old text, typed text, expected result code and
        // extra written out; ContactPhone gets spaces at both ends, so " 021-5678 " must come back
        // as "021-5678".
        edit(ContactsActivity.class, "contact", "张三", "李四", 1003, "contact");
        edit(ContactPhone.class, "contactphone", "010-1234", " 021-5678 ", 1004, "contact_phone");
        edit(LicenseRegistrationaActivity.class, "license", "110000001", "110000002", 1002, "zhuce");
    }

    @Test
    public void companyPersonScreenListsThePeopleOfTheCompany() {
        JsonArray users = AppServer.start().data.getAsJsonArray("users");
        // The company of the first user is the one listed; staff collects, in data order, the
        // nickname of every user with that companyid, and the rows must match it exactly.
        String company = users.get(0).getAsJsonObject().get("companyid").getAsString();
        List<String> staff = new ArrayList<String>();
        for (JsonElement user : users) {
            if (company.equals(user.getAsJsonObject().get("companyid").getAsString())) {
                staff.add(user.getAsJsonObject().get("nickname").getAsString());
            }
        }
        Activity screen = open(CompanyPersonActivity.class, CompanyPersonActivity.COMPANYID, company);
        TextView count = (TextView) screen.findViewById(R.id.count);
        // Polls until the count text is no longer empty, which marks the list as loaded.
        for (int i = 0; i < 50 && count.getText().length() == 0; i++) {
            host.waitFor(null, 100);
        }
        // The count text must read 共N人 with N the size of staff, for example 共3人 for three
        // matching users.
        assertEquals("共" + staff.size() + "人", count.getText().toString());
        ListAdapter rows = ((ListView) screen.findViewById(R.id.list)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Items that are not CompanyPersonItemModel are skipped, so only people are compared.
            if (rows.getItem(i) instanceof CompanyPersonItemModel) {
                names.add(((CompanyPersonItemModel) rows.getItem(i)).getNickname());
            }
        }
        assertEquals(staff, names);
    }

    @Test
    public void personDynamicsScreenListsTheShowsOfTheCompanysPeople() {
        JsonObject data = AppServer.start().data;
        Map<String, String> companyOf = new HashMap<String, String>();
        // Maps each userid to its companyid, so each show's company can be found through the user
        // who posted it.
        for (JsonElement user : data.getAsJsonArray("users")) {
            companyOf.put(user.getAsJsonObject().get("userid").getAsString(), user.getAsJsonObject().get("companyid").getAsString());
        }
        JsonArray posted = data.getAsJsonArray("shows");
        // Taking the company of the first show's poster guarantees that at least one show is
        // expected.
        String company = companyOf.get(posted.get(0).getAsJsonObject().get("userid").getAsString());
        int expected = 0;
        for (JsonElement show : posted) {
            if (company.equals(companyOf.get(show.getAsJsonObject().get("userid").getAsString()))) {
                expected++;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComAndPerDynamicActivity.class);
        intent.putExtra(PersonDynamicFragment.COMPANYID, company);
        // TYPE_PERSON selects the people's dynamics of the company rather than the company's own.
        intent.putExtra(PersonDynamicFragment.TYPE, PersonDynamicFragment.TYPE_PERSON);
        Activity screen = host.start(intent);
        // HotCompanyActivityOneTest.rows finds the RecyclerView under the listview id; its adapter
        // is polled below until items arrive.
        RecyclerView.Adapter shows = HotCompanyActivityOneTest.rows(screen.findViewById(R.id.listview)).getAdapter();
        for (int i = 0; i < 50 && shows.getItemCount() == 0; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(expected, shows.getItemCount());
        // With shows loaded, the no-data view must be GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
    }

    private void edit(Class<? extends Activity> screen, String inKey, String old, String typed, int code, String outKey) {
        // Opens the editor with the old text as the inKey extra; the field must show it before the
        // new text is typed and take is tapped.
        Activity editor = open(screen, inKey, old);
        EditText field = (EditText) editor.findViewById(R.id.bianji);
        assertEquals(old, field.getText().toString());
        field.setText(typed);
        editor.findViewById(R.id.take).performClick();
        assertTrue(editor.isFinishing());
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(code, shadow.getResultCode());
        // The editor must finish with code as its result code and typed.trim() under outKey.
        assertEquals(typed.trim(), shadow.getResultIntent().getStringExtra(outKey));
        // Steps the host once after the editor finishes, before the next edit call opens another
        // screen.
        host.step();
    }
}
