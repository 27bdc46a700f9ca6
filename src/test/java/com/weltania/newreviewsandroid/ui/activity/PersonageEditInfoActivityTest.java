/*
 * Covers editing a profile. Both tests reach the edit screen through the home screen's "me" tab
 * and the centre's edit button. The first test changes the name, company, job and avatar in turn,
 * each on its own sub-screen. It then checks the server's first user record, and the centre's
 * fields after going back. The second test marks the user certified, expects a warning before the
 * job screen opens, and checks that choosing a job resets authentication to 0 and swaps the
 * centre's certificate icon. After each sub-screen, waitFor(edit) makes sure the edit screen is in
 * front again before the next step.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weltania.chat.ui.activity.CropImageViewAndUpload;
import com.weltania.chat.ui.activity.SetCompanyActivity;
import com.weltania.chat.ui.activity.SetJobActivity;
import com.weltania.chat.ui.activity.WeNameActivity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.host.DevicePhotos;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.PersonalCenterFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my name, company, job and avatar from my centre; a certified user's edit ends the certification. */
@RunWith(RobolectricTestRunner.class)
public class PersonageEditInfoActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    /**
     * The users array is copied before either test changes a user. restoreServer swaps the whole
     * array back, but changes to other keys are not undone.
     */
    private final JsonArray users = server.data.getAsJsonArray("users").deepCopy();

    @After
    public void restoreServer() {
        server.data.add("users", users);
    }

    @Test
    public void newNameCompanyJobAndAvatarShowOnTheCentreAndAreKeptByTheServer() throws Exception {
        // install has to come before take, which puts the picture into the Camera folder.
        DevicePhotos.install();
        File photo = DevicePhotos.take("Camera", "IMG_100.png");
        ReviewsHomeActivity home = AppUser.logIn(host);
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        View centre = PersonalCenterFragmentTest.centre(host, home);
        centre.findViewById(R.id.img_edit).performClick();
        Activity edit = host.waitFor(PersonageEditInfoActivity.class, 3000);

        edit.findViewById(R.id.data_name_buju).performClick();
        Activity name = host.waitFor(WeNameActivity.class, 3000);
        ((EditText) name.findViewById(R.id.we_name)).setText("张明明");
        name.findViewById(R.id.title_view_right_text).performClick();
        // Saving the name opens a confirm dialog, and its right button commits the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_right).performClick();
        waitFor(edit);
        assertEquals("张明明", text(edit, R.id.call_what));

        edit.findViewById(R.id.mycompany_layout).performClick();
        Activity company = host.waitFor(SetCompanyActivity.class, 3000);
        ((EditText) company.findViewById(R.id.query_company_key)).setText("华信");
        ListView found = (ListView) company.findViewById(R.id.gl_company_list);
        // Company search results arrive asynchronously, so the test polls up to 60 × 100 ms until
        // the adapter has a row, then picks row 0.
        for (int i = 0; i < 60 && found.getAdapter().getCount() == 0; i++) {
            host.waitFor(null, 100);
        }
        found.performItemClick(null, 0, 0);
        waitFor(edit);
        assertEquals("北京华信电子科技有限公司", text(edit, R.id.company_name));

        edit.findViewById(R.id.profession_layout).performClick();
        Activity job = host.waitFor(SetJobActivity.class, 3000);
        ListView jobs = (ListView) job.findViewById(R.id.mListView);
        // The adapter may still be null before the job list loads. The test waits for at least
        // four entries because it clicks position 3.
        for (int i = 0; i < 50 && (jobs.getAdapter() == null || jobs.getAdapter().getCount() < 4); i++) {
            host.waitFor(null, 100);
        }
        jobs.performItemClick(null, 3, 3);
        waitFor(edit);
        assertEquals("总经理", text(edit, R.id.post));

        // The gallery returns the photo; the crop screen crops it square and uploads it.
        host.setGalleryPicture(photo);
        edit.findViewById(R.id.head_seem).performClick();
        // The avatar click opens a dialog. Its right button goes to the gallery, and the host
        // answers the gallery with the photo set above.
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_right).performClick();
        Activity crop = host.waitFor(CropImageViewAndUpload.class, 3000);
        crop.findViewById(R.id.crop_ok).performClick();
        waitFor(edit);

        // User 0 is the logged-in user, so these assertions read the values the server stored for
        // the edits.
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("张明明", user.get("nickname").getAsString());
        assertEquals("2004", user.get("companyid").getAsString());
        assertEquals("总经理", user.get("jobposition").getAsString());
        // The photo is stored as an upload URL built from the req_url_reviews string. Only the
        // prefix is checked because the name that follows is not fixed.
        assertTrue(user.get("photo").getAsString().startsWith(edit.getString(R.string.req_url_reviews) + "/api/UploadShowImage/Image?name="));

        edit.findViewById(R.id.title_view_back).performClick();
        // The wait gives the centre time to reload the profile after the edit screen closes.
        host.waitFor(null, 1500);
        // The centre shows the nickname followed by "  /  "; the part after the slash is empty in
        // this data.
        assertEquals("张明明  /  ", text(centre, R.id.call_what));
        assertEquals("北京华信电子科技有限公司", text(centre, R.id.text_company));
        assertEquals("总经理", text(centre, R.id.post_what));
        ImageView avatar = (ImageView) centre.findViewById(R.id.head_seem);
        // The avatar loads asynchronously and is shown with rounded corners, so the loop waits
        // until the drawable is a RoundedDrawable.
        for (int i = 0; i < 50 && !(avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable); i++) {
            host.waitFor(null, 100);
        }
        assertTrue("the uploaded picture is shown", avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    @Test
    public void aCertifiedUserIsWarnedBeforeChangingTheJobAndTheChangeEndsTheCertification() {
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        user.addProperty("authentication", 3);
        ReviewsHomeActivity home = AppUser.logIn(host);
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        View centre = PersonalCenterFragmentTest.centre(host, home);
        // Waiting for the certified icon confirms the centre reflects the certified state before
        // editing starts.
        waitForIcon(centre, R.drawable.pass_certificate);
        centre.findViewById(R.id.img_edit).performClick();
        Activity edit = host.waitFor(PersonageEditInfoActivity.class, 3000);

        edit.findViewById(R.id.profession_layout).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The edit screen is still in front, which proves the job screen does not open until the
        // warning is accepted.
        assertEquals(edit, host.front());
        warning.findViewById(R.id.ensure).performClick();
        Activity job = host.waitFor(SetJobActivity.class, 3000);
        ListView jobs = (ListView) job.findViewById(R.id.mListView);
        for (int i = 0; i < 50 && (jobs.getAdapter() == null || jobs.getAdapter().getCount() < 4); i++) {
            host.waitFor(null, 100);
        }
        jobs.performItemClick(null, 3, 3);
        waitFor(edit);

        assertEquals(0, user.get("authentication").getAsInt());
        edit.findViewById(R.id.title_view_back).performClick();
        waitForIcon(centre, R.drawable.not_certificate);
    }

    /**
     * Polls up to 50 × 100 ms until the certificate icon's drawable was built from the given
     * resource. The null check keeps shadowOf from being called on a missing drawable, and the
     * final assertion reports a timeout.
     */
    private void waitForIcon(View centre, int drawable) {
        ImageView icon = (ImageView) centre.findViewById(R.id.certificate_status);
        for (int i = 0; i < 50 && (icon.getDrawable() == null
                || shadowOf(icon.getDrawable()).getCreatedFromResId() != drawable); i++) {
            host.waitFor(null, 100);
        }
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private void waitFor(Activity screen) {
        // Waits up to 100 × 100 ms for the given activity to come back to the front, then asserts
        // that it did.
        for (int i = 0; i < 100 && host.front() != screen; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(screen, host.front());
    }

    private static String text(Activity in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * A second overload, because Activity and View each declare findViewById without a common
     * type.
     */
    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
