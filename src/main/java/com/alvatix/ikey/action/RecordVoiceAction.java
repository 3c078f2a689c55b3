package com.alvatix.ikey.action;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import com.alvatix.ikey.core.StoragePaths;

import java.io.File;

/**
 * Each doAction call toggles recording: state 0 starts it, state 1 stops it.
 */
public class RecordVoiceAction extends KeyAction {

	private String logTag = "RecordVoiceAction";
	private MediaRecorder recorder;
	private String voicePath;
	private int state = 0; // 0:idle; 1:running

	@Override
	public void start() {
		Log.d(logTag, "startAction");
		// state becomes 1 before setup, and the catch puts it back to 0. So a failed start leaves
		// the next press starting again rather than stopping.
		state = 1;
		this.reportStart();
		try {
			voicePath = StoragePaths.newVoiceFilePath();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voicePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
			releaseRecorder();
			this.reportStop();
			state = 0;
			showDebugDialog("RecordVoiceAction start Exception:" + e);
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
			// MediaRecorder.stop throws when nothing was recorded. The catch lets the recorder
			// still be released and the state reset.
			recorder.stop();
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
		}
		releaseRecorder();
		try {
			// The media scanner broadcast makes the new file show up in the gallery.
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(voicePath))));
		} catch (Exception e) {
			Log.i(logTag, "Refresh media failed");
		}
		this.reportStop();
		state = 0;
	}

	/**
	 * Nulling recorder makes a second release a no-op.
	 */
	private void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
