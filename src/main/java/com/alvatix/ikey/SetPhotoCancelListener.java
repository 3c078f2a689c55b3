/*
 * Cancel-button handler for the photo settings screen. Like the back handler, and unlike the
 * confirm handler, it returns RESULT_CANCELED without saving.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SetPhotoCancelListener implements View.OnClickListener {

    final SetPhotoActivity activity;

    SetPhotoCancelListener(SetPhotoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
