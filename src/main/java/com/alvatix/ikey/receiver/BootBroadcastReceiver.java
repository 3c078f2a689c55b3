/*
 * When boot completes, starts KeyService with the bootup action extra. The service only logs that
 * extra, so the start mainly brings the service up and runs its onCreate registrations.
 */
package com.alvatix.ikey.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvatix.ikey.service.KeyService;

public class BootBroadcastReceiver extends BroadcastReceiver {
	private final String tag = "BootBroadcastReceiver";

	public void onReceive(Context context, Intent intent) {
	    
	    Log.i(tag, "BootBroadcastReceiver onReceive");

		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// 这里要注意, 最好把service的行为独立出来, 不要放在当前receiver中
			Intent service_intent = new Intent(context, KeyService.class);
			service_intent.setAction("service.KEY_SERVICE");
			service_intent.putExtra("EXTRA_ACTION", "ACTION_BOOTUP");
			context.startService(service_intent);
		}
	}
}
