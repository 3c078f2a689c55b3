/*
 * Back click in SelectFuncActivity: it returns RESULT_CANCELED with an empty intent and finishes,
 * so the caller sees that nothing was selected.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SelectBackClickListener implements View.OnClickListener {
	final SelectFuncActivity activity;

	SelectBackClickListener(SelectFuncActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent data = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, data);
		activity.finish();
	}
}
