/*
 * Runs after the click gap. It clamps the click count to the last click type index, runs that
 * action if at least one click was counted, then resets the count and press state. Example: with
 * four click types, five clicks run type 3.
 */
package com.alvatix.ikey.service;

import android.util.Log;

import com.alvatix.ikey.core.KeySetting;

class MultiClickTask implements Runnable {
	final KeyService service;
	
	MultiClickTask(KeyService keyService) {
		service=keyService;
	}

	@Override
	public void run() {
		if (KeyService.clickCount >= KeySetting.clickTypes.length)
			KeyService.clickCount = KeySetting.clickTypes.length - 1;
		if (KeyService.clickCount > 0)
			try {
				service.processKeyAction(service.keySettings
						.getClickTypeName(KeyService.clickCount));
			} catch (Exception e) {
				Log.d(service.tag, "multi click action failed: " + e);
			}
		KeyService.clickCount = 0;
		KeyService.pressState = 0;
	}

}
