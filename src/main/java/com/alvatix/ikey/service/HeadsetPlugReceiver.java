/*
 * Reacts to headset plug broadcasts while the key feature is enabled, driving KeyService's static
 * connection flags and its mode. A broadcast carrying the key name either enters key mode or
 * rejects the device. Any other plug-in records whether a microphone is present and, on first
 * connection, repeats a saved positive identification or asks the user. An unplug resets every
 * flag and the saved key state.
 */
package com.alvatix.ikey.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class HeadsetPlugReceiver extends BroadcastReceiver {
	final KeyService service;
	
	HeadsetPlugReceiver(KeyService keyService) {
		super();
		service=keyService;
	}

	public void onReceive(Context context, Intent intent) {
		Log.i(service.tag, "ReceiverKeyPlug onReceive state: "
				+ intent.getIntExtra("state", 0));
		if (service.keySettings.isKeyEnable()
				&& intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
			if (intent.hasExtra("name")
					&& intent.getStringExtra("name").equals("iKey")) {
				Log.d(service.tag, "KeyService iKey identified");
				// onIdentifyResult's fallback broadcast arrives in this branch. Key mode is
				// accepted when a microphone was recorded or no device is marked connected;
				// otherwise the device is rejected and the saved state is set to 0.
				if (KeyService.microphoneConnected || !KeyService.deviceConnected) {
					service.enterKeyMode();
					service.keySettings.setKeyState(1);
				} else {
					service.showInvalidDialog();
					service.enterIdleMode();
					service.keySettings.setKeyState(0);
				}

			} else {
				if (intent.getIntExtra("state", 0) == 1) {
					Log.d(service.tag, "Some device plug in");
					if (intent.hasExtra("microphone")
							&& intent.getIntExtra("microphone", 0) == 1) {
						KeyService.microphoneConnected = true;
					}

					// deviceConnected stops repeated plug-in broadcasts from identifying again,
					// and a saved key state of 1 skips the dialog.
					if (!KeyService.deviceConnected) {
						KeyService.deviceConnected = true;

						if ((!KeyService.identifyDialogShown)) {
							if (service.keySettings.getKeyState() == 1) {
								service.onIdentifyResult(true);
							} else {
								service.showIdentifyDialog();
								KeyService.identifyDialogShown = true;
							}

						}
					}
				} else {
					Log.d(service.tag, "Some device plug out");
					service.enterIdleMode();
					try {
						if (service.dialog != null)
							service.dialog.dismiss();
					} catch (Exception e) {
					}
					KeyService.identifyDialogShown = false;
					KeyService.microphoneConnected = false;
					KeyService.deviceConnected = false;
					service.keySettings.setKeyState(0);
				}
			}
		}
	}

}
