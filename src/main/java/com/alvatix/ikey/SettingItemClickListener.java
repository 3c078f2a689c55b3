/*
 * Handles taps on SettingActivity's list by position: 1 opens the click gap dialog, 5 starts
 * HelpActivity, and other rows are changed through their own toggles.
 */
package com.alvatix.ikey;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

	final SettingActivity activity;

	SettingItemClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// These positions must match the row order that SettingAdapter builds.
		switch (position) {
		case 1:
			activity.showClickGapDialog();
			break;
		case 5:
			intent = new Intent();
			intent.setClass(activity, HelpActivity.class);
			activity.startActivity(intent);
			break;
		}

	}
}
