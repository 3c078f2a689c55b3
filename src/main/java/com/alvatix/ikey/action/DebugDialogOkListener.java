package com.alvatix.ikey.action;

import android.content.DialogInterface;

/**
 * OK button of showDebugDialog; it only dismisses the dialog.
 */
class DebugDialogOkListener implements DialogInterface.OnClickListener {

	final KeyAction action;

	DebugDialogOkListener(KeyAction a) {
		action = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
