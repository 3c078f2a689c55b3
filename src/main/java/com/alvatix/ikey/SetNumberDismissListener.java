/*
 * Dialog button handler for SetNumberActivity that only dismisses the dialog it is attached to and
 * changes no state.
 */
package com.alvatix.ikey;

import android.content.DialogInterface;

class SetNumberDismissListener implements DialogInterface.OnClickListener {

    final SetNumberActivity activity;

    SetNumberDismissListener(SetNumberActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
