package com.alvatix.ikey.action;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.alvatix.ikey.core.KeySetting;

public class PowerKeyAction extends KeyAction {

	long lockStartTime;
	long lockEndTime;
	DevicePolicyManager devicePolicyManager;
	private KeySetting keySettings;
	private String logTag = "PowerKeyAction";
	private PowerManager powerManager;
	private Handler handler = new Handler();
	private Runnable lockRunnable = new PowerKeyLockRunnable(this);
	
	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		this.context = c;
		start();
		try {
			keySettings = new KeySetting(context);
			powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			devicePolicyManager = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			// Toggles the screen: lock when it is on, otherwise wake it.
			if (powerManager.isScreenOn()) {
				Log.i(logTag, "lock screen");
				// Recorded before lockNow so PowerKeyLockRunnable can keep relocking for 1500 ms
				// after this moment.
				lockStartTime = System.currentTimeMillis();
				devicePolicyManager.lockNow();
				// On SDK 14 to 17 a single lockNow call is repeated through the handler.
				if (KeySetting.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
						&& KeySetting.sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// Lock screen again
					handler.post(lockRunnable);
				}
			} else {
				Log.i(logTag, "turn on screen");
				PowerManager.WakeLock lock = powerManager.newWakeLock(
						PowerManager.SCREEN_BRIGHT_WAKE_LOCK
								| PowerManager.ACQUIRE_CAUSES_WAKEUP
								| PowerManager.ON_AFTER_RELEASE,
						"PowerKeyAction");
				// The wake lock is released right after acquire; ON_AFTER_RELEASE keeps the screen
				// on for a while after release.
				lock.acquire(10000);
				lock.release();
			}
		} catch (Exception e) {
			showDebugDialog("PowerKeyAction doAction Exception:" + e);
		}
		stop();
	}
}
