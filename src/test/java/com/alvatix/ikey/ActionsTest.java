package com.alvatix.ikey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.PowerManager;
import android.telephony.SmsManager;

import com.alvatix.ikey.core.StoragePaths;
import com.alvatix.ikey.receiver.KeyAdminReceiver;
import com.jakcom.key.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Each action bound to single click and run by a press through the key service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhoneCamera.class, LastRecorder.class })
public class ActionsTest {

	// Action 1 is the photo action: one .jpg is saved, focus runs first, and the size follows the
	// chosen index.
	@Test
	public void takePhotoSavesJpegAtChosenSize() {
		KeyHarness key = new KeyHarness().bind(0, 1, null, null);
		key.click();
		File[] photos = new File(StoragePaths.getPhotoDir()).listFiles();
		assertEquals(1, photos.length);
		assertTrue(photos[0].getName().endsWith(".jpg"));
		assertTrue(PhoneCamera.focused);
		// The width comes from the last Camera.Parameters set, so it reflects settings.sizeIndex.
		assertEquals(1600, PhoneCamera.lastSet.getPictureSize().width);
	}

	@Test
	public void torchTogglesFlash() {
		KeyHarness key = new KeyHarness().bind(0, 3, null, null);
		key.click();
		assertEquals("torch", PhoneCamera.flashMode);
		key.click();
		assertEquals("off", PhoneCamera.flashMode);
	}

	@Test
	public void homeKeyStartsHome() {
		KeyHarness key = new KeyHarness().bind(0, 5, null, null);
		key.click();
		Intent home = key.nextActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void sendSmsSendsText() {
		KeyHarness key = new KeyHarness().bind(0, 7, "5551234", "on my way");
		key.click();
		assertEquals("5551234", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("on my way", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void recordVoiceTogglesAmrRecording() {
		KeyHarness key = new KeyHarness().bind(0, 2, null, null);
		key.click();
		// The first click starts an AMR_NB recording from the microphone into a .amr file.
		assertEquals(MediaRecorder.AudioSource.MIC, LastRecorder.last.getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, LastRecorder.last.getOutputFormat());
		assertTrue(LastRecorder.last.getOutputPath().endsWith(".amr"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, LastRecorder.last.getState());
		// The second click toggles the same action off. The recorder ends released, and a
		// media-scan broadcast is the last one sent.
		key.click();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, LastRecorder.last.getState());
		java.util.List<Intent> broadcasts = shadowOf(key.app).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
	}

	@Test
	public void busyCameraShowsDialogAndNextPressTriesAgain() {
		KeyHarness key = new KeyHarness().bind(0, 12, null, null);
		PhoneCamera.busy = true;
		key.click();
		assertEquals(key.app.getString(R.string.camera_busy),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		key.click();
		// PhoneCamera.busy is static, so it is cleared before asserting, leaving later tests a
		// working camera.
		PhoneCamera.busy = false;
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	@Config(shadows = RefusingWindowManager.class)
	public void refusedVideoOverlayEndsTheTryAndItsOrientationListener() {
		KeyHarness key = new KeyHarness().bind(0, 12, null, null);
		SensorManager sensors = (SensorManager) key.service.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		RefusingWindowManager.refused = 0;
		key.click();
		key.click();
		// Both presses reached the window manager, so the first refusal did not leave the action
		// stuck running.
		assertEquals(2, RefusingWindowManager.refused);
		// The orientation listener registered for the try is removed when the overlay is refused.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void powerKeyLocksThenWakes() {
		KeyHarness key = new KeyHarness().bind(0, 4, null, null);
		DevicePolicyManager policy = (DevicePolicyManager) key.app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Locking needs KeyAdminReceiver as an active device admin.
		shadowOf(policy).setActiveAdmin(new ComponentName(key.app, KeyAdminReceiver.class));
		PowerManager power = (PowerManager) key.app.getSystemService(Context.POWER_SERVICE);
		key.click();
		assertTrue(((KeyguardManager) key.app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		// With the screen off, the same action wakes it with a wake lock taken exactly once.
		shadowOf(power).setIsScreenOn(false);
		key.click();
		assertEquals("PowerKeyAction", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
		assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
	}

	@Test
	public void clearMemoryToastsTheResultAndNotSetDoesNothing() {
		KeyHarness key = new KeyHarness().bind(0, 10, null, null);
		key.click();
		assertEquals(key.app.getString(R.string.best_memory_status), ShadowToast.getTextOfLatestToast());
		// Action 0 does nothing: the toast count stays at the one from the first click, and no
		// activity is started.
		key.bind(0, 0, null, null).click();
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(key.nextActivity());
	}
}
