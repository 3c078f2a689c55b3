/*
 * Button handler that only closes the dialog; the service reference it stores is not used.
 */
package com.alvatix.ikey.service;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final KeyService service;
	DismissClickListener(KeyService s) {
		service=s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
