package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;

/**
 * Close handler for SetMsgActivity: returns RESULT_CANCELED and finishes.
 */
class MsgCloseListener implements View.OnClickListener {

	final SetMsgActivity activity;

	MsgCloseListener(SetMsgActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View dialog) {
		Intent data = new Intent();
		activity.setResult(SetMsgActivity.RESULT_CANCELED, data);
		activity.finish();
	}

}
