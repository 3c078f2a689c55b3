package com.alvatix.ikey.action;

import android.content.DialogInterface;

/**
 * OK button of showDialog; it only dismisses the dialog.
 */
class DialogOkListener implements DialogInterface.OnClickListener {

	final KeyAction action;

	DialogOkListener(KeyAction a) {
		action = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
