/*
 * Handler for the enhanced-mode toggle, whatever its name says. Checking it opens the
 * enhanced-mode confirmation dialog. Unchecking it stores super mode off, refreshes the list and
 * starts KeyService with ACTION_SETTING_CHANGED.
 */
package com.alvatix.ikey;

import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.alvatix.ikey.service.KeyService;

class SettingVibrateCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;

	SettingVibrateCheckedListener(SettingActivity a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i(activity.tag, "vibrateEnableCheckedChangeListener onCheckedChanged");

		// Turning the toggle on writes nothing here; the dialog's OK or Cancel listener decides
		// the stored value.
		if (isChecked) {
			activity.showEnhancedModeDialog();

		} else {
			/* turn enhanced mode off */
			activity.settingsStore.setSuperModeEnable(false);
			activity.settingAdapter.notifyDataSetChanged();

			/* notify key service that the settings changed */
			Intent intent = new Intent(activity, KeyService.class);
			intent.setAction("service.KEY_SERVICE");
			intent.putExtra("EXTRA_ACTION", "ACTION_SETTING_CHANGED");
			activity.startService(intent);
		}

	}
}
