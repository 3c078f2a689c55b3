/*
 * Cancel handler for an UpdateActivity dialog: it logs the cancel and finishes the activity, for
 * example when the user presses back.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.util.Log;

class UpdateAvailableCancelListener implements DialogInterface.OnCancelListener {

	final UpdateActivity activity;

	UpdateAvailableCancelListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.i("UpdateActivity", "setOnCancelListener  onCancel");
		activity.finish();
	}
}
