/*
 * Keeps SettingActivity's click-gap label in step with a seek bar. Each callback shows the bar's
 * position as milliseconds, at 20 ms per step, but only a progress change also stores the step in
 * the activity's clickGapStep.
 */
package com.alvatix.ikey;

import android.util.Log;
import android.widget.SeekBar;

import com.jakcom.key.R;

class ClickGapSeekListener implements SeekBar.OnSeekBarChangeListener{
	
	final SettingActivity activity;
	
	ClickGapSeekListener(SettingActivity activity){
		this.activity = activity;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.d(activity.tag, "onProgressChanged: " + seekBar.getProgress());
		// With progress 5, the label reads as the click-gap string, a space, then 100ms.
		String str = activity.context.getString(R.string.click_gap) + " " +
					seekBar.getProgress() * 20 + "ms";
		activity.clickGapText.setText(str);
		// The raw step is stored here, not the millisecond value. The two touch callbacks below
		// only refresh the label.
		activity.clickGapStep = seekBar.getProgress();
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		Log.d(activity.tag, "onStartTrackingTouch: " + seekBar.getProgress());
		String str = activity.context.getString(R.string.click_gap) + " " +
				seekBar.getProgress() * 20 + "ms";
		activity.clickGapText.setText(str);
		
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		Log.d(activity.tag, "onStopTrackingTouch: " + seekBar.getProgress());
		String str = activity.context.getString(R.string.click_gap) + " " +
				seekBar.getProgress() * 20 + "ms";
		activity.clickGapText.setText(str);
	}
}
