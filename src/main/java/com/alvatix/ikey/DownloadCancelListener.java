/*
 * Cancel handler that logs the event and finishes UpdateActivity when the dialog it is attached to
 * is cancelled, for example by the back key.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.util.Log;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

	final UpdateActivity activity;

	DownloadCancelListener(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.i("UpdateActivity", "setOnCancelListener  onCancel");
		activity.finish();
	}
}
