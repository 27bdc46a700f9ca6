package com.weltania.chat.service.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * One-shot service (ServicesUtil.startRepeatService): arms the repeating alarm again, whose
 * receiver keeps the app's services running, then stops.
 */
public class RepeatService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmUtil.setRepeatAlarm(this);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
