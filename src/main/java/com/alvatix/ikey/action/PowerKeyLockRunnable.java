package com.alvatix.ikey.action;

class PowerKeyLockRunnable implements Runnable {
	
	final PowerKeyAction powerKeyAction;

	PowerKeyLockRunnable(PowerKeyAction a) {
		powerKeyAction = a;
	}

	@Override
	public void run() {
		// Busy-loops lockNow on the handler thread until 1500 ms have passed since lockStartTime,
		// blocking that thread meanwhile.
		do {
			powerKeyAction.devicePolicyManager.lockNow();
			powerKeyAction.lockEndTime = System.currentTimeMillis();
		} while (powerKeyAction.lockEndTime - powerKeyAction.lockStartTime < 1500);
	}

}
