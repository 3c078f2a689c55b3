/*
 * Photo size spinner handler. The selected position is stored directly as
 * cameraSettings.sizeIndex, which SetPhotoAdapter uses to restore the selection and
 * SetPhotoConfirmListener saves.
 */
package com.alvatix.ikey;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alvatix.ikey.core.KeySetting;

class SetPhotoSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    final SetPhotoAdapter adapter;

    SetPhotoSpinnerSelectListener(SetPhotoAdapter a) {
        adapter = a;
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        Log.d(adapter.activity.logTag, "onItemSelected position = " + position);
        KeySetting.cameraSettings.sizeIndex = position;
    }

    /**
     * Clearing the selection leaves the last stored index unchanged.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
