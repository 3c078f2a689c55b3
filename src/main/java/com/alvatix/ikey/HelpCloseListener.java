/*
 * Close handler for the help screen: it finishes HelpActivity with RESULT_CANCELED and an empty
 * result intent, so the caller gets no action back.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class HelpCloseListener implements View.OnClickListener {

	final HelpActivity	activity;

	HelpCloseListener(HelpActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View view) {
		Intent data = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, data);
		activity.finish();
	}
}
