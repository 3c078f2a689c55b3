/*
 * Runs the update check off the UI thread and maps its result to UpdateActivity messages: 0
 * becomes 2, 1 becomes 3 and 2 becomes 1. Any other value posts nothing.
 */
package com.alvatix.ikey;

class UpdateCheckThread extends Thread{
	
	final UpdateActivity activity;
	
	UpdateCheckThread(UpdateActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		// 0: newest version, 1: update needed, 2: check failed
		int flag = activity.updateChecker.checkUpdate();
		if (flag == 0) {
			activity.sendUpdateMessage(2);
		} else if (flag == 1) {
			activity.sendUpdateMessage(3);
		} else if (flag == 2) {
			activity.sendUpdateMessage(1);
		}
	}

}
