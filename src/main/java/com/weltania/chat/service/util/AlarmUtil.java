package com.weltania.chat.service.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

/**
 * AlarmManager is essentially the system management information reminder
 * Notification is displayed here is used to inform the user, then there are
 * two different things, such as handling of repeating events can be combined
 */
@SuppressLint("SimpleDateFormat")
public class AlarmUtil {
	public static final int REQUEST_CODE = 1909;
	public static final int REPEAT_CODE = 1908;
	public static final int MIUI_REPEAT_CODE = 1907;

	private static final String MIUI = "Xiaomi";
	/**
	 * init next alarm
	 *
	 * @param context
	 * @param lat
	 * @param lon
	 */
	public static void initNextAlarm(Context context, double lat, double lon) {
		setAlarm(context, null, null);
	}

	/**
	 * set System alarm
	 *
	 * @param context
	 * @param isFirstStart
	 * @param intent
	 */
	public static void setAlarm(Context context, Calendar isFirstStart,
			Intent intent) {
		// Cancels any earlier AlarmService alarm with REQUEST_CODE before scheduling the new one.
		Intent intent2 = new Intent(context, AlarmService.class);
		PendingIntent pendingIntent = PendingIntent.getService(context,
				REQUEST_CODE, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager2 = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		pendingIntent.cancel();
		alarmManager2.cancel(pendingIntent);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getService(context, REQUEST_CODE ,
				intent ,PendingIntent.FLAG_CANCEL_CURRENT);
		// Fires once at the wall-clock time of isFirstStart and wakes the device. It reuses
		// REQUEST_CODE, so a later call replaces this alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, isFirstStart.getTime().getTime(), pi);
	}

	/**
	 * alarm service start Repeat
	 *
	 * @param context
	 *            activity object
	 */
	public static void setRepeatAlarm(Context context) {
		Intent intent2 = new Intent(context, Alarmreceiver.class);

		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context,
				REPEAT_CODE, intent2, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager alarmManager2 = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

		pendingIntent2.cancel();
		alarmManager2.cancel(pendingIntent2);

		// The action is part of the intent identity. Only an intent with this same action and
		// REPEAT_CODE matches the alarm set below.
		Intent intent = new Intent(context, Alarmreceiver.class);
		intent.setAction(Alarmreceiver.ACTION_REPEAT);
		PendingIntent sender = PendingIntent.getBroadcast(context,
				REPEAT_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// On Xiaomi devices an extra non-waking alarm is registered under MIUI_REPEAT_CODE. The
		// different request code lets it exist alongside the main one instead of replacing it.
		if (MIUI.equalsIgnoreCase(Build.MANUFACTURER)) {
			Intent mintent = new Intent(context, Alarmreceiver.class);
			mintent.setAction(Alarmreceiver.ACTION_REPEAT);
			PendingIntent msender = PendingIntent.getBroadcast(context,
					MIUI_REPEAT_CODE, mintent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mam = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			mam.setRepeating(AlarmManager.ELAPSED_REALTIME, 1000, 300000,msender);
		}
		// Elapsed time 1000 ms has long passed by the time this runs, so the first broadcast fires
		// at once. After that it fires every 1000*60*5 = 300000 ms, which is 5 minutes.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000, 1000*60*5, sender);
	}


}
