/*
 * Receives a broadcast and reads its "from" and "type" string extras, each of which is null when
 * absent.
 */
package com.weltania.chat.service.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
	}

}
