// Stands in for Umeng analytics' MobclickAgent: a plain stand-in that records nothing and sends
// nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void onEventDuration(Context context, String eventId, long duration) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
