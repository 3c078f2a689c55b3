package com.alvatix.ikey.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * value holds the package name; if no launch intent exists, nothing happens.
 */
public class LaunchAppAction extends KeyAction {

	private String logTag = "LaunchAppAction";

	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		this.context = c;
		start();
		try {
			Intent intent = this.context.getPackageManager()
					.getLaunchIntentForPackage(value);
			if (intent != null) {
				// REORDER_TO_FRONT brings an already running activity forward instead of stacking
				// a new copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.context.startActivity(intent);
			}
		} catch (Exception e) {
			showDebugDialog("LaunchAppAction doAction Exception:" + e);
		}
		stop();
	}

}
