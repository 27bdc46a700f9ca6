package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weltania.host.AppHost;
import com.weltania.newreviewsandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of this version that nothing in the app opens, started as Android would start them. */
@RunWith(RobolectricTestRunner.class)
public class SpareScreensTest {

    private final AppHost host = new AppHost(null, false);

    private Activity open(Class<? extends Activity> screen, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return host.start(intent);
    }

    @Test
    public void staticScreensOpenAndStay() {
        for (Class<? extends Activity> screen : new Class[]{HotEnterpriseActivity.class, UserDetailActivity.class,
                MySelfActivity.class, HotUsersActivity.class}) {
            Activity activity = open(screen, null, null);
            host.waitFor(null, 300);
            assertTrue(screen.getSimpleName(), host.front() == activity && !activity.isFinishing());
        }
    }

    @Test
    public void noInternetRetryGoesBackToTheScreenBelow() {
        Activity below = open(MySelfActivity.class, null, null);
        Activity noInternet = open(NoInternet.class, null, null);
        noInternet.findViewById(R.id.try_againg).performClick();
        assertTrue(host.waitFor(MySelfActivity.class, 1000) == below);
    }

    @Test
    public void fieldEditorsReturnTheEditedTextUnderTheirCodeAndKey() {
        edit(ContactsActivity.class, "contact", "张三", "李四", 1003, "contact");
        edit(ContactPhone.class, "contactphone", "010-1234", " 021-5678 ", 1004, "contact_phone");
        edit(LicenseRegistrationaActivity.class, "license", "110000001", "110000002", 1002, "zhuce");
    }

    private void edit(Class<? extends Activity> screen, String inKey, String old, String typed, int code, String outKey) {
        Activity editor = open(screen, inKey, old);
        EditText field = (EditText) editor.findViewById(R.id.bianji);
        assertEquals(old, field.getText().toString());
        field.setText(typed);
        editor.findViewById(R.id.take).performClick();
        assertTrue(editor.isFinishing());
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(code, shadow.getResultCode());
        assertEquals(typed.trim(), shadow.getResultIntent().getStringExtra(outKey));
        host.step();
    }
}
