/*
 * Turns UpdateActivity's numbered messages into UI steps on the looper it was created on. Message
 * 0 starts a check. Messages 1, 2 and 3 close the checking dialog and show the failure,
 * latest-version or offer dialog. Message 4 opens the download dialog, 5 reports a failed download
 * and 6 installs the APK. Unknown values are ignored.
 */
package com.alvatix.ikey;

import android.os.Handler;
import android.os.Message;

import com.jakcom.key.R;

class UpdateHandler extends Handler {

	final UpdateActivity activity;

	UpdateHandler(UpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.checkUpdate();
			break;
		case 2:
			activity.updateDialog.dismiss();
			activity.showMessageDialog(R.string.str_latest_version);
			break;
		case 3:
			activity.updateDialog.dismiss();
			activity.showUpdateAvailableDialog();
			break;
		case 4:
			activity.showDownloadDialog();
			break;
		case 1:
			activity.updateDialog.dismiss();
			activity.showMessageDialog(R.string.str_checking_update_fail);
			break;
		case 5:
			activity.showMessageDialog(R.string.str_download_fail);
			break;
		case 6:
			activity.installApk();
			break;
		default:
			break;
		}
	}
}
