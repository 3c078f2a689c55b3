/*
 * Dialog button handler for the photo settings screen that dismisses its dialog and changes no
 * settings.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class SetPhotoDismissListener implements DialogInterface.OnClickListener {

    final SetPhotoActivity activity;

    SetPhotoDismissListener(SetPhotoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
