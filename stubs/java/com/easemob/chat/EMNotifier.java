// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.chat;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

/** Plays the new-message sound. */
public class EMNotifier {
    private static EMNotifier instance;

    private final Context context;

    private EMNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier(context);
        }
        return instance;
    }

    /** The default notification sound, unless the ringer is silent or vibrating. */
    public void notifyOnNewMsg() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
