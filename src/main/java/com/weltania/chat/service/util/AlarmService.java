/*
 * A short-lived service that runs its work in onCreate when the chat SDK helper reports a login.
 * It starts SyncGroupInfoService and NetWorkService if they are not already running, then stops
 * itself. Because the work sits in onCreate, it runs only when a start request creates a new
 * instance; onStartCommand only logs and returns the default value.
 */
package com.weltania.chat.service.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.weltania.chat.service.NetWorkService;
import com.weltania.chat.service.SyncGroupInfoService;
import com.weltania.newreviewsandroid.DemoHXSDKHelper;

public class AlarmService extends Service {

	public static final int NOTIFIATION_TYPE = 0;

	public static final String CONTENT_KEY = "content";

	public static final String TITLE_KEY = "title";

	public static final String TYPE_KEY = "type";

	public static final int ONLY_START_TYPE = 1;

	public static final String INTENT_KEY = "intent";


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("tag","AlarmService onCreate");
		// Without a login, neither service is started, but the service still stops itself below.
		if(DemoHXSDKHelper.getInstance().isLogined()){
			Log.e("tag","AlarmService isLogined");
			// isMyServiceRunning compares full class names, so getName must be passed rather than
			// getSimpleName.
			if(!ServicesUtil.isMyServiceRunning(this,SyncGroupInfoService.class.getName())){
				Log.e("tag","AlarmService isMyServiceRunning1");
				Intent intent = new Intent(this,SyncGroupInfoService.class);
				startService(intent);
			}else{
				Log.e("tag","AlarmService isMyServiceRunning2");
			}

			if(!ServicesUtil.isMyServiceRunning(this,NetWorkService.class.getName())){
				Log.e("tag","AlarmService isMyServiceRunning3");
				Intent netintent = new Intent(this,NetWorkService.class);
				startService(netintent);
			}else{
				Log.e("tag","AlarmService isMyServiceRunning4");
			}
		}else{
			Log.e("tag","AlarmService !isLogined");
		}

		// Stopping here keeps this service alive only long enough to launch the others, which run
		// as separate started services.
		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("devlog", "AlarmService onStartCommand");

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@SuppressWarnings("deprecation")
	private void doLocation(boolean isDelayed) {

	}

	private void doNextAlarm() {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		Log.d("devlog", "AlarmService destroyed");
		super.onDestroy();
	}
}
