/*
 * Dialog button handler for MainActivity that closes the dialog and does nothing else.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class ConflictCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ConflictCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
