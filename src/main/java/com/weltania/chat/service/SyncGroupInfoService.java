/*
 * Runs a service that listens for the app's own group-change broadcast and hands each one to the
 * shared SyncGroupInfoUtil instance. The receiver is registered in onCreate and unregistered in
 * onDestroy. onDestroy also tells the utility to shut down, so broadcasts are handled only while
 * the service is alive.
 */
package com.weltania.chat.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.weltania.chat.service.util.SyncGroupInfoUtil;

@SuppressLint("HandlerLeak")
public class SyncGroupInfoService extends Service {


	private Context context;

	private BroadcastReceiver SyncGroupInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("tag", "SyncGroupInfoReceiver");
			SyncGroupInfoUtil.getInstance(context).receiverController(context, intent);
		}
	};

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("devuser","SyncGroupInfoService created");
		Log.e("tag", "~~~~~~~~SyncGroupInfoService ~~~service ~~~~~~~~~onCreate");
		super.onCreate();
		context = this;
		// Senders must use the package name plus this suffix; on Android 13 and later the receiver
		// is not exported, so only this app's broadcasts reach it.
		IntentFilter intentInviteFilter = new IntentFilter(getPackageName() + "GroupInfoChanged");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(SyncGroupInfoReceiver, intentInviteFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(SyncGroupInfoReceiver, intentInviteFilter);
		}
	}

	@Override
	public void onDestroy() { 
		Log.e("tag", "~~~~~~~~SyncGroupInfoService ~~~service ~~~~~~~~~onDestroy");
		super.onDestroy();
		unregisterReceiver(SyncGroupInfoReceiver);
		SyncGroupInfoUtil.getInstance(context).onDestory();
	}

}
