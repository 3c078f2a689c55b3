package com.alvatix.ikey.action;

import java.util.TimerTask;

class RecordVideoTimeoutTask extends TimerTask {
	final RecordVideoAction recordVideoAction;

	RecordVideoTimeoutTask(RecordVideoAction a) {
		recordVideoAction = a;
	}

	@Override
	public void run() {
		// Runs on the Timer thread, not the main thread, after 600000 ms.
		recordVideoAction.stop();
	}

}
