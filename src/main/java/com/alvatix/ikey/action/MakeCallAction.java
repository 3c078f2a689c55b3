package com.alvatix.ikey.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class MakeCallAction extends KeyAction {

	private String logTag = "MakeCallAction";

	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		this.context = c;
		start();
		try {
			// A null or empty number skips the call; ACTION_CALL dials at once and needs the
			// CALL_PHONE permission.
			if (value != null && value.length() != 0) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ value));
				// NEW_TASK is required because the context may not be an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
			}
		} catch (Exception e) {
			showDebugDialog("MakeCallAction doAction Exception:" + e);
		}
		stop();
	}
}
