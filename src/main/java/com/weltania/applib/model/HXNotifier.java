package com.weltania.applib.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.easemob.util.EasyUtils;

import java.util.HashSet;

/**
 * Shows a status-bar notification for a new chat message while the app is in the background. The
 * texts, icon and launch intent come from an {@link HXNotificationInfoProvider}; a null answer (or no
 * provider) means the default.
 */
public class HXNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "hx_new_message";

    protected Context appContext;
    protected HXSDKModel model;
    protected NotificationManager notificationManager;
    protected HXNotificationInfoProvider notificationInfoProvider;

    /** Senders and message count since the app was last seen in the foreground. */
    protected HashSet<String> fromUsers = new HashSet<String>();
    protected int notificationNum = 0;

    public HXNotifier init(Context context, HXSDKModel model) {
        appContext = context;
        this.model = model;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return this;
    }

    public void setNotificationInfoProvider(HXNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * Notifies about one new message; does nothing while the app is in the foreground, where the
     * screens show new messages themselves, or when the user switched notifications off.
     */
    public synchronized void onNewMsg(EMMessage message) {
        if (message == null || appContext == null || !model.getSettingMsgNotification()) {
            return;
        }
        if (EasyUtils.isAppRunningForeground(appContext)) {
            fromUsers.clear();
            notificationNum = 0;
            return;
        }
        notificationNum++;
        fromUsers.add(message.getFrom());
        sendNotification(message);
    }

    protected void sendNotification(EMMessage message) {
        String appName = appContext.getPackageManager()
                .getApplicationLabel(appContext.getApplicationInfo()).toString();

        String ticker = null;
        String title = null;
        String latestText = null;
        int smallIcon = 0;
        Intent launchIntent = null;
        if (notificationInfoProvider != null) {
            ticker = notificationInfoProvider.getDisplayedText(message);
            title = notificationInfoProvider.getTitle(message);
            latestText = notificationInfoProvider.getLatestText(message, fromUsers.size(), notificationNum);
            smallIcon = notificationInfoProvider.getSmallIcon(message);
            launchIntent = notificationInfoProvider.getLaunchIntent(message);
        }
        if (ticker == null) {
            ticker = message.getFrom();
        }
        if (title == null) {
            title = appName;
        }
        if (latestText == null) {
            latestText = ticker;
        }
        if (smallIcon == 0) {
            smallIcon = appContext.getApplicationInfo().icon;
        }
        if (launchIntent == null) {
            launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }

        boolean sound = model.getSettingMsgSound();
        boolean vibrate = model.getSettingMsgVibrate();
        // A channel's sound and vibration are fixed once it exists, so each combination has its own.
        String channelId = CHANNEL_ID + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "");
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, appName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (!sound) {
                channel.setSound(null, null);
            }
            channel.enableVibration(vibrate);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(latestText)
                .setTicker(ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        int defaults = 0;
        if (sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        if (launchIntent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launchIntent, flags));
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Lets the app supply the notification texts, icon and launch intent for a message. Returning
     * null (or 0 for the icon) keeps the default.
     */
    public interface HXNotificationInfoProvider {

        /** Ticker text for this message. */
        String getDisplayedText(EMMessage message);

        /** Content text, given the number of senders and of messages not yet seen. */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        /** The screen opened when the notification is tapped. */
        Intent getLaunchIntent(EMMessage message);
    }
}
