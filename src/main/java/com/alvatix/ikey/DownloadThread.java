/*
 * Background thread that downloads the update file through UpdateActivity's checker. It posts
 * message 6 on success or 5 on any exception, then dismisses the progress dialog in either case.
 */
package com.alvatix.ikey;

import android.app.ProgressDialog;

import com.alvatix.ikey.core.KeyUpdate;

class DownloadThread extends Thread {

	final UpdateActivity activity;
	private final ProgressDialog progressDialog;

	DownloadThread(UpdateActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	public void run() {
		try {
			activity.updateChecker.downloadFile(KeyUpdate.updateInfo.getUrl(),
					progressDialog);
			activity.sendUpdateMessage(6);
		} catch (Exception e) {
			activity.sendUpdateMessage(5);
			e.printStackTrace();
		}
		progressDialog.dismiss();
	}
}
