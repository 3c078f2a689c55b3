/*
 * Positive button of an UpdateActivity dialog; its only action is to finish the activity.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class UpdateErrorPositiveListener implements DialogInterface.OnClickListener {
	final UpdateActivity activity;

	UpdateErrorPositiveListener(UpdateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		activity.finish();
	}

}
