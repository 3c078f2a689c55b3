/*
 * Positive-button handler that, from MainActivity, starts UpdateActivity with the extra Download
 * set to 1 and then dismisses the dialog.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.content.Intent;

class MainOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainOkListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setClass(activity, UpdateActivity.class);
		intent.putExtra("Download", 1);
		activity.startActivity(intent);
		dialog.dismiss();
	}

}
