/*
 * Relays a custom broadcast to KeyService as a start request. It copies only the action, state and
 * identify-id extras that are present, so the service reads the same keys with their original
 * types.
 */
package com.alvatix.ikey.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvatix.ikey.service.KeyService;

public class ActionReceiver extends BroadcastReceiver {
	private String tag = "ActionReceiver";
	private Context context;

	public void onReceive(Context context, Intent intent) {
		Log.d(tag, "ActionReceiver onReceive");
		this.context = context;
		// KeyService registers this receiver for this action in its onCreate, which closes a loop
		// from broadcast back to onStartCommand.
		if (intent.getAction().equals("receiver.ACTION_RECEIVER")) {
			Intent keyServiceIntent = new Intent(context, KeyService.class);
			keyServiceIntent.setAction("service.KEY_SERVICE");

			if (intent.hasExtra("EXTRA_ACTION")) {
				keyServiceIntent.putExtra("EXTRA_ACTION", intent.getStringExtra("EXTRA_ACTION"));
			}

			if (intent.hasExtra("EXTRA_STATE")) {
				// The 0 defaults never apply because hasExtra guards each read, and keys absent
				// here stay absent for the service.
				keyServiceIntent.putExtra("EXTRA_STATE", intent.getIntExtra("EXTRA_STATE", 0));
			}

			if (intent.hasExtra("EXTRA_IDENTIFY_ID")) {
				keyServiceIntent.putExtra("EXTRA_IDENTIFY_ID", intent.getLongExtra("EXTRA_IDENTIFY_ID", 0L));
			}

			context.startService(keyServiceIntent);
		}
	}
}
