/*
 * Positive button of the update offer: it dismisses the dialog and posts message 4, which
 * UpdateHandler turns into a call to the activity's showDownloadDialog.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.util.Log;

class UpdateAvailablePositiveListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	UpdateAvailablePositiveListener(UpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Log.i("UpdateActivity", "positiveButton  click");
		dialog.dismiss();
		activity.sendUpdateMessage(4);
	}
	
}
