/*
 * Dialog button handler that closes the dialog and, from MainActivity, opens the system
 * app-details settings screen for the package name given at construction.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ConflictOkListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final String packageName;

	ConflictOkListener(MainActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;

	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		// The data URI takes the form package: followed by the name, which the app-details
		// settings action uses to pick the app.
		intent.setData(Uri.parse("package:" + packageName));
		activity.startActivity(intent);
	}
}
