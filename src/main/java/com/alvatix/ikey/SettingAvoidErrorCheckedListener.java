/*
 * Avoid-error-touch toggle handler. Turning it on only opens a confirmation dialog, and that
 * dialog's buttons decide the stored value. Turning it off stores false at once, refreshes the
 * list and tells KeyService the settings changed.
 */
package com.alvatix.ikey;

import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.alvatix.ikey.service.KeyService;

class SettingAvoidErrorCheckedListener
		implements
			CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;

	SettingAvoidErrorCheckedListener(SettingActivity a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.i(activity.tag, "avoidErrorTouchCheckedChangeListener onCheckedChanged");

		// Nothing is stored on this branch; the flag stays as it was until a dialog button is
		// pressed.
		if (isChecked) {
			activity.showAvoidErrorTouchDialog();

		} else {
			activity.settingsStore.setAvoidErrorTouch(false);
			activity.settingAdapter.notifyDataSetChanged();

			/* notify key service that the settings changed */
			Intent intent = new Intent(activity, KeyService.class);
			intent.setAction("service.KEY_SERVICE");
			intent.putExtra("EXTRA_ACTION", "ACTION_SETTING_CHANGED");
			activity.startService(intent);

		}

	}
}
