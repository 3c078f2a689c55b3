/*
 * Dialog button handler for MainActivity that dismisses the dialog and takes no further action.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class MainCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
