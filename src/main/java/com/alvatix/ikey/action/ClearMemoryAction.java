package com.alvatix.ikey.action;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jakcom.key.R;

import java.util.Iterator;

public class ClearMemoryAction extends KeyAction {

	private ActivityManager activityManager;
	private MemoryInfo memoryInfo;
	private long availMemBefore;
	private long availMemAfter;
	private long freedMemory;
	private String logTag = "ClearMemoryAction";

	/**
	 * Only processes less important than visible ones are killed, skipping this app's own process
	 * and any process whose name contains "launcher".
	 */
	private boolean isKillable(RunningAppProcessInfo processInfo) {
		return (processInfo.importance > RunningAppProcessInfo.IMPORTANCE_VISIBLE)
				&& !processInfo.processName.contains(context.getPackageName())
				&& !processInfo.processName.contains("launcher");
	}

	private void clearMemory() {
		Log.d(logTag, "clearMemory");
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		memoryInfo = new ActivityManager.MemoryInfo();
		// The process list is read before the memory snapshot, and availMem is converted to MB;
		// 536870912 bytes gives 512.
		Iterator<RunningAppProcessInfo> processIter = activityManager
				.getRunningAppProcesses().iterator();
		activityManager.getMemoryInfo(memoryInfo);
		availMemBefore = memoryInfo.availMem / (1024 * 1024);
		while (processIter.hasNext()) {
			RunningAppProcessInfo processInfo = processIter.next();
			if (isKillable(processInfo)) {
				activityManager
						.killBackgroundProcesses(processInfo.processName);
				for (int i = 0; i < processInfo.pkgList.length; i++) {
					// Each package in a killed process is also passed to restartPackage.
					activityManager.restartPackage(processInfo.pkgList[i]);
				}
			}
		}// end while
		
		activityManager.getMemoryInfo(memoryInfo);
		availMemAfter = memoryInfo.availMem / (1024 * 1024);
		// The value can be zero or negative if memory did not grow; showResult treats that as
		// already optimal.
		freedMemory = availMemAfter - availMemBefore;
	}

	private void showResult() {
		String msg;
		if (freedMemory <= 0) {
			msg = context.getString(R.string.best_memory_status);
		} else {
			msg = String.format(
					context.getString(R.string.clear_memory_info),
					freedMemory, availMemAfter);
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void start() {
		Log.d(logTag, "startAction");
		reportStart();
	}

	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		context = c;
		start();
		// Failures are only logged, so stop() always runs and the action is removed from the
		// dispatcher.
		try {
			clearMemory();
			showResult();
		} catch (Exception e) {
			Log.d(logTag, "Exception e" + e);
		}
		stop();
	}

	@Override
	public void stop() {
		Log.d(logTag, "stopAction");
		reportStop();
	}

}
