package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;

/**
 * Cancel button of SetAppActivity: returns RESULT_CANCELED with an empty Intent and closes the
 * activity.
 */
class AppCancelListener implements View.OnClickListener {

	final SetAppActivity activity;

	AppCancelListener(SetAppActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		activity.setResult(SetAppActivity.RESULT_CANCELED, data);
		activity.finish();
	}

}
