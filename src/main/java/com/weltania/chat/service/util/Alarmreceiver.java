package com.weltania.chat.service.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the repeating "arui.alarm.action" alarm set by AlarmUtil.setRepeatAlarm (every 5
 * minutes) and starts AlarmService, which brings up the sync and network services again when a
 * user is logged in.
 */
public class Alarmreceiver extends BroadcastReceiver {

    public static final String ACTION_REPEAT = "arui.alarm.action";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_REPEAT.equals(intent.getAction())) {
            Log.d("devlog", "Alarmreceiver repeat alarm");
            context.startService(new Intent(context, AlarmService.class));
        }
    }
}
