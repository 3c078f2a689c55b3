/*
 * OK-button handler for the root-required dialog: it finishes SetRootActivity without setting a
 * result.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class SetRootFinishListener implements DialogInterface.OnClickListener {

    final SetRootActivity activity;

    SetRootFinishListener(SetRootActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
