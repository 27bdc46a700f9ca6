/*
 * Exercises the settings screen as a user reaches it: openSettings logs in, switches to the tab
 * behind linear__buiness_xinyong and taps its settings button. It stores the home activity in a
 * field, so the logout test can check that home closes. The tests cover logout and the next cold
 * start, turning message sound off and then receiving a chat message in the background, and
 * clearing the image cache through its confirm dialog before visiting account safety. Each step
 * waits through host.waitFor, because the next screen opens asynchronously.
 */
package com.weltania.newreviewsandroid.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.weltania.chat.ui.activity.ChatWoActivity;
import com.weltania.chat.ui.activity.NewResetPasswordActivity;
import com.weltania.chat.ui.activity.StartPageActivity;
import com.weltania.chat.ui.activity.WeltaniaLoginActivity;
import com.weltania.host.AppHost;
import com.weltania.host.AppUser;
import com.weltania.newreviewsandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import netlib.util.LibIOUtil;
import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings reached from the "me" tab: notifications, account safety, cache, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final AppServer server = AppServer.start();
    private final AppHost host = new AppHost(null, false);
    private ReviewsHomeActivity home;

    @Test
    public void logoutBringsTheLoginScreenAndTheNextStartShowsTheStartPage() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.logout).performClick();

        assertNotNull(host.waitFor(WeltaniaLoginActivity.class, 3000));
        assertTrue("home is closed", home.isFinishing());
        // An empty current user shows that the chat session was ended by logout.
        assertEquals("", EMChatManager.getInstance().getCurrentUser());

        // closeAll then launch starts the app afresh with nothing in front; up to 8000 ms is
        // allowed for the start page to appear.
        host.closeAll();
        assertNull(host.front());
        host.launch();
        assertNotNull(host.waitFor(StartPageActivity.class, 8000));
    }

    @Test
    public void withTheSoundTurnedOffTheNextMessageInTheBackgroundNotifiesSilently() {
        openSettings().findViewById(R.id.message_notify).performClick();
        Activity notify = host.waitFor(ChatWoActivity.class, 2000);
        CheckBox sound = (CheckBox) notify.findViewById(R.id.switch_sound);
        // Sound starts switched on, so the click below turns it off.
        assertTrue(sound.isChecked());
        sound.performClick();

        // Sends the app to the background before the message arrives, so the message must surface
        // as a system notification.
        host.home();
        // 李娜 (1002) writes to 张明 from her phone.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody("周五见面聊"));
        message.setReceipt(AppUser.USERID);
        // The message is delivered as if sent by OTHER_USERID, with the logged-in user set as its
        // receiver.
        EMChatManager.serverSendMessage(AppUser.OTHER_USERID, message);

        NotificationManager nm = (NotificationManager) notify.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 30 × 100 ms for the notification to be posted.
        for (int i = 0; i < 30 && shadowOf(nm).size() == 0; i++) {
            host.waitFor(null, 100);
        }
        assertEquals(1, shadowOf(nm).size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentText().toString().contains("周五见面聊"));
        // Since Android 8 the notification's channel holds its sound and vibration.
        NotificationChannel channel = nm.getNotificationChannel(shown.getChannelId());
        // No sound, but vibration still on, is what switching off only the sound must produce on
        // the channel.
        assertNull(channel.getSound());
        assertTrue("vibration stays on", channel.shouldVibrate());
    }

    @Test
    public void accountSafetyShowsThePhoneAndOpensThePasswordReset_clearingTheCacheEmptiesTheImageFolder()
            throws IOException {
        SettingsActivity settings = openSettings();
        // Creates an empty file in the image folder so clean_cache has something to delete.
        File cached = new File(LibIOUtil.getImagePath(settings), "avatar_1002");
        new FileOutputStream(cached).close();
        settings.findViewById(R.id.clean_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // public_dialog_right is the confirming button; the file must be gone right after the
        // click, with no wait.
        confirm.findViewById(R.id.public_dialog_right).performClick();
        assertFalse(cached.exists());

        settings.findViewById(R.id.account_safety).performClick();
        Activity safety = host.waitFor(AccountSafetyActivity.class, 2000);
        // The phone shown must equal AppUser.PHONE.
        assertEquals(AppUser.PHONE, ((TextView) safety.findViewById(R.id.my_phone)).getText().toString());
        safety.findViewById(R.id.modify_password).performClick();
        assertNotNull(host.waitFor(NewResetPasswordActivity.class, 2000));
        // Closing the reset screen returns to account safety before its back arrow is tapped.
        host.front().finish();
        host.waitFor(AccountSafetyActivity.class, 2000);
        AppHost.tap(safety.findViewById(R.id.back_image));
        assertTrue("the back arrow closes the screen", safety.isFinishing());
    }

    /** Logs in 1001 and opens the settings from the "me" tab, as the user does. */
    private SettingsActivity openSettings() {
        home = AppUser.logIn(host);
        // Switches to the tab that holds the settings button and waits 500 ms for it to show
        // before tapping.
        home.findViewById(R.id.linear__buiness_xinyong).performClick();
        host.waitFor(null, 500);
        home.findViewById(R.id.settings).performClick();
        return (SettingsActivity) host.waitFor(SettingsActivity.class, 2000);
    }
}
