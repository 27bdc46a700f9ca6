/*
 * Handles a tap on a notification. It takes the notification model from the extras and drops it
 * from the stored notifications. When the type extra is the jump marker, it picks an activity by
 * the model's Jxpustype and starts it from the application context.
 */
package com.weltania.chat.service.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.service.sharedPreferences.NotifySharePreferences;
import com.weltania.chat.service.util.NotifiationUtil;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.activity.NewFriendsMsgActivity;
import com.weltania.chat.ui.activity.SplashActivity;

import netlib.util.AppUtil;

public class JumpNotifactionBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationModel notificationModel = null;
        // Each check guards the next, so a missing intent, missing extras or missing model leaves
        // notificationModel null and the method returns.
        if(intent != null&&intent.getExtras() != null&& intent.getExtras().get(NotifiationUtil.DATA_MODEL) != null){
            notificationModel =  (NotificationModel) intent.getExtras().get(NotifiationUtil.DATA_MODEL);
        }
        if(notificationModel == null){
            return;
        }
        // Removal happens before the type check, so the stored notification is dropped even when
        // the type is not the jump marker.
        NotifySharePreferences.remove(context,notificationModel);
        String type = intent.getStringExtra(NotifiationUtil.INTENT_TYPE);
        Log.e("tag","type="+type);
        Log.e("tag","Jxpustype="+notificationModel.getJxpustype());
        Intent mIntent = null;
        if(type != null && type.equals(NotifiationUtil.JUMP_INTENT)){
            Log.e("tag","JUMP_INTENT");
            // Type "1" opens the profile of the model's userid, passed under the "friendid" extra;
            // type "2" starts nothing.
            if("1".equals(notificationModel.getJxpustype())) {

                mIntent = new Intent(context, FriendsProfileForAcitity.class);
                mIntent.putExtra("friendid", notificationModel.getUserid());
            }else if ("2".equals(notificationModel.getJxpustype())) {
                // no jump for type 2
            } else if ("7".equals(notificationModel.getJxpustype())) {
                // For "7" the new-friends list opens only when it is not already the top activity,
                // so a second copy of that screen is not stacked.
                if (!AppUtil.isActivityTopStartThisProgram(context, NewFriendsMsgActivity.class.getName())) {
                    mIntent = new Intent(context, NewFriendsMsgActivity.class);
                }
            } else if (AppUtil.isApplicationBroughtToBackground(context)) {
                Log.e("tag","TYPE_2-1");
                mIntent = new Intent();
                ComponentName cn = new ComponentName(AppUtil.getPackageName(context), SplashActivity.class.getName());
                mIntent.setComponent(cn);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mIntent.setAction(Intent.ACTION_MAIN);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if(mIntent != null) {
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK, so it is added to every chosen intent.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(mIntent);
            }
        }

    }
}
