/*
 * Handles the broadcast sent when a notification is dismissed. If the intent's type extra equals
 * the delete marker, the notification model carried in the extras is removed from the stored
 * notification preferences.
 */
package com.weltania.chat.service.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.weltania.chat.service.model.NotificationModel;
import com.weltania.chat.service.sharedPreferences.NotifySharePreferences;
import com.weltania.chat.service.util.NotifiationUtil;

public class DeleteNotifactionBroadcast extends BroadcastReceiver  {


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("tag","DeleteNotifactionBroadcast");
        // Without extras there is no model or type to act on, so the broadcast is ignored.
        if (intent == null||intent.getExtras() == null){
            return;
        }
        NotificationModel notificationModel =  (NotificationModel) intent.getExtras().get(NotifiationUtil.DATA_MODEL);

        String type = intent.getStringExtra(NotifiationUtil.INTENT_TYPE);
        Log.e("tag","type="+type);
        if(type != null && type.equals(NotifiationUtil.DELETE_INTENT)){
            Log.e("tag","DELETE_INTENT");
            NotifySharePreferences.remove(context,notificationModel);
        }

    }
}
