/*
 * Cancel handler for an UpdateActivity dialog: it logs the cancel under the UpdateActivity tag and
 * finishes the activity.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.util.Log;

class UpdateErrorCancelListener implements DialogInterface.OnCancelListener {

	final UpdateActivity activity;

	UpdateErrorCancelListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.i("UpdateActivity", "setOnCancelListener  onCancel");
		activity.finish();
	}
}
