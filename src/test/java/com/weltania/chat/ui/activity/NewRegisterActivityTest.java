/*
 * Runs registration from the launcher: a phone on the first step, then the second-step form with
 * code, password, name, company and job. It checks the user record that the server stores and the
 * screens that follow. The verification code is read back from the server's verifycodes data
 * through codeSentTo, which NewResetPasswordActivityTest also calls. pick polls a list until a row
 * with the wanted text appears and taps it. user looks a record up by mobile and returns null when
 * there is none, so a refused registration can be asserted.
 */
package com.weltania.chat.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltania.chat.R;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.ui.activity.ReviewsHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with a phone number, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void codeCompanyAndJobLeadHome_andTheNextStartGoesStraightHome() {
        OfterRevisionRegisterActivity form = openForm("13900000401");
        // codeSentTo polls until the server holds a code for the number, so the form can be filled
        // right after it opens.
        fill(form, codeSentTo("13900000401"), "pw4010", "王磊");

        form.findViewById(R.id.register_company_layout).performClick();
        Activity companies = host.waitFor(SetCompanyActivity.class, 3000);
        ((EditText) companies.findViewById(R.id.query_company_key)).setText("云帆");
        pick((ListView) companies.findViewById(R.id.gl_company_list), R.id.company_name, "杭州云帆科技有限公司");
        // form is reassigned from the wait, so later taps go to the form instance now in front.
        form = (OfterRevisionRegisterActivity) host.waitFor(OfterRevisionRegisterActivity.class, 3000);

        form.findViewById(R.id.register_job_layout).performClick();
        Activity jobs = host.waitFor(SetJobActivity.class, 3000);
        // The job is chosen in two taps on the same ListView, first the category row and then the
        // position row.
        pick((ListView) jobs.findViewById(R.id.mListView), R.id.item_industry_textview_name, "产品");
        pick((ListView) jobs.findViewById(R.id.mListView), R.id.item_industry_textview_name, "产品经理");
        form = (OfterRevisionRegisterActivity) host.waitFor(OfterRevisionRegisterActivity.class, 3000);
        assertEquals("产品经理", ((TextView) form.findViewById(R.id.zhiwei_value)).getText().toString());

        form.findViewById(R.id.ok_register).performClick();
        // Registration is given up to 10000 ms to reach the home screen.
        assertNotNull(host.waitFor(ReviewsHomeActivity.class, 10000));
        JsonObject user = user("13900000401");
        assertEquals("王磊", user.get("nickname").getAsString());
        // The stored company id must be the one seeded in the server data for the company that was
        // picked.
        assertEquals("2001", user.get("companyid").getAsString());
        assertEquals("产品经理", user.get("jobposition").getAsString());

        // Closing every screen and launching again checks that the registered user was kept,
        // because the launch must reach home without a login.
        host.closeAll();
        host.launch();
        assertNotNull("the stored user goes straight home", host.waitFor(ReviewsHomeActivity.class, 8000));
    }

    @Test
    public void aRegisteredPhoneIsOfferedTheLogin() {
        NewRegisterActivity first = openFirstStep();
        ((EditText) first.findViewById(R.id.register_edittext)).setText(AppUser.PHONE);
        first.findViewById(R.id.register_first_Next).performClick();
        Dialog offer = null;
        // Polls up to 50 times at 100 ms each for a dialog to appear.
        for (int i = 0; i < 50 && offer == null; i++) {
            host.waitFor(null, 100);
            offer = ShadowDialog.getLatestDialog();
        }
        assertNotNull(offer);
        assertEquals("手机号已经注册，可以立即登录", ((TextView) offer.findViewById(R.id.public_dialog_message)).getText().toString());
        // The offer is shown over the first step, which stays in front until the dialog's right
        // button is tapped.
        assertTrue(host.front() instanceof NewRegisterActivity);
        offer.findViewById(R.id.public_dialog_right).performClick();
        assertNotNull(host.waitFor(WeltaniaLoginActivity.class, 3000));
    }

    @Test
    public void theFormChecksItsFieldsAndTheServerTheCode() {
        OfterRevisionRegisterActivity form = openForm("13900000403");
        String code = codeSentTo("13900000403");
        // Each row is a code, a password, a name and the expected toast. Exactly one field per row
        // is empty or too short, and the last row is complete but the company field is still
        // empty.
        String[][] steps = {
                {"", "pw4030", "赵六", "请输入验证码"},
                {code, "", "赵六", "请输入密码"},
                {code, "pw403", "赵六", "密码长度应为6-20位之间"},
                {code, "pw4030", "", "请输入姓名或昵称"},
                {code, "pw4030", "赵六", "公司名称不能为空"},
        };
        for (String[] step : steps) {
            fill(form, step[0], step[1], step[2]);
            form.findViewById(R.id.ok_register).performClick();
            // getTextOfLatestToast reads only the most recent toast, so each message must come
            // from that step's click.
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) form.findViewById(R.id.company_value)).setText("杭州绿源食品有限公司");
        ((TextView) form.findViewById(R.id.zhiwei_value)).setText("总经理");
        fill(form, wrong(code), "pw4030", "赵六");
        form.findViewById(R.id.ok_register).performClick();
        host.waitFor(null, 1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the form in front, and the server has no user for that phone.
        assertTrue(host.front() instanceof OfterRevisionRegisterActivity);
        assertNull(user("13900000403"));
    }

    private NewRegisterActivity openFirstStep() {
        AppUser.startPage(host).findViewById(R.id.registerbutton).performClick();
        return (NewRegisterActivity) host.waitFor(NewRegisterActivity.class, 3000);
    }

    private OfterRevisionRegisterActivity openForm(String phone) {
        NewRegisterActivity first = openFirstStep();
        ((EditText) first.findViewById(R.id.register_edittext)).setText(phone);
        first.findViewById(R.id.register_first_Next).performClick();
        return (OfterRevisionRegisterActivity) host.waitFor(OfterRevisionRegisterActivity.class, 5000);
    }

    private static void fill(Activity form, String code, String password, String name) {
        ((EditText) form.findViewById(R.id.authCode)).setText(code);
        ((EditText) form.findViewById(R.id.register_password_edittext)).setText(password);
        ((EditText) form.findViewById(R.id.register_name_edittext)).setText(name);
    }

    private String codeSentTo(String phone) {
        return codeSentTo(server, host, phone);
    }

    /** The code the server stand-in "sent by SMS" (it also writes it to its log). */
    static String codeSentTo(AppServer server, AppHost host, String phone) {
        JsonObject codes = server.data.getAsJsonObject("verifycodes");
        // Polls up to 50 times at 100 ms each. If no code arrives, getAsJsonObject returns null
        // and the next call throws.
        for (int i = 0; i < 50 && !codes.has(phone); i++) {
            host.waitFor(null, 100);
        }
        return codes.getAsJsonObject(phone).get("code").getAsString();
    }

    private static String wrong(String code) {
        // Gives a value that differs from the real code: for 000000 it returns 111111, and for any
        // other code it returns 000000.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Waits for the list to show an item of that name and taps it. */
    private void pick(ListView list, int textId, String name) {
        // Up to 80 passes of 100 ms. Each pass builds a row view per position with getView,
        // compares the text of the given view and taps the first match.
        for (int i = 0; i < 80; i++) {
            ListAdapter adapter = list.getAdapter();
            // Before the list is loaded the adapter can be null, which skips the scan for that
            // pass.
            for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
                TextView row = (TextView) adapter.getView(p, null, list).findViewById(textId);
                if (row != null && name.equals(row.getText().toString())) {
                    list.performItemClick(null, p, p);
                    return;
                }
            }
            host.waitFor(null, 100);
        }
        throw new AssertionError("no " + name + " in the list");
    }

    private JsonObject user(String phone) {
        return user(server, phone);
    }

    /**
     * Returns the record held in server.data, or null when no user has that mobile.
     */
    static JsonObject user(AppServer server, String phone) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (phone.equals(e.getAsJsonObject().get("mobile").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
