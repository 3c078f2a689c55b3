/*
 * Runs the click type 0 action at once and ignores any failure, without touching the press state.
 */
package com.alvatix.ikey.service;

class PressTask implements Runnable {
	final KeyService service;
	
	PressTask(KeyService keyService) {
		service=keyService;
	}

	@Override
	public void run() {
		try {
			service.processKeyAction(service.keySettings
					.getClickTypeName(0));
		} catch (Exception e) {
		}
	}

}
