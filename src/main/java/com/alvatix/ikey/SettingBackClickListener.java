/*
 * Back click in SettingActivity: it sets RESULT_CANCELED with an empty intent and finishes, so the
 * caller receives a cancelled result.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SettingBackClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingBackClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, intent);
		activity.finish();
	}
}
