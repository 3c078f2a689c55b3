package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;

/**
 * Cancel button of SetMsgActivity: returns RESULT_CANCELED with an empty Intent.
 */
class MsgCancelListener implements View.OnClickListener {

	final SetMsgActivity activity;

	MsgCancelListener(SetMsgActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		activity.setResult(SetMsgActivity.RESULT_CANCELED, data);
		activity.finish();
	}

}
