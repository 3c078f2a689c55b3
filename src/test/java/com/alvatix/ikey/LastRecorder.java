package com.alvatix.ikey;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Robolectric's recorder, keeping the one last given an output file. */
@Implements(MediaRecorder.class)
public class LastRecorder extends ShadowMediaRecorder {
	/**
	 * Static, so a test can reach the recorder the app built. Set by whichever recorder last got a
	 * path and never cleared here.
	 */
	static LastRecorder last;

	@Implementation
	protected void setOutputFile(String path) {
		super.setOutputFile(path);
		last = this;
	}
}
