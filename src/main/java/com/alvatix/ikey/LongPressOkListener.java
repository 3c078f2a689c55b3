/*
 * Positive-button handler on a MainActivity dialog: it logs the click, dismisses the dialog, then
 * starts the hands-free voice search action from the activity.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class LongPressOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LongPressOkListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Log.i(activity.logTag, "setPositiveButton onClick");
		dialog.dismiss();
		Intent intent = new Intent("android.speech.action.VOICE_SEARCH_HANDS_FREE");
		activity.startActivity(intent);
	}
}
