/*
 * Cancel-button handler for the click-gap dialog: it closes the dialog and leaves the stored gap
 * time unchanged.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class ClickGapNegativeListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	ClickGapNegativeListener(SettingActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
