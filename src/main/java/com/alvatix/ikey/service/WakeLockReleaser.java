/*
 * Posted 10 seconds after the latest key event to release the action wake lock.
 */
package com.alvatix.ikey.service;

class WakeLockReleaser implements Runnable {
	final KeyService service;
	
	WakeLockReleaser(KeyService keyService) {
		service=keyService;
	}

	@Override
	public void run() {
		service.releaseActionWakeLock();
	}

}
