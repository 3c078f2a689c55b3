/*
 * Negative-button handler on a MainActivity dialog: it logs the click under the activity's log tag
 * and dismisses the dialog, with no further action.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.util.Log;

class LongPressCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	LongPressCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Log.i(activity.logTag, "setNegativeButton onClick");
		dialog.dismiss();
	}
}
