package com.alvatix.ikey.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Goes to the home screen, as the Home key does.
 */
public class HomeKeyAction extends KeyAction {

	private String logTag = "HomeKeyAction";

	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		this.context = c;
		// start and stop always bracket the call. A failed launch only reports through the debug
		// dialog, so the action still ends.
		start();
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK is required because the context may not be an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
		} catch (Exception e) {
			showDebugDialog("HomeKeyAction doAction Exception:" + e);
		}
		stop();
	}
}
