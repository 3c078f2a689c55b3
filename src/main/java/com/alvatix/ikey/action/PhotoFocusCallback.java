package com.alvatix.ikey.action;

import android.hardware.Camera;

/**
 * Takes the picture once focusing ends, whether or not it found focus.
 */
@SuppressWarnings("deprecation")
class PhotoFocusCallback implements Camera.AutoFocusCallback {

	final TakePhotoAction takePhotoAction;

	PhotoFocusCallback(TakePhotoAction a) {
		takePhotoAction = a;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// success is ignored. A failed focus still takes the photo, and savePicture then calls
		// stop, which frees the camera.
		takePhotoAction.takePicture();
	}
}
