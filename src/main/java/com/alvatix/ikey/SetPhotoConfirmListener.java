/*
 * Confirm-button handler for the photo settings screen: it saves the shared camera settings
 * through keySettings, then finishes with RESULT_OK.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvatix.ikey.core.KeySetting;

class SetPhotoConfirmListener implements View.OnClickListener {

    final SetPhotoActivity activity;

    SetPhotoConfirmListener(SetPhotoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {

        activity.keySettings.saveCameraSettings(KeySetting.cameraSettings);
        Intent data = new Intent();
        // The result intent carries the value 1 under the "action" extra for the caller to read.
        data.putExtra("action", 1);

        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
