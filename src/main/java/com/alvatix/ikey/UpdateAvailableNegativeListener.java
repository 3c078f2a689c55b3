/*
 * Negative button of an UpdateActivity dialog: it logs the click and finishes the activity, ending
 * the update flow with nothing downloaded.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.util.Log;

class UpdateAvailableNegativeListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	UpdateAvailableNegativeListener(UpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		Log.i("UpdateActivity", "negativeButton  click");
		activity.finish();
	}

}
