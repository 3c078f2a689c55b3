package com.alvatix.ikey.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.jakcom.key.R;
import com.alvatix.ikey.core.StoragePaths;

import java.io.File;
import java.util.List;
import java.util.Timer;

/**
 * Each doAction call toggles recording: state 0 starts it, state 1 stops it.
 */
@SuppressWarnings("deprecation")
public class RecordVideoAction extends KeyAction implements
		SurfaceHolder.Callback {

	String logTag = "RecordVideoAction"; 
	int orientation = OrientationEventListener.ORIENTATION_UNKNOWN;
	OrientationEventListener orientationListener;
	int orientationRetries = 0;
	Handler handler = new Handler();
	Runnable startRecordingRunnable = new RecordVideoRunnable(this);
	
	private WindowManager windowManager;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private MediaRecorder recorder;
	private WindowManager.LayoutParams layoutParams;
	private int state = 0; // 0:idle; 1:running
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private PendingIntent pendingIntent;
	private String videoPath;
	private Timer timeoutTimer;
	private Camera camera = null;
	private int videoWidth = 0;
	private int videoHeight = 0;

	final void startRecording() {
		Log.d(logTag, "startRecordVideo");
		try {
			recorder = new MediaRecorder();
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setProfile(CamcorderProfile
					.get(CamcorderProfile.QUALITY_HIGH));

			if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
				// Sensor degrees are shifted by 90 and rounded to the nearest quarter turn; for
				// example 10 gives (10+135)%360=145, then 90.
				orientation = (orientation + 90 + 45) % 360;
				orientation = (orientation / 90) * 90;
				recorder.setOrientationHint(orientation);
			} else {
				recorder.setOrientationHint(0);
			}
			Log.d(logTag, "width = " + videoWidth + ", height = "
					+ videoHeight);
			recorder.setVideoSize(videoWidth, videoHeight);

			// 设置视频最大录制时间10分钟，超过自动停止录像并保存
			recorder.setMaxDuration(600000);

			// 设置录像文件保存路径
			recorder.setOutputFile(videoPath);
			recorder.prepare();
			recorder.start();
			updateNotification(0);
			scheduleTimeout();
		} catch (Exception e) {
			// On any setup failure the recorder, overlay and dispatcher entry are torn down and
			// the state returns to idle.
			Log.d(logTag, "Exception e:" + e);
			if (timeoutTimer != null) {
				timeoutTimer.cancel();
				timeoutTimer = null;
			}
			stopRecording();
			windowManager.removeView(surfaceView);
			reportStop();
			state = 0;
		}
	}

	private void updateNotification(int status) {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Status 0 or 1 shows the "recording" notification, 2 shows the saved file or clears it if
		// the file is missing, and 3 clears it; all use id 4.
		switch (status) {
		case 0:
		case 1:
			notification = new Notification(R.drawable.action_record_video,
					context.getString(R.string.record_video_start),
					System.currentTimeMillis());
			Intent notIntent = new Intent();
			notIntent.setAction("receiver.ACTION_RECEIVER");
			notIntent.putExtra("EXTRA_ACTION", "ACTION_UPDATE_STATE");
			// Tapping the notification broadcasts state 2 together with this action's startTime so
			// the receiver can find and stop it.
			notIntent.putExtra("EXTRA_STATE", 2);
			notIntent.putExtra("EXTRA_IDENTIFY_ID", this.startTime);
			pendingIntent = PendingIntent.getBroadcast(context, 0, notIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context,
					context.getString(R.string.recording_video),
					context.getString(R.string.click_to_stop), pendingIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(4, notification);
			break;
		case 2:
			File file = new File(videoPath);
			if (file.exists()) {
				notification = new Notification(R.drawable.action_record_video,
						context.getString(R.string.record_video_end),
						System.currentTimeMillis());
				Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				notificationIntent.setDataAndType(Uri.fromFile(file),
						"video/*");
				pendingIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);
				notification
						.setLatestEventInfo(
								context,
								context.getString(R.string.video_file_saved_to),
								context.getString(R.string.record_video_file_path)
										+ file.getName(), pendingIntent);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(4, notification);
			} else {
				notificationManager.cancel(4);
				notification = null;
			}
			break;
		case 3:
			notificationManager.cancel(4);
			notification = null;
			break;
		}
	}

	/**
	 * Each step has its own try block so that a failing stop() still resets and releases the
	 * recorder.
	 */
	private void stopRecording() {
		Log.d(logTag, "stopRecordVideo");
		try {
			Log.d(logTag, "recorder.stop()");
			recorder.stop(); 
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
		}
		try {
			Log.d(logTag, "recorder.reset()");
			recorder.reset(); 
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
		}
		try {
			Log.d(logTag, "recorder.release()");
			recorder.release(); 
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
		}
		recorder = null;
		Log.d(logTag, "recorder = null");
	}

	@Override
	public void start() {
		Log.d(logTag, "startAction");
		// state is set and the action is reported before any step that can fail; every failure
		// path undoes both.
		state = 1;
		this.reportStart();

		try {
			StoragePaths.getVideoDir();
			videoPath = StoragePaths.newVideoFilePath();
		} catch (Exception e) {
			Log.d(logTag, "create video path folder failed Exception e:" + e);
			this.reportStop();
			state = 0;
			return;
		}

		try {
			camera = Camera.open();
			List<Camera.Size> supportedVideoSizes = camera.getParameters()
					.getSupportedVideoSizes();
			// Takes the middle supported video size; a list of 4 gives index 2, a list of 1 index 0.
			Camera.Size widthAndHeight = supportedVideoSizes
					.get(supportedVideoSizes.size() / 2);
			videoWidth = widthAndHeight.width;
			videoHeight = widthAndHeight.height;

			// The camera is opened only to read its sizes and is released at once so MediaRecorder
			// can use it.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
			if (camera != null) {
				camera.release();
				camera = null;
			}
			this.reportStop();
			state = 0;
			this.showDialog(context.getString(R.string.camera_busy));
			return;
		}

		try {
			orientationListener = new OrientationListener(this, context);
			orientationListener.enable();
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			// A 1x1 overlay window that cannot be touched or focused gives the recorder a preview
			// surface without showing anything.
			layoutParams.width = 1;
			layoutParams.height = 1;
			surfaceView = new SurfaceView(context);
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.addCallback(this);
			windowManager.addView(surfaceView, layoutParams);
		} catch (Exception e) {
			Log.d(logTag, "Exception e:" + e);
			// No recording will start to disable the orientation listener, so it is stopped here;
			// the overlay is removed only if addView attached it.
			if (orientationListener != null) {
				orientationListener.disable();
				orientationListener = null;
			}
			if (surfaceView != null && surfaceView.getParent() != null) {
				windowManager.removeView(surfaceView);
			}
			this.reportStop();
			state = 0;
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
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		stopRecording();
		this.updateNotification(2);

		// removeView is called after the recorder is released so the preview surface stays valid
		// while it stops.
		windowManager.removeView(surfaceView);
		try {
			Uri uri = Uri.fromFile(new File(videoPath));
			// The media scanner broadcast makes the new file show up in the gallery.
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					uri);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			Log.i(logTag, "Refresh album failed");
		}
		this.reportStop();
		state = 0;
	}

	public void scheduleTimeout() {
		Log.d(logTag, "setRecordVideoMaxTimeOut");
		RecordVideoTimeoutTask task = new RecordVideoTimeoutTask(this);
		// Any earlier timer is cancelled so only one timeout is ever pending.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		timeoutTimer = new Timer();
		timeoutTimer.schedule(task, 600000L);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(logTag, "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(logTag, "surfaceCreated");
		// Recording starts 100 ms after the surface exists, through RecordVideoRunnable.
		handler.postDelayed(startRecordingRunnable, 100L);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(logTag, "surfaceDestroyed");
	}

}
