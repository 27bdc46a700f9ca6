/*
 * Runs one long scenario in order. A picture is placed in the device's media store, and the user
 * logs in and opens the personal centre; waitForIcon follows its certificate icon from not
 * certified through certificating to passed. The picture is picked on UploadCertifiedActivity and
 * submitted, which sets the server user's authentication to 1 and later to 3, alongside a
 * notification that opens PersionInfoActivity. The company claim then fills its name and licence
 * number through edit, picks a second photo and sets the server's review time before committing.
 * companyPageClaim reopens the company page through search to read its claim button, once while
 * the claim is in review and once after it has passed.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.host.DevicePhotos;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.HomeFragment;
import com.weltania.newreviewsandroid.ui.fragment.PersonalCenterFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A personal certification submitted with a picture, pending, then decided by the server;
 * then a company claim, as the company page shows it in review and passed.
 */
@RunWith(RobolectricTestRunner.class)
public class CertifiedPersonActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void submittedCertificationIsPendingAndItsDecisionArrivesAsANotificationThatUpdatesTheCentreThenAClaimShowsOnTheCompanyPage() throws Exception {
        // Clears photos left by earlier tests and registers the provider under the MediaStore
        // authority, so the app's gallery query lists only the photos taken here.
        DevicePhotos.install();
        // Writes a 1x1 PNG into DCIM/Camera and lists it first, as the newest photo.
        File card = DevicePhotos.take("Camera", "CARD_001.png");
        ReviewsHomeActivity home = AppUser.logIn(host);
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        View centre = PersonalCenterFragmentTest.centre(host, home);
        // The icon must start as the not-certified drawable before anything is submitted.
        waitForIcon(centre, R.drawable.not_certificate);

