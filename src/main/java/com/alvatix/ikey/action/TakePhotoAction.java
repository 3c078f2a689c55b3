package com.alvatix.ikey.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.util.Log;

import com.jakcom.key.R;
import com.alvatix.ikey.core.KeySetting;
import com.alvatix.ikey.core.PhotoSettings;
import com.alvatix.ikey.core.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes one photo at the size chosen on the photo screen, focusing first when auto focus is on.
 */
@SuppressWarnings("deprecation")
public class TakePhotoAction extends KeyAction {

	String logTag = "TakePhotoAction";
	private Camera camera = null;
	private int state = 0; // 0:idle; 1:taking a photo

	@Override
	public void start() {
		Log.d(logTag, "startAction");
		state = 1;
		this.reportStart();
		try {
			PhotoSettings settings = KeySetting.cameraSettings;
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);
			// sizeIndex must be a valid index into both widths and heights. Otherwise get throws,
			// and the press ends in the camera-busy dialog.
			parameters.setPictureSize(settings.widths.get(settings.sizeIndex),
					settings.heights.get(settings.sizeIndex));
			if (settings.autoFocus) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			camera.setParameters(parameters);
			// An off-screen texture gives the preview, which the camera needs before a picture.
			camera.setPreviewTexture(new SurfaceTexture(0));
			camera.startPreview();
			// The picture is taken asynchronously. The camera stays open until savePicture calls
			// stop, so state stays 1 and presses are ignored meanwhile.
			if (settings.autoFocus) {
				camera.autoFocus(new PhotoFocusCallback(this));
			} else {
				takePicture();
			}
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
			releaseCamera();
			this.reportStop();
			state = 0;
			// Any failure here shows camera busy, including bad parameters, not only a camera held
			// elsewhere.
			this.showDialog(context.getString(R.string.camera_busy));
		}
	}

	/**
	 * Only the JPEG callback is given. The shutter and raw callbacks are null.
	 */
	final void takePicture() {
		camera.takePicture(null, null, new PhotoJpegCallback(this));
	}

	/**
	 * stop runs even when writing fails, so the camera is always freed once a picture arrives.
	 */
	final void savePicture(byte[] jpeg) {
		String path = StoragePaths.newPhotoFilePath();
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(jpeg);
			out.close();
			// The media scanner broadcast makes the new file show up in the gallery.
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(path))));
		} catch (Exception e) {
			showDebugDialog("TakePhotoAction savePicture Exception:" + e);
		}
		stop();
	}

	@Override
	public void doAction(Context c) {
		Log.d(logTag, "doAction");
		this.context = c;
		// A press while the photo is still being taken is ignored.
		if (state == 0) {
			start();
		}
	}

	@Override
	public void stop() {
		Log.d(logTag, "stopAction");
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
