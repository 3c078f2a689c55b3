package com.alvatix.ikey.action;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

/**
 * value holds the number and value2 the text; an empty number sends nothing.
 */
public class SendSmsAction extends KeyAction {

	private String logTag = "SendSmsAction";

	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		this.context = c;
		start();
		try {
			if (value != null && value.length() != 0) {
				// Null service centre and null intents: the default centre is used and no sent or
				// delivered result comes back.
				SmsManager.getDefault().sendTextMessage(value, null, value2,
						null, null);
			}
		} catch (Exception e) {
			showDebugDialog("SendSmsAction doAction Exception:" + e);
		}
		stop();
	}
}
