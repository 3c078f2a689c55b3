package com.alvatix.ikey;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog and leaves the activity open.
 */
class MsgDismissListener implements DialogInterface.OnClickListener {

	final SetMsgActivity activity;

	MsgDismissListener(SetMsgActivity a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
