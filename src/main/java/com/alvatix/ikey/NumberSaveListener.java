package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;

class NumberSaveListener implements View.OnClickListener {

	final SetNumberActivity activity;

	NumberSaveListener(SetNumberActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so a number made only of spaces is treated as missing.
		String number = activity.numberField.getText().toString().trim();
		if (number != null && number.length() != 0) {
			Intent data = new Intent();
			// Action code 6 returns the trimmed number in "info1".
			data.putExtra("action", 6);
			data.putExtra("info1", number);
			activity.setResult(SetNumberActivity.RESULT_OK, data);
			activity.finish();
		} else {
			activity.showNumberError();
		}
	}
}
