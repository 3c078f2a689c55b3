/*
 * Cancel handler for an UpdateActivity dialog: it logs the cancel and finishes the activity, so
 * backing out stops the update flow.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.util.Log;

class UpdateCheckCancelListener implements DialogInterface.OnCancelListener {
	final UpdateActivity activity;

	UpdateCheckCancelListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.i("UpdateActivity", "setOnCancelListener  onCancel");
		activity.finish();
	}
}