        centre.findViewById(R.id.person_layout).performClick();
        Activity certify = host.waitFor(CertifiedPersonActivity.class, 3000);
        // Pauses so the certification screen has loaded before its upload row is tapped.
        host.waitFor(null, 500);
        certify.findViewById(R.id.layout).performClick();
        Activity upload = host.waitFor(UploadCertifiedActivity.class, 3000);
        host.setGalleryPicture(card);
        upload.findViewById(R.id.image_one).performClick();
        // Confirms the dialog opened by the tap, using its right-hand button.
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_right).performClick();
        // Waits up to 100 times 100 ms, about 10 s, for the certification screen to come back to
        // the front after the upload.
        for (int i = 0; i < 100 && host.front() != certify; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(View.VISIBLE, certify.findViewById(R.id.submit).getVisibility());

        certify.findViewById(R.id.submit).performClick();
        host.waitFor(null, 500);
        // The first user in the server's array is the one whose fields are checked; the JsonObject
        // is live, so later reads see the server's updates.
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(1, user.get("authentication").getAsInt());
        // Dismisses the dialog shown after the submission, before the icon is watched.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForIcon(centre, R.drawable.certificating);

        // The stand-in decides after its review time and sends the decision to the device.
        waitForIcon(centre, R.drawable.pass_certificate);
        // 3 once passed, where the submission set 1.
        assertEquals(3, user.get("authentication").getAsInt());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.image_v).getVisibility());
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted, which is expected to carry the decision.
        Notification decision = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您的实名认证已通过", shadowOf(decision).getContentTitle().toString());
        assertEquals(PersionInfoActivity.class.getName(),
                shadowOf(decision.contentIntent).getSavedIntent().getComponent().getClassName());

        // Certified, the user claims the company from the "me" tab; its page shows it unclaimed
        // while the claim is in review, claimed by the user with the appeal button once passed.
        centre.findViewById(R.id.area_layout5).performClick();
        Activity claim = host.waitFor(EnterprisClaimActivity.class, 3000);
        claim.findViewById(R.id.company_click).performClick();
        // edit returns the editor, whose list of companies matching the typed name is then read.
        ListView found = (ListView) edit("云帆").findViewById(R.id.update_company_list);
        // Polls up to about 5 s until the search has produced rows.
        for (int i = 0; i < 50 && found.getChildCount() == 0; i++) {
            host.waitFor(null, 100);
        }
        // The first match is taken as the company to claim.
        found.performItemClick(found.getChildAt(0), 0, 0);
        // The claim screen coming back to the front shows that the editor closed after the pick.
        host.waitFor(EnterprisClaimActivity.class, 3000);
        claim.findViewById(R.id.license_registration).performClick();
        // The licence number editor; its returned activity is not needed.
        edit("91330106MA27XY0001");
        host.waitFor(EnterprisClaimActivity.class, 3000);
        // A second photo becomes the newest and is set as the one the gallery picker returns.
        host.setGalleryPicture(DevicePhotos.take("Camera", "LICENSE_001.png"));
        claim.findViewById(R.id.upload_license).performClick();
        // Chooses an existing picture rather than a new shot from the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_existed).performClick();
        // The hint hides once the licence picture is shown; this waits up to about 10 s.
        for (int i = 0; i < 100 && claim.findViewById(R.id.image_hint).getVisibility() == View.VISIBLE; i++) {
            host.waitFor(null, 100);
        }
        ((CheckBox) claim.findViewById(R.id.cb_click)).setChecked(true);
        // The server's review time for the claim is set to 6 s before the commit, leaving a window
        // to see the company page while the claim is still in review.
        server.data.getAsJsonObject("certreview").addProperty("seconds", 6);
        claim.findViewById(R.id.commit).performClick();
        host.waitFor(null, 500);
        // 1 means in review; the loop below waits for 3, meaning passed.
        assertEquals(1, user.get("claim").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // While the claim is in review, the page still offers to claim the company.
        assertEquals("认领企业", companyPageClaim(home));
        assertEquals(View.GONE, host.front().findViewById(R.id.appeal).getVisibility());
        // Waits up to about 10 s for the server to pass the claim.
        for (int i = 0; i < 100 && user.get("claim").getAsInt() != 3; i++) {
            host.waitFor(null, 100);
        }
        // Closes the company page and then the search screen, so the next companyPageClaim starts
        // from home and reloads the page.
        host.front().finish();
        host.waitFor(SearchCompanyActivity.class, 1000).finish();
        assertEquals("已认领", companyPageClaim(home));
        assertEquals(View.VISIBLE, host.front().findViewById(R.id.appeal).getVisibility());
        host.front().findViewById(R.id.certified_company).performClick();
        // The popup opened by the claimed button names the certifier of the company.
        assertEquals("认证人:张明", ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getText().toString());
    }

    /** On the company field editor that opened: the text typed in and its right button tapped. */
    private Activity edit(String text) {
        Activity editor = host.waitFor(UpDateCompanyNameActivity.class, 3000);
        ((EditText) editor.findViewById(R.id.update_text)).setText(text);
        // The title bar's right-hand text confirms the typed value.
        editor.findViewById(R.id.title_view_right_text).performClick();
        return editor;
    }

    /** The user's company page, found with the home tab's search: its claim button's text. */
    private String companyPageClaim(ReviewsHomeActivity home) {
        // The search box lives in the HomeFragment, which is found among the activity's fragments;
        // if none is present, no search opens and the wait below gets nothing.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                f.getView().findViewById(R.id.search).performClick();
            }
        }
        EditText key = (EditText) host.waitFor(SearchCompanyActivity.class, 3000).findViewById(R.id.search_key);
        key.setText("云帆");
        // A down and an up of Enter submit the search as the keyboard would.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        View name = null;
        // Polls up to 50 times for a company name on the front screen; the first result found is
        // opened.
        for (int i = 0; i < 50 && name == null; i++) {
            host.waitFor(null, 100);
            name = host.front().findViewById(R.id.company_name);
        }
        name.performClick();
        TextView button = null;
        // Waits until the button exists and has text, since the page fills in its claim state
        // after loading.
        for (int i = 0; i < 50 && (button == null || button.getText().length() == 0); i++) {
            host.waitFor(null, 100);
            button = (TextView) host.front().findViewById(R.id.certified_company);
        }
        return button.getText().toString();
    }

    private void waitForIcon(View centre, int drawable) {
        ImageView icon = (ImageView) centre.findViewById(R.id.certificate_status);
        // Up to 100 tries of 100 ms, about 10 s, then a final assert reports any icon that never
        // changed.
        for (int i = 0; i < 100 && !shows(icon, drawable); i++) {
            host.waitFor(null, 100);
        }
        assertTrue(shows(icon, drawable));
    }

    private static boolean shows(ImageView icon, int drawable) {
        // Compares the resource id the shown drawable was created from; with no drawable at all
        // the result is false.
        return icon.getDrawable() != null
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == drawable;
    }
}
