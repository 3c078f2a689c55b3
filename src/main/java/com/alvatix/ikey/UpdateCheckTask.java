package com.alvatix.ikey;

import android.os.Looper;
import android.util.Log;

import com.alvatix.ikey.core.KeyUpdate;

/**
 * Runs once per start on its own thread. It makes at most one network check a week and shows the
 * update dialog when the check asks for one.
 */
public class UpdateCheckTask implements Runnable {

	final MainActivity activity;
	long lastCheckTime, currentTime;
	
	public UpdateCheckTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Prepares a looper so this thread can host the update dialog. Looper.loop below runs only
		// while that dialog is up; its dismiss listener quits the looper and the thread ends.
		Looper.prepare();
		boolean dialogShown = false;
		Log.i(activity.logTag, "UpdateCheckTask run");
		try {
			// A stored time of 0 counts as never checked. The week is 7*24*3600*1000 = 604800000
			// ms, which still fits in an int.
			lastCheckTime = activity.keySettings.getUpdateCheckTime();
			currentTime = System.currentTimeMillis();
			Log.i(activity.logTag, "lastCheckTime: " + lastCheckTime + ", currentTime: " + currentTime);
			// Check for updates at most once a week
			if (lastCheckTime == 0 || (currentTime - lastCheckTime) > 7 * 24 * 3600 * 1000) {
				// The time is stored before checking, so a failed check still waits a week.
				activity.keySettings.setUpdateCheckTime(currentTime);
				activity.updateChecker = new KeyUpdate(activity.context);
				int ret = activity.updateChecker.checkUpdate();
				Log.i(activity.logTag, "VERSION_OLD_NEED_UPDATE ret: " + ret);
				// A result of 1 means an update is needed.
				if (ret == 1) {
					Log.i(activity.logTag, "NEED_UPDATE");
					activity.showUpdateDialog();
					dialogShown = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Looping with no dialog up would block this thread forever, because only the dialog's
		// dismiss listener quits the looper.
		if (dialogShown) {
			Looper.loop();
		}
	}
}
