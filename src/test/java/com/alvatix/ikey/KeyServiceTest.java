package com.alvatix.ikey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jakcom.key.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The key service through its receivers: presses, guards, headset plug, settings, start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhoneCamera.class, LastRecorder.class })
public class KeyServiceTest {

	/** Single click goes home, double click calls, triple click texts, long press launches. */
	private KeyHarness allBound() {
		return new KeyHarness().bind(0, 5, null, null).bind(1, 6, "5550001", null)
				.bind(2, 7, "5550002", "hi").bind(3, 8, "com.jakcom.key", null);
	}

	private static boolean isCall(Intent intent, String number) {
		return intent != null && Intent.ACTION_CALL.equals(intent.getAction())
				&& Uri.parse("tel:" + number).equals(intent.getData());
	}

	@Test
	public void singlePressRunsAtOnceWhenOnlySingleIsSet() {
		KeyHarness key = new KeyHarness().bind(0, 5, null, null);
		// With only single click bound there is nothing to wait for, so no time has to pass.
		key.press();
		key.idle(0);
		assertTrue(key.nextActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void pressesWithinTheGapAreCounted() {
		KeyHarness key = allBound();
		key.press();
		// The gap lies between 300 and 700 ms: nothing runs at 300, and the single click runs by
		// 700.
		key.idle(300);
		assertNull(key.nextActivity());
		key.idle(400);
		assertTrue(key.nextActivity().hasCategory(Intent.CATEGORY_HOME));
		// Presses within one gap add up: two make a double click, three a triple.
		key.press();
		key.press();
		key.idle(700);
		assertTrue(isCall(key.nextActivity(), "5550001"));
		key.press();
		key.press();
		key.press();
		key.idle(700);
		assertEquals("5550002", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void longPressRunsFromHoldStopKeyAndLongPressActivity() {
		KeyHarness key = allBound();
		key.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
		// Holding 600 ms before release counts as a long press, and only one activity is started.
		key.idle(600);
		key.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
		key.idle(700);
		assertEquals("com.jakcom.key", key.nextActivity().getComponent().getPackageName());
		assertNull(key.nextActivity());

		// A MEDIA_STOP key-up alone also runs the long-press action.
		key.key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP);
		key.idle(0);
		assertNotNull(key.nextActivity());

		// Creating LongPressActivity starts the service for a long press, and deliver hands that
		// start over.
		Robolectric.buildActivity(LongPressActivity.class).create();
		key.deliver();
		key.idle(0);
		assertNotNull(key.nextActivity());
	}

	@Test
	public void guardsDisabledScreenOffAndVibrate() {
		KeyHarness key = new KeyHarness().bind(0, 5, null, null);
		key.settings.setKeyEnable(false);
		key.click();
		assertNull(key.nextActivity());

		key.settings.setKeyEnable(true);
		// Avoid error touch only blocks while the screen is off.
		key.settings.setAvoidErrorTouch(true);
		shadowOf((PowerManager) key.app.getSystemService(Context.POWER_SERVICE)).setIsScreenOn(false);
		key.click();
		assertNull(key.nextActivity());

		key.settings.setAvoidErrorTouch(false);
		// With it off, the press runs even with the screen off, and the phone vibrates for 100 ms.
		key.click();
		assertNotNull(key.nextActivity());
		assertEquals(100L, shadowOf((Vibrator) key.app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void headsetPlugAsksThenKeepsTheKeyState() {
		KeyHarness key = new KeyHarness();
		// A headset without a microphone leaves the key state at 0.
		key.plug(0, 0, "h2w");
		assertEquals(0, key.settings.getKeyState());
		key.plug(1, 1, "h2w");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(key.app.getString(R.string.str_device_select_ask), shadowOf(dialog).getMessage().toString());
		// Answering no to the ask dialog keeps state 0.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		key.idle(0);
		assertFalse(dialog.isShowing());
		assertEquals(0, key.settings.getKeyState());
		key.plug(0, 0, "h2w");

		// Once the key is known (state 1), a later headset plug asks nothing.
		key.plug(0, 1, "iKey");
		assertEquals(1, key.settings.getKeyState());
		ShadowAlertDialog.reset();
		key.plug(1, 1, "h2w");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		key.plug(0, 0, "h2w");
	}

	private static void command(KeyHarness key, String action) {
		Intent intent = new Intent(key.app, com.alvatix.ikey.service.KeyService.class);
		intent.putExtra("EXTRA_ACTION", action);
		key.controller.withIntent(intent).startCommand(0, 1);
	}

	@Test
	public void settingChangedAppliesEnhancedModeWakeLock() {
		KeyHarness key = new KeyHarness();
		key.settings.setSuperModeEnable(true);
		// Enhanced mode holds a wake lock, and turning it off releases that same lock.
		command(key, "ACTION_SETTING_CHANGED");
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		key.settings.setSuperModeEnable(false);
		command(key, "ACTION_SETTING_CHANGED");
		assertFalse(lock.isHeld());
	}

	@Test
	public void keyDisabledStopsActionsAndServiceActChangedStopsThatClickType() {
		KeyHarness key = new KeyHarness().bind(0, 3, null, null);
		key.click();
		assertEquals("torch", PhoneCamera.flashMode);
		Intent changed = new Intent(key.app, com.alvatix.ikey.service.KeyService.class);
		changed.putExtra("EXTRA_ACTION", "ACTION_ACT_CHANGED");
		changed.putExtra("EXTRA_MSG", "Single click");
		// ACTION_ACT_CHANGED names the click type by its label and stops the action bound there.
		key.controller.withIntent(changed).startCommand(0, 1);
		assertEquals("off", PhoneCamera.flashMode);

		key.click();
		assertEquals("torch", PhoneCamera.flashMode);
		// Disabling the key turns off the running torch and stops the service.
		command(key, "ACTION_KEY_DISABLED");
		assertEquals("off", PhoneCamera.flashMode);
		assertTrue(shadowOf(key.service).isStoppedBySelf());
		key.controller.destroy();
		// Destroy unregisters the receiver and the media-button settings observer.
		assertTrue(shadowOf(key.app).getReceiversForIntent(new Intent("receiver.ACTION_RECEIVER")).isEmpty());
		assertTrue(shadowOf(key.app.getContentResolver()).getContentObservers(
				android.provider.Settings.System.getUriFor("media_button_receiver")).isEmpty());
	}

	@Test
	public void videoNotificationTapStopsRecording() throws Exception {
		// A back camera and a high-quality profile must exist before the video action can set up.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(10, 2, 1, 8000000, 30, 1280, 720, 2, 3, 96000, 44100, 1));
		KeyHarness key = new KeyHarness().bind(0, 12, null, null);
		key.click();
		ShadowWindowManagerImpl windows = Shadow.extract(key.service.getSystemService(Context.WINDOW_SERVICE));
		SurfaceView surface = (SurfaceView) windows.getViews().get(windows.getViews().size() - 1);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
		// The fake holder never creates a surface by itself, so the callbacks are fired by hand.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		key.idle(700);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, LastRecorder.last.getState());
		// The recorder gets width 640 even though the profile offers 1280x720, and a 600000 ms
		// (ten-minute) cap.
		assertEquals(640, LastRecorder.last.getVideoWidth());
		assertEquals(600000, LastRecorder.last.getMaxDuration());

		NotificationManager manager = (NotificationManager) key.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 4 belongs to the video recording, and its tap intent stops it.
		Notification notification = shadowOf(manager).getNotification(4);
		notification.contentIntent.send();
		key.idle(0);
		key.deliver();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, LastRecorder.last.getState());
	}

	@Test
	public void bootAndMediaButtonBroadcastsReachTheService() {
		KeyHarness key = new KeyHarness().bind(0, 5, null, null);
		// The boot broadcast must start KeyService with ACTION_BOOTUP.
		key.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		key.idle(0);
		Intent boot = shadowOf(key.app).getNextStartedService();
		assertEquals("ACTION_BOOTUP", boot.getStringExtra("EXTRA_ACTION"));
		assertEquals(com.alvatix.ikey.service.KeyService.class.getName(), boot.getComponent().getClassName());

		// Sent as real broadcasts, so the registered media-button path is what gets exercised.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
			button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
			key.app.sendBroadcast(button);
			key.idle(0);
			key.deliver();
		}
		key.idle(0);
		assertTrue(key.nextActivity().hasCategory(Intent.CATEGORY_HOME));
	}
}
