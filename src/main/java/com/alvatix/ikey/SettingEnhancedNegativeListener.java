/*
 * Negative answer to the enhanced mode dialog: it dismisses the dialog, stores the mode as off and
 * refreshes the settings list so the toggle redraws unchecked.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class SettingEnhancedNegativeListener implements DialogInterface.OnClickListener {

	final SettingActivity activity;

	SettingEnhancedNegativeListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.settingsStore.setSuperModeEnable(false);
		activity.settingAdapter.notifyDataSetChanged();
	}
}
