package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.host.DevicePhotos;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: a personal certification submitted with a picture, pending, then decided by the server. */
@RunWith(RobolectricTestRunner.class)
public class CertifiedPersonActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);

    @Test
    public void submittedCertificationIsPendingAndItsDecisionArrivesAsANotificationThatUpdatesTheCentre() throws Exception {
        DevicePhotos.install();
        File card = DevicePhotos.take("Camera", "CARD_001.png");
        ReviewsHomeActivity home = AppUser.logIn(host);
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        View centre = centre(home);
        waitForIcon(centre, R.drawable.not_certificate);

        centre.findViewById(R.id.person_layout).performClick();
        Activity certify = host.waitFor(CertifiedPersonActivity.class, 3000);
        host.waitFor(null, 500);
        certify.findViewById(R.id.layout).performClick();
        Activity upload = host.waitFor(UploadCertifiedActivity.class, 3000);
        host.setGalleryPicture(card);
        upload.findViewById(R.id.image_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_right).performClick();
        for (int i = 0; i < 100 && host.front() != certify; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(View.VISIBLE, certify.findViewById(R.id.submit).getVisibility());

        certify.findViewById(R.id.submit).performClick();
        host.waitFor(null, 500);
        JsonObject user = server.data.getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals(1, user.get("authentication").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitForIcon(centre, R.drawable.certificating);

        // The stand-in decides after its review time and sends the decision to the device.
        waitForIcon(centre, R.drawable.pass_certificate);
        assertEquals(3, user.get("authentication").getAsInt());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.image_v).getVisibility());
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification decision = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("您的实名认证已通过", shadowOf(decision).getContentTitle().toString());
        assertEquals(PersionInfoActivity.class.getName(),
                shadowOf(decision.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private void waitForIcon(View centre, int drawable) {
        ImageView icon = (ImageView) centre.findViewById(R.id.certificate_status);
        for (int i = 0; i < 100 && !shows(icon, drawable); i++) {
            host.waitFor(null, 100);
        }
        assertTrue(shows(icon, drawable));
    }

    private static boolean shows(ImageView icon, int drawable) {
        return icon.getDrawable() != null
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == drawable;
    }

    private View centre(ReviewsHomeActivity home) {
        for (int i = 0; i < 50; i++) {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof PersonalCenterFragment && f.getView() != null) {
                    return f.getView();
                }
            }
            host.waitFor(null, 100);
        }
        throw new AssertionError("no centre");
    }
}
