package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;

class MsgSaveListener implements View.OnClickListener {

	final SetMsgActivity activity;

	MsgSaveListener(SetMsgActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed, so whitespace-only input counts as empty and is rejected below.
		String number = activity.numberField.getText().toString().trim();
		String text = activity.textField.getText().toString().trim();
		// The receiver is checked before the content, so when both are empty only the receiver
		// error is shown.
		if (number != null && number.length() != 0) {
			if (text != null && text.length() != 0) {
				Intent data = new Intent();
				// Action code 7 carries the number in "info1" and the message text in "info2".
				data.putExtra("action", 7);
				data.putExtra("info1", number);
				data.putExtra("info2", text);
				activity.setResult(SetMsgActivity.RESULT_OK, data);
				activity.finish();
			} else {
				activity.showContentError();
			}
		} else {
			activity.showReceiverError();
		}
	}

}
