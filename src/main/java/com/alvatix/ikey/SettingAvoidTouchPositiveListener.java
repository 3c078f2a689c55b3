/*
 * OK button of the avoid-error-touch dialog: it stores true, refreshes the list and starts
 * KeyService with ACTION_SETTING_CHANGED so the service receives the new value.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;
import android.content.Intent;

import com.alvatix.ikey.service.KeyService;

class SettingAvoidTouchPositiveListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingAvoidTouchPositiveListener(SettingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.settingsStore.setAvoidErrorTouch(true);
        activity.settingAdapter.notifyDataSetChanged();

        /* notify key service that the settings changed */
        Intent intent = new Intent(activity, KeyService.class);
        intent.setAction("service.KEY_SERVICE");
        intent.putExtra("EXTRA_ACTION", "ACTION_SETTING_CHANGED");
        activity.startService(intent);

    }
}
