/*
 * Vibrate toggle handler: it stores the checked state as the vibrate flag, refreshes the list and
 * starts KeyService with ACTION_SETTING_CHANGED. Unlike the enhanced-mode and avoid-error toggles,
 * both directions take effect at once with no confirmation dialog.
 */
package com.alvatix.ikey;

import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.alvatix.ikey.service.KeyService;

class SettingVibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingVibrateSwitchListener(SettingActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i(activity.tag, "vibrateEnableCheckedChangeListener onCheckedChanged");

        if (isChecked) {
            activity.settingsStore.setVibrateEnable(true);

        } else {
            activity.settingsStore.setVibrateEnable(false);

        }

        // The refresh and the service notice run for both states, so turning vibrate on or off
        // reaches the service the same way.
        activity.settingAdapter.notifyDataSetChanged();

        /* notify key service that the settings changed */
        Intent intent = new Intent(activity, KeyService.class);
        intent.setAction("service.KEY_SERVICE");
        intent.putExtra("EXTRA_ACTION", "ACTION_SETTING_CHANGED");
        activity.startService(intent);

    }
}
