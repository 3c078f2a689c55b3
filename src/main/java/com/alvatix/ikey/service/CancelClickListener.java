/*
 * Dialog button handler that closes the dialog and reports a negative identification, which makes
 * the service enable the key function in headset mode.
 */
package com.alvatix.ikey.service;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final KeyService service;
	
	CancelClickListener(KeyService s) {
		service=s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		service.onIdentifyResult(false);
	}

}
