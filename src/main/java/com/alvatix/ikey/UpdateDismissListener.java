package com.alvatix.ikey;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * Fit only for dialogs made on a looper thread. Looper.myLooper() is null on any other thread.
 */
class UpdateDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Runs on the update-check thread that made the dialog and quits its looper, so the thread ends.
	 */
	public void onDismiss(DialogInterface dialog) {
		Looper.myLooper().quit();
	}
}
