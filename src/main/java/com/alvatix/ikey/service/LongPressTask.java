/*
 * Runs after the button has been held for 600 ms. It performs the click type 0 action and then
 * sets longPressed, even if the action failed, so the following release does not count as a click.
 */
package com.alvatix.ikey.service;

import android.util.Log;

class LongPressTask implements Runnable {
	final KeyService service;
	
	LongPressTask(KeyService keyService) {
		service=keyService;
	}

	@Override
	public void run() {
		try {
			service.processKeyAction(service.keySettings
					.getClickTypeName(0));
		} catch (Exception e) {
			Log.d(service.tag, "long press action failed: " + e);
		}
		KeyService.longPressed = true;
	}

}
