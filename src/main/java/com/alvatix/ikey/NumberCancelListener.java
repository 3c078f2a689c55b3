package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;

/**
 * Cancel button of SetNumberActivity: returns RESULT_CANCELED with an empty Intent.
 */
class NumberCancelListener implements View.OnClickListener {

	final SetNumberActivity activity;

	NumberCancelListener(SetNumberActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		activity.setResult(SetNumberActivity.RESULT_CANCELED, data);
		activity.finish();
	}

}
