// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
