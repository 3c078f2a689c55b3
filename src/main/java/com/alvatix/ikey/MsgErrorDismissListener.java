package com.alvatix.ikey;

import android.content.DialogInterface;

/**
 * Dismisses the error dialog so the user can correct the input.
 */
class MsgErrorDismissListener implements DialogInterface.OnClickListener {

	final SetMsgActivity activity;

	MsgErrorDismissListener(SetMsgActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
