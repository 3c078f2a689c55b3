/*
 * Close handler for SetNumberActivity: it finishes the activity with RESULT_CANCELED and an empty
 * intent, so a caller waiting on the result gets no chosen action.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SetNumberCloseListener implements View.OnClickListener {

    final SetNumberActivity activity;

    SetNumberCloseListener(SetNumberActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        Intent data = new Intent();
        activity.setResult(Activity.RESULT_CANCELED, data);
        activity.finish();
    }
}
