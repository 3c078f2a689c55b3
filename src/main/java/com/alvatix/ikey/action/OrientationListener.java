package com.alvatix.ikey.action;

import android.content.Context;
import android.view.OrientationEventListener;

class OrientationListener extends OrientationEventListener {
	
	final RecordVideoAction recordVideoAction;

	OrientationListener(RecordVideoAction a, Context context) {
		super(context);
		recordVideoAction = a;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// Raw degrees, or ORIENTATION_UNKNOWN when flat; startRecording rounds it.
		recordVideoAction.orientation = orientation;
	}
}
