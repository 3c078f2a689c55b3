/*
 * Cancel button of the avoid-error-touch dialog: it stores false and refreshes the list, so the
 * toggle the user just turned on is redrawn as off.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class SettingAvoidTouchNegativeListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    SettingAvoidTouchNegativeListener(SettingActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.settingsStore.setAvoidErrorTouch(false);
        activity.settingAdapter.notifyDataSetChanged();
    }
}
