package com.alvatix.ikey.action;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.jakcom.key.R;

/**
 * Each doAction call toggles the flash's torch mode; the camera is held while the torch is lit.
 */
@SuppressWarnings("deprecation")
public class TorchAction extends KeyAction {

	private String logTag = "TorchAction";
	private Camera camera = null;
	private int state = 0; // 0:off; 1:lit

	@Override
	public void start() {
		Log.d(logTag, "startAction");
		state = 1;
		this.reportStart();
		try {
			// Camera.open takes the first back-facing camera. It throws when the camera is in use,
			// and that leads to the camera-busy dialog.
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameters);
			camera.startPreview();
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
			releaseCamera();
			this.reportStop();
			state = 0;
			this.showDialog(context.getString(R.string.camera_busy));
		}
	}

	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		this.context = c;
		if (state == 0) {
			start();
		} else {
			stop();
		}
	}

	@Override
	public void stop() {
		Log.d(logTag, "stopAction");
		try {
			// If camera is null here, the exception is caught, and stop still resets the reported
			// state and state.
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);
			camera.stopPreview();
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
		}
		releaseCamera();
		this.reportStop();
		state = 0;
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
