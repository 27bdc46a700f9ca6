/*
 * Builds and posts a system notification from a NotificationModel, and cancels notifications by
 * id. showNotification picks what a tap opens from the model's type, using the type codes of
 * PenetrateUtil. It wraps that intent in a PendingIntent and posts the result under one shared
 * static id. Because the id never changes, each new notification replaces the one still shown
 * instead of stacking beside it. dimiss removes a notification by whatever id the caller passes.
 */
package com.weltania.newreviewsandroid.ui.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.ui.activity.ChatActivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;

public class BuinessNotifyUitl {


    /**
     * Serves as both the PendingIntent request code and the notification id; nothing changes it,
     * so every call reuses the same slot.
     */
    private static int notifyId = 1000001;

    public static void showNotification(Context mContext ,NotificationModel model){
        // 创建一个NotificationManager的引用
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        //定义Notification的各种属性
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(mContext);
        builder.setSmallIcon(R.drawable.logo_uidemo);
        builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_uidemo));
        builder.setContentTitle(model.getTitle());
        // The click text becomes the body line; PenetrateUtil sets it to an empty string for the
        // two verification types.
        builder.setContentText(model.getClick());

        Intent intent = null;
        // Type 2 opens the chat with the new friend and passes the friend id as the "friendid"
        // extra. Types 6 and 7 open the personal info screen. Type 1 gets an Intent with no
        // target.
        if(model.getType() == PenetrateUtil.TYPE_AGREE) {
            intent = new Intent(mContext, ChatActivity.class);
            intent.putExtra("friendid", model.getFriendId());
        }else if(model.getType() == PenetrateUtil.TYPE_AUTH_PERSION ||
                model.getType() == PenetrateUtil.TYPE_AUTH_COMPANY){
            intent = new Intent(mContext, PersionInfoActivity.class);
        }else if(model.getType() == PenetrateUtil.TYPE_REQUEST){
            intent = new Intent();
        }

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so only
        // the newest notification's extras are delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent); // 设置intent
         Notification notification = builder.build();
        // 显示在Notification对话框
        notification.tickerText = model.getTitle();
        // The defaults and flags are OR-ed in after build(), which adds sound, vibration and
        // auto-cancel without clearing bits the builder already set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击通知以后自动取消
        notification.when = System.currentTimeMillis();
        // 通过Notification的管理器来管理通知对象，第一个参数是Notification的id, 如果id一样的Notification就被认为是同一个
        notificationManager.notify(notifyId, notification);
    }

    /**
     * Cancels by the given id; to remove what showNotification posted, the caller must pass the
     * same value as notifyId.
     */
    public static void dimiss(Context mContext,int id){
        // 创建一个NotificationManager的引用
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);

    }
}
