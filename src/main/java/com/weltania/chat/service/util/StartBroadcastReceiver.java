/*
 * Reschedules the five-minute Alarmreceiver broadcast through AlarmUtil.setRepeatAlarm whenever
 * any broadcast arrives, because the action is not checked.
 */
package com.weltania.chat.service.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StartBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("devlog", "BroadCast BOOT_COMPLETED received");
        AlarmUtil.setRepeatAlarm(context);
    }
}
