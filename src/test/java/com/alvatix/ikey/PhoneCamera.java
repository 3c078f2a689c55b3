package com.alvatix.ikey;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** A camera that reports picture and video sizes, focus and flash modes, as a phone's does. */
@Implements(Camera.class)
public class PhoneCamera extends ShadowCamera {
	/**
	 * Static, so tests can read what the app set. Nothing here clears these between tests.
	 */
	static String flashMode;
	static boolean focused;
	static Camera.Parameters lastSet;
	static boolean busy;

	/** Refuses the camera while another app holds it. */
	@Implementation
	protected static Camera open() {
		// Set busy to make open fail the way a camera held elsewhere does.
		if (busy) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open();
	}

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters parameters = super.getParameters();
		// Fixed lists give the size choices known positions. Picture size index 2 is 640x480.
		parameters.set("picture-size-values", "1600x1200,1280x960,640x480");
		parameters.set("video-size-values", "1280x720,640x480,320x240");
		parameters.set("focus-mode-values", "auto,fixed");
		parameters.set("flash-mode-values", "off,torch");
		return parameters;
	}

	@Implementation
	protected void setParameters(Camera.Parameters parameters) {
		super.setParameters(parameters);
		flashMode = parameters.getFlashMode();
		lastSet = parameters;
	}

	/** Focuses at once and reports it. */
	@Implementation
	protected void autoFocus(Camera.AutoFocusCallback callback) {
		// Set before the callback runs, so code in the callback already sees the camera as
		// focused.
		focused = true;
		callback.onAutoFocus(true, null);
	}
}
