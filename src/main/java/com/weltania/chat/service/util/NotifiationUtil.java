/*
 * Posts a system notification for a NotificationModel and records it. showNotification stamps the
 * model with the next notifyId and the current time, then attaches it to two broadcast
 * PendingIntents, one for tapping and one for dismissing. It then saves the model through
 * NotifySharePreferences, shows the notification and posts a SendSystemMsgEvent on the default
 * EventBus. dimiss and allDimiss remove posted notifications, either by id or all at once.
 */
package com.weltania.chat.service.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.weltania.chat.R;
import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.service.sharedPreferences.NotifySharePreferences;
import com.weltania.chat.ui.event.SendSystemMsgEvent;

import de.greenrobot.event.EventBus;

public class NotifiationUtil {

    /**
     * Shared by all calls and advanced after each notification. It lives only in memory, so a new
     * process starts again at 1.
     */
    private static int notifyId = 1;

    private static String ACTION_TYPE = "android.intent.action.zyp.deletenotifer";
    private static String JUMP_ACTION_TYPE = "android.intent.action.zyp.jumpnotifer";

    public static String INTENT_TYPE = "intent_type";
    public static String JUMP_INTENT = "jump_intent";
    public static String DELETE_INTENT = "delete_intent";
    public static String DATA_MODEL = "data_model";

    public static void showNotification(Context mContext, NotificationModel model){

        Log.e("tag","companyid=" + model.getCompanyid());
        NotificationManager manager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.logo_uidemo);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_uidemo));

        builder.setContentTitle(model.getTitle());
        // The content text comes from the model's click field.
        builder.setContentText(model.getClick());

        model.setNotifyId(notifyId);
        model.setTime(System.currentTimeMillis());

        Bundle bundle = new Bundle();
        // putSerializable requires NotificationModel to be Serializable. The model is stamped
        // before bundling, so either broadcast carries its id and time.
        bundle.putSerializable(DATA_MODEL,model);

        Intent jumpIntent = new Intent();
        jumpIntent.setAction(JUMP_ACTION_TYPE);
        // INTENT_TYPE tells the handler whether the broadcast came from a tap (JUMP_INTENT) or a
        // dismissal (DELETE_INTENT).
        jumpIntent.putExtra(INTENT_TYPE,JUMP_INTENT);
        jumpIntent.putExtras(bundle);
        // PendingIntents are matched by action and request code, not by extras. Using notifyId as
        // the request code keeps each notification's intents apart; with a shared code,
        // FLAG_CANCEL_CURRENT would cancel the previous notification's intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,notifyId,jumpIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        Intent deleteIntent = new Intent();
        deleteIntent.setAction(ACTION_TYPE);
        deleteIntent.putExtra(INTENT_TYPE,DELETE_INTENT);
        deleteIntent.putExtras(bundle);
        // Reusing the request code here is fine because the delete intent has a different action
        // from the jump intent.
        PendingIntent deleteIntet = PendingIntent.getBroadcast(mContext,notifyId,deleteIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setDeleteIntent(deleteIntet);

        Notification notification = builder.build();
        notification.tickerText = model.getTitle();
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.when = System.currentTimeMillis();

        NotifySharePreferences.saveData(mContext,model);

        manager.notify(notifyId, notification);
        EventBus.getDefault().post(new SendSystemMsgEvent());
        // The increment comes last, so the id passed to notify matches the one saved in the model.
        notifyId ++ ;
    }


    /**
     * To cancel a notification, pass the notifyId stored in its model.
     */
    public static void dimiss(Context mContext, int id){
        NotificationManager manager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    public static void allDimiss(Context mContext){
        NotificationManager manager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

}
