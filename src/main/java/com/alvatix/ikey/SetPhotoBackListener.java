/*
 * Back-icon handler for the photo settings screen: it finishes SetPhotoActivity with
 * RESULT_CANCELED and does not call saveCameraSettings.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SetPhotoBackListener implements View.OnClickListener {

    final SetPhotoActivity activity;

    SetPhotoBackListener(SetPhotoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
