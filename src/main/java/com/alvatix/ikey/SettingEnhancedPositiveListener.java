/*
 * Positive answer to the enhanced mode dialog: it dismisses the dialog, stores the mode as on and
 * refreshes the settings list, then tells KeyService that a setting changed.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvatix.ikey.service.KeyService;

class SettingEnhancedPositiveListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingEnhancedPositiveListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.settingsStore.setSuperModeEnable(true);
		activity.settingAdapter.notifyDataSetChanged();
		// The store is written before this intent is sent, so KeyService already sees the new
		// value when it handles ACTION_SETTING_CHANGED.
		Intent intent = new Intent(activity, KeyService.class);
		intent.setAction("service.KEY_SERVICE");
		intent.putExtra("EXTRA_ACTION", "ACTION_SETTING_CHANGED");
		activity.startService(intent);
	}
}
