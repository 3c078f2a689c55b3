/*
 * Dialog button handler that closes the dialog and reports a positive identification, which makes
 * the service update the wired device state under the key name.
 */
package com.alvatix.ikey.service;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final KeyService service;
	
	ConfirmClickListener(KeyService s) {
		service=s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		service.onIdentifyResult(true);
	}

}
