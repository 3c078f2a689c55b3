package com.alvatix.ikey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.receiver.KeyAdminReceiver;
import com.jakcom.key.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;

/** The settings screen, its dialogs and help, and the root request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.class)
public class SettingsTest {
	private SettingActivity settings;

	@Before
	public void openSettings() {
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private Switch toggle(int row) {
		// Idle first, so the list has laid out its rows. getChildAt sees only rows on screen.
		shadowOf(Looper.getMainLooper()).idle();
		return (Switch) ((ListView) settings.findViewById(R.id.lv_set_list)).getChildAt(row).findViewById(R.id.switch1);
	}

	private String sent() {
		Intent service = shadowOf(settings.getApplication()).getNextStartedService();
		// Null when nothing more was started. Each call takes one service off the queue.
		return service == null ? null : service.getStringExtra("EXTRA_ACTION");
	}

	private static void press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Runs the work the button posted before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void enableSwitchWithAdminStepForThePowerKey() {
		ComponentName admin = new ComponentName(settings, KeyAdminReceiver.class);
		DevicePolicyManager policy = (DevicePolicyManager) settings.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// With admin active, turning the key off also removes the admin.
		shadowOf(policy).setActiveAdmin(admin);
		toggle(0).performClick();
		assertFalse(settings.settingsStore.isKeyEnable());
		assertEquals("ACTION_KEY_DISABLED", sent());
		assertFalse(policy.isAdminActive(admin));
		toggle(0).performClick();
		assertTrue(settings.settingsStore.isKeyEnable());
		assertEquals("ACTION_KEY_ENABLED", sent());

		// With the power key bound, enabling needs the admin screen first.
		KeyAction power = new KeyAction();
		power.keyType = 4;
		settings.settingsStore.setKeyAction("Double click", power);
		toggle(0).performClick();
		assertEquals("ACTION_KEY_DISABLED", sent());
		toggle(0).performClick();
		// The key stays disabled until the admin screen returns OK.
		assertFalse(settings.settingsStore.isKeyEnable());
		ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(SetAdminActivity.class.getName(), ask.intent.getComponent().getClassName());
		// The result carries action 4, the power key.
		shadowOf(settings).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("action", 4));
		assertTrue(settings.settingsStore.isKeyEnable());
		assertEquals("ACTION_KEY_ENABLED", sent());
		assertTrue(toggle(0).isChecked());
	}

	@Test
	public void pressSpeedSavedInStepsOf20msAndCancelKeepsIt() {
		((ListView) settings.findViewById(R.id.lv_set_list)).performItemClick(null, 1, 1);
		SeekBar seekBar = (SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar1);
		// 100 steps, starting at position 35.
		assertEquals(100, seekBar.getMax());
		assertEquals(35, seekBar.getProgress());
		seekBar.setProgress(25);
		press(DialogInterface.BUTTON_POSITIVE);
		// Each step is 20 ms: progress 25 × 20 = 500.
		assertEquals(500, settings.settingsStore.getClickGapTime());
		assertEquals("ACTION_SETTING_CHANGED", sent());

		((ListView) settings.findViewById(R.id.lv_set_list)).performItemClick(null, 1, 1);
		seekBar = (SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekBar1);
		assertEquals(25, seekBar.getProgress());
		seekBar.setProgress(90);
		// Cancel keeps 500 ms and sends nothing.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(500, settings.settingsStore.getClickGapTime());
		assertNull(sent());
	}

	@Test
	public void enhancedModeAndAvoidErrorTouchAskFirst() {
		// Enhanced mode asks before turning on but turns off at once.
		toggle(2).performClick();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(settings.settingsStore.isSuperModeEnable());
		// A negative answer leaves the switch off as well.
		assertFalse(toggle(2).isChecked());
		toggle(2).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.settingsStore.isSuperModeEnable());
		assertEquals("ACTION_SETTING_CHANGED", sent());
		toggle(2).performClick();
		assertFalse(settings.settingsStore.isSuperModeEnable());
		assertEquals("ACTION_SETTING_CHANGED", sent());

		// Avoid error touch follows the same ask-first rule.
		toggle(3).performClick();
		assertEquals(settings.getString(R.string.avoid_error_touch_on_alert),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(settings.settingsStore.isAvoidErrorTouch());
		toggle(3).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.settingsStore.isAvoidErrorTouch());
		assertEquals("ACTION_SETTING_CHANGED", sent());
		toggle(3).performClick();
		assertFalse(settings.settingsStore.isAvoidErrorTouch());
	}

	@Test
	public void vibrateSwitch() {
		toggle(4).performClick();
		assertFalse(settings.settingsStore.isVibrateEnable());
		assertEquals("ACTION_SETTING_CHANGED", sent());
		toggle(4).performClick();
		assertTrue(settings.settingsStore.isVibrateEnable());
	}

	@Test
	public void helpShowsLinksAndBackCloses() {
		((ListView) settings.findViewById(R.id.lv_set_list)).performItemClick(null, 5, 5);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		CharSequence text = ((TextView) help.findViewById(R.id.tv_help)).getText();
		assertEquals(1, ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length);
		help.findViewById(R.id.iv_icon_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void rootRequestGivesAction9OrTheNeedsRootDialog() throws Exception {
		SetRootActivity root = Robolectric.buildActivity(SetRootActivity.class).setup().get();
		// The outcome depends on whether root is granted where the test runs, so both branches are
		// checked.
		if (root.isFinishing()) {
			assertEquals(Activity.RESULT_OK, shadowOf(root).getResultCode());
			assertEquals(9, shadowOf(root).getResultIntent().getIntExtra("action", 0));
			assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(Paths.get(root.getPackageCodePath()))));
		} else {
			assertEquals(root.getString(R.string.screen_shot_func_need_root_right),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			press(DialogInterface.BUTTON_POSITIVE);
			assertTrue(root.isFinishing());
		}
	}

	@Test
	public void autoFocusRefusedWhereTheCameraCannotFocus() {
		// Only the camera feature is declared, with no autofocus feature, so turning focus on is
		// refused.
		FeatureInfo camera = new FeatureInfo();
		camera.name = PackageManager.FEATURE_CAMERA;
		shadowOf(settings.getPackageManager()).addSystemAvailableFeature(camera);
		SetPhotoActivity photo = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Switch focus = (Switch) ((ListView) photo.findViewById(R.id.lv_set_list)).getChildAt(0).findViewById(R.id.switch1);
		focus.performClick();
		assertEquals(photo.getString(R.string.str_auto_focus_not_supported),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Idle so the switch is redrawn from the stored state.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(((Switch) ((ListView) photo.findViewById(R.id.lv_set_list)).getChildAt(0).findViewById(R.id.switch1)).isChecked());
	}
}
