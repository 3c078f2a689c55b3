/*
 * Watches the system media button receiver setting. When the setting is missing or names another
 * component, it registers KeyService's receiver again so button events keep reaching this app.
 */
package com.alvatix.ikey.service;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

class MediaButtonObserver extends ContentObserver {
	final KeyService service;
	
	MediaButtonObserver(KeyService keyService, Handler handler) {
		super(handler);
		service=keyService;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Log.d(service.tag, "mMediaButtonObserver onChange");
		String value = Settings.System.getString(service.getContentResolver(),
				"media_button_receiver");
		Log.d(service.tag, "mMediaButtonObserver onChange:" + service.mediaButtonReceiverName.flattenToString());
		if (value == null || !value.equals(service.mediaButtonReceiverName.flattenToString())) {
			service.audioManager.registerMediaButtonEventReceiver(service.mediaButtonReceiverName);
		}
	}

}
