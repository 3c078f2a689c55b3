package com.alvatix.ikey.action;

import android.hardware.Camera;

/**
 * Passes the JPEG bytes to savePicture, which writes them and ends the action.
 */
@SuppressWarnings("deprecation")
class PhotoJpegCallback implements Camera.PictureCallback {

	final TakePhotoAction takePhotoAction;

	PhotoJpegCallback(TakePhotoAction a) {
		takePhotoAction = a;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		takePhotoAction.savePicture(data);
	}
}
