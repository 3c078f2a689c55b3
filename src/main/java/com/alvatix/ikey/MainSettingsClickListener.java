/*
 * Click handler for a MainActivity view that opens SettingActivity; it passes no extras and
 * requests no result.
 */
package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;

class MainSettingsClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainSettingsClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
}
