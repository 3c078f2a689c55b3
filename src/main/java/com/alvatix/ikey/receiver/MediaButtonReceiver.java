/*
 * Forwards media button broadcasts to KeyService, copying every extra including the key event and
 * tagging the intent as a key press, so the service can run its click and long-press detection.
 */
package com.alvatix.ikey.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alvatix.ikey.service.KeyService;

/**
 * 用于接收MEDIA_BUTTON广播事件
 */
public class MediaButtonReceiver extends BroadcastReceiver {
	
    private String tag="MediaButtonReceiver";
	private Context context;
	public void onReceive(Context context, Intent intent) {
		Log.i(tag, "MediaButtonReceiver onReceive");
		this.context=context;
		if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			Intent service_intent = new Intent(context,KeyService.class);
			// The action is kept because onStartCommand checks it is still the media button action
			// before reading the key event.
			service_intent.setAction(intent.getAction());
			service_intent.putExtras(intent.getExtras());
			service_intent.putExtra("EXTRA_ACTION", "ACTION_KEY_PRESSED");
			context.startService(service_intent);
		}
   }
}
