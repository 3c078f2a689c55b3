/*
 * Enable toggle handler for the key. When the power key is assigned, turning it on goes through
 * SetAdminActivity, and SettingActivity.onActivityResult finishes enabling on RESULT_OK. Otherwise
 * the flag is stored and KeyService gets ACTION_KEY_ENABLED directly. Turning it off stores false,
 * sends ACTION_KEY_DISABLED and then removes admin if it is active.
 */
package com.alvatix.ikey;

import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.alvatix.ikey.service.KeyService;

class SettingEnableCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    SettingEnableCheckedListener(SettingActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            Log.d(activity.tag, "set enable");
            // On this path the enable flag is not written here; onActivityResult sets it only
            // after the admin page returns RESULT_OK.
            if (activity.settingsStore.isPowerKeyAssigned()) {
                /* redirect user to the admin setting page */

                activity.settingsStore.removeAdminIfActive();

                Intent intent = new Intent();
                intent.setClass(activity, SetAdminActivity.class);
                // Request code 0 is what SettingActivity.onActivityResult receives; that method
                // acts on the result code alone.
                activity.startActivityForResult(intent, 0);
            } else {
                /* set enable flag to true */
                activity.settingsStore.setKeyEnable(true);

                /* send message to enable key service */
                Intent intent = new Intent(activity, KeyService.class);
                intent.setAction("service.KEY_SERVICE");
                intent.putExtra("EXTRA_ACTION", "ACTION_KEY_ENABLED");
                activity.startService(intent);
            }
        } else {
            Log.d(activity.tag, "set disable");
            activity.settingsStore.setKeyEnable(false);

            /* send message to disable key service */
            Intent intent = new Intent(activity, KeyService.class);
            intent.setAction("service.KEY_SERVICE");
            intent.putExtra("EXTRA_ACTION", "ACTION_KEY_DISABLED");
            activity.startService(intent);

            activity.settingsStore.removeAdminIfActive();
        }

        // Runs on every path, so while the admin page is open the list shows the enable row from
        // the stored flag.
        activity.settingAdapter.notifyDataSetChanged();

    }
}
