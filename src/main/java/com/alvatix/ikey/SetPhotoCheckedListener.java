/*
 * Auto-focus toggle handler shared by the switch row and the checkbox row of SetPhotoAdapter.
 */
package com.alvatix.ikey;

import android.widget.CompoundButton;

import com.alvatix.ikey.core.KeySetting;

class SetPhotoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SetPhotoActivity activity;

    SetPhotoCheckedListener(SetPhotoActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is written only when the camera supports auto-focus; otherwise the activity
        // shows its error. In both cases the list refresh rebuilds the row from cameraSettings,
        // which turns an unsupported toggle back off.
        if (KeySetting.cameraSettings.autoFocusSupported) {
            if (isChecked) {
                KeySetting.cameraSettings.autoFocus = true;
            } else {
                KeySetting.cameraSettings.autoFocus = false;
            }
        } else {
            activity.showAutoFocusError();
        }
        activity.adapter.notifyDataSetChanged();
    }
}
