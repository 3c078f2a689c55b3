package com.alvatix.ikey.action;

import android.util.Log;
import android.view.OrientationEventListener;

class RecordVideoRunnable implements Runnable {
	
	final RecordVideoAction recordVideoAction;

	RecordVideoRunnable(RecordVideoAction a) {
		recordVideoAction = a;
	}

	@Override
	public void run() {
		Log.d(recordVideoAction.logTag, "RecordVideoAction mRunnable run");
		// Waits for an orientation reading, checking every 100 ms and giving up after 5 retries,
		// then records with hint 0 if none came.
		if (recordVideoAction.orientation != OrientationEventListener.ORIENTATION_UNKNOWN
				|| recordVideoAction.orientationRetries >= 5) {
			recordVideoAction.orientationListener.disable();
			recordVideoAction.orientationListener = null;
			recordVideoAction.startRecording();
			recordVideoAction.orientationRetries = 0;
		} else {
			recordVideoAction.handler.postDelayed(
					recordVideoAction.startRecordingRunnable, 100L);
			recordVideoAction.orientationRetries++;
		}
	}

}
