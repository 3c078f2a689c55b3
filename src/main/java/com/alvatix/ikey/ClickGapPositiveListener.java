/*
 * OK-button handler for the click-gap dialog: it saves the chosen gap, closes the dialog and tells
 * the key service to reload its settings.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.alvatix.ikey.service.KeyService;

class ClickGapPositiveListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	ClickGapPositiveListener(SettingActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(activity.tag, "SeekBar value: " + activity.clickGapStep);
		// Each seek bar step is 20 ms, so step 5 stores 100 ms; showClickGapDialog divides the
		// stored time by 20 to get the step back.
		activity.settingsStore.setClickGapTime(activity.clickGapStep * 20);
		dialog.dismiss();

		/* notify key service that the settings changed */
		Intent intent = new Intent(activity, KeyService.class);
		intent.setAction("service.KEY_SERVICE");
		intent.putExtra("EXTRA_ACTION", "ACTION_SETTING_CHANGED");
		activity.startService(intent);
	}
}
