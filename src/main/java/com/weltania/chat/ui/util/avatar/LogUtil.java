package com.weltania.chat.ui.util.avatar;

import android.util.Log;

/**
 * Debug log of the group avatar drawing.
 */
public class LogUtil {

    private static final String TAG = "GroupAvatar";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
