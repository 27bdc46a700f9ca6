/*
 * Reacts to connectivity broadcasts. When an active network is present and available, it posts a
 * RefreshFriendsEvent on the default EventBus so subscribers can reload friends; otherwise it only
 * logs.
 */
package com.weltania.chat.service.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.weltania.chat.ui.event.RefreshFriendsEvent;

import de.greenrobot.event.EventBus;

public class NetBroadReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi info are fetched here, but the decision below rests only on the active
        // network.
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all, so nothing is posted.
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            Log.e("tag","网络连接----1");

            RefreshFriendsEvent event = new RefreshFriendsEvent();
            EventBus.getDefault().post(event);
        } else {
            Log.e("tag","网络连接----2");
        }
    }
}
