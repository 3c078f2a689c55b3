/*
 * Gets admin rights for KeyAdminReceiver and reports them to its caller as action type 4. If admin
 * is already active, it returns RESULT_OK with extra action=4 at once. Otherwise it opens the
 * platform add-device-admin screen with request code 20. That screen's answer becomes the same OK
 * result or a RESULT_CANCELED. No layout is set, and every path that gets an answer finishes the
 * activity.
 */
package com.alvatix.ikey;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alvatix.ikey.receiver.KeyAdminReceiver;

public class SetAdminActivity extends Activity {
	private DevicePolicyManager adminManager = null;
	private ComponentName adminComponent = null;

	private String logTag = "SetAdminActivity";

	@Override
	protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
		Log.d(logTag, "requestCode: " + requestCode + "resultCode:" + resultCode);
		// 20 matches the request code used in onCreate; any other code is ignored and the activity
		// stays open.
		if (requestCode == 20) {
			if (resultCode == RESULT_OK) {
				Log.d(logTag, "RESULT_OK");
				Intent intent = new Intent();
				// Action 4 is the value MainActivity's onActivityResult checks when deciding
				// whether to remove admin again.
				intent.putExtra("action", 4);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				Log.d(logTag, "RESULT_CANCELED");
				// An empty Intent is returned rather than null; the caller reads extras only on
				// RESULT_OK anyway.
				setResult(Activity.RESULT_CANCELED, new Intent());
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "onCreate:");
		adminManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, KeyAdminReceiver.class);
		if(!adminManager.isAdminActive(adminComponent)) {
			Log.i(logTag, "getAdminActive false");
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			startActivityForResult(intent, 20);
		}else {
			Intent intent = new Intent();
			intent.putExtra("action", 4);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
