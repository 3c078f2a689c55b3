package com.alvatix.ikey.service;

class LongPressTask implements Runnable {
	final KeyService service;
	
	LongPressTask(KeyService keyService) {
		service=keyService;
	}

	@Override
	public void run() {
		try {
			service.processKeyAction(service.keyManager
					.getClickTypeName(0));
		} catch (Exception e) {
		}
		KeyService.longPressed = true;
	}

}
