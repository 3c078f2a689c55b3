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
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alvatix.ikey.core.KeySetting;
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


/** The screens from the main screen on, each started with the intent that the one before sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCamera.class)
public class ScreensTest {
	private MainActivity main;

	@Before
	public void openMain() {
		// Marks the update check as just done, so opening the main screen starts no update check.
		new KeySetting(KeyHarness.phone()).setUpdateCheckTime(System.currentTimeMillis());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the services started while opening, so startedServiceAction sees only what each
		// test triggers.
		while (shadowOf(main.getApplication()).getNextStartedService() != null) {
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(Activity activity, int listId, int position, int textId) {
		ListView list = (ListView) activity.findViewById(listId);
		// Builds the row from the adapter, not from laid-out children, so rows off screen can be
		// read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	private static void clickItem(Activity activity, int listId, int position) {
		((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
	}

	private static <T extends Activity> T open(ShadowActivity.IntentForResult request, Class<T> cls) {
		// Fails if the previous screen sent its intent to another class.
		assertEquals(cls.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, request.intent).setup().get();
	}

	/** Hands a screen's result back to the one that started it, as Android does. */
	private static void hand(Activity from, Activity to, ShadowActivity.IntentForResult request) {
		// A result is handed back only once the screen has finished.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private ShadowActivity.IntentForResult toSelect;
	private SelectFuncActivity select;
	private ShadowActivity.IntentForResult toSetup;

	/** Taps click type row and the function at funcIndex; returns its setup screen, if it has one. */
	private <T extends Activity> T choose(int row, int funcIndex, Class<T> setup) {
		clickItem(main, R.id.lv_main_list, row);
		// Takes the next queued activity, so each choose must follow the click that started it.
		toSelect = shadowOf(main).getNextStartedActivityForResult();
		select = open(toSelect, SelectFuncActivity.class);
		clickItem(select, R.id.lv_select_func_list, funcIndex);
		// A function without a setup screen makes the function list finish at once.
		if (setup == null) {
			hand(select, main, toSelect);
			return null;
		}
		toSetup = shadowOf(select).getNextStartedActivityForResult();
		return open(toSetup, setup);
	}

	/** Hands the setup screen's result back through the function list to the main screen. */
	private void done(Activity setup) {
		// Order matters: the setup result reaches the function list before the list's own result
		// reaches main.
		hand(setup, select, toSetup);
		hand(select, main, toSelect);
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private String startedServiceAction() {
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		// Null when nothing more was started. Each call takes one service off the queue.
		return service == null ? null : service.getStringExtra("EXTRA_ACTION");
	}

	private String mainRow(int row) {
		return rowText(main, R.id.lv_main_list, row, R.id.tv_func);
	}

	@Test
	public void mainScreenOpensSettings() {
		// Row 3 is the long-press row.
		assertEquals(main.getString(R.string.act_long_press), rowText(main, R.id.lv_main_list, 3, R.id.tv_opt));
		main.findViewById(R.id.iv_icon_set).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindCallTextAndAppThroughTheirScreens() {
		SetNumberActivity number = choose(1, 8, SetNumberActivity.class);
		((EditText) number.findViewById(R.id.phoneNumber)).setText(" 5550100 ");
		number.findViewById(R.id.buttonOk).performClick();
		done(number);
		// The number is trimmed before it is saved and shown.
		assertEquals("Make call:5550100", mainRow(1));
		// The first binding tells the service the action changed.
		assertEquals("ACTION_ACT_CHANGED", startedServiceAction());

		number = choose(1, 8, SetNumberActivity.class);
		assertEquals("5550100", ((EditText) number.findViewById(R.id.phoneNumber)).getText().toString());
		((EditText) number.findViewById(R.id.phoneNumber)).setText("5550101");
		number.findViewById(R.id.buttonOk).performClick();
		done(number);
		assertEquals("Make call:5550101", mainRow(1));
		// Changing only the number of an existing call binding starts no service.
		assertNull(startedServiceAction());

		SetMsgActivity text = choose(2, 9, SetMsgActivity.class);
		((EditText) text.findViewById(R.id.msgNumber)).setText("5550200");
		((EditText) text.findViewById(R.id.msgText)).setText("on my way");
		text.findViewById(R.id.buttonOk).performClick();
		done(text);
		assertEquals("Send message:5550200", mainRow(2));
		// Row 2 is stored under "Thrick click", and its message text is kept in value2.
		assertEquals("on my way", main.keySettings.getKeyAction("Thrick click").value2);

		ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Main");
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = notes.getPackageName();
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = notes.getPackageName();
		pkg.applicationInfo.nonLocalizedLabel = "Notes";
		// A launchable package with a known label gives the app list an entry to pick.
		shadowOf(main.getPackageManager()).installPackage(pkg);
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(notes);
		android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(notes, launcher);
		SetAppActivity apps = choose(3, 10, SetAppActivity.class);
		ListView list = (ListView) apps.findViewById(R.id.lv_select_func_list);
		int position = 0;
		// Package manager order is not fixed, so the row is found by package name.
		while (!"com.example.notes".equals(((java.util.Map<?, ?>) list.getItemAtPosition(position)).get("packageName"))) {
			position++;
		}
		assertEquals("Notes", rowText(apps, R.id.lv_select_func_list, position, R.id.appName));
		clickItem(apps, R.id.lv_select_func_list, position);
		done(apps);
		assertEquals("Notes", mainRow(3));
	}

	@Test
	public void functionWithoutSetupReturnsAtOnce() {
		// Row 0, function 4 has no setup screen.
		choose(0, 4, null);
		assertEquals(main.getString(R.string.func_torch), mainRow(0));
		// The torch function is saved as keyType 3.
		assertEquals(3, main.keySettings.getKeyAction("Single click").keyType);
	}

	@Test
	public void emptyInputShowsErrorsAndKeepsTheScreen() {
		SetNumberActivity number = choose(1, 8, SetNumberActivity.class);
		number.findViewById(R.id.buttonOk).performClick();
		// An empty number shows an error dialog, and the screen stays open.
		assertEquals(number.getString(R.string.please_enter_call_number), message(latestDialog()));
		assertFalse(number.isFinishing());

		// Built without an intent; the checks here need none.
		SetMsgActivity text = Robolectric.buildActivity(SetMsgActivity.class).setup().get();
		text.findViewById(R.id.buttonOk).performClick();
		assertEquals(text.getString(R.string.please_enter_msg_receiver), message(latestDialog()));
		((EditText) text.findViewById(R.id.msgNumber)).setText("5550200");
		text.findViewById(R.id.buttonOk).performClick();
		// The receiver is checked before the content. With a number but no text, the content error
		// shows.
		assertEquals(text.getString(R.string.please_enter_msg_content), message(latestDialog()));
		assertFalse(text.isFinishing());
	}

	@Test
	public void contactPickerFillsTheNumber() {
		// Registers a contacts provider, so the picked contact's number can be looked up.
		Robolectric.setupContentProvider(FakeContacts.class, android.provider.ContactsContract.AUTHORITY);
		SetNumberActivity number = Robolectric.buildActivity(SetNumberActivity.class).setup().get();
		number.findViewById(R.id.ivPhonebook).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(number).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Intent picked = new Intent();
		// The picked result points at contact 7 in that provider.
		picked.setData(android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7"));
		shadowOf(number).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		assertEquals(FakeContacts.NUMBER, ((EditText) number.findViewById(R.id.phoneNumber)).getText().toString());
	}

	private SetPhotoActivity photoScreen() {
		SetPhotoActivity photo = choose(0, 1, SetPhotoActivity.class);
		// Lets the work the photo screen posted run before its list is read.
		idle();
		return photo;
	}

	@Test
	public void photoScreenSavesSizeAndAutoFocusAndCancelKeepsThem() {
		SetPhotoActivity photo = photoScreen();
		ListView list = (ListView) photo.findViewById(R.id.lv_set_list);
		Switch focus = (Switch) list.getChildAt(0).findViewById(R.id.switch1);
		// Autofocus starts on.
		assertTrue(focus.isChecked());
		focus.performClick();
		// Position 2 is 640x480 in PhoneCamera's picture sizes.
		photo.sizeSpinner.setSelection(2);
		idle();
		photo.findViewById(R.id.buttonOk).performClick();
		// The photo function reports action 1.
		assertEquals(1, shadowOf(photo).getResultIntent().getIntExtra("action", 0));
		done(photo);

		photo = photoScreen();
		list = (ListView) photo.findViewById(R.id.lv_set_list);
		assertFalse(((Switch) list.getChildAt(0).findViewById(R.id.switch1)).isChecked());
		assertEquals(2, photo.sizeSpinner.getSelectedItemPosition());
		photo.sizeSpinner.setSelection(0);
		idle();
		// Cancel must not overwrite the saved index 2 with the spinner's 0.
		photo.findViewById(R.id.buttonCancel).performClick();
		KeySetting reread = new KeySetting(main);
		assertEquals(2, KeySetting.cameraSettings.sizeIndex);
		assertFalse(KeySetting.cameraSettings.autoFocus);
		// A fresh KeySetting reloads the settings, and the saved index still maps to the 640X480
		// label.
		assertEquals("640X480", KeySetting.cameraSettings.labels.get(reread.loadCameraSettings().sizeIndex));
	}

	@Test
	public void powerKeyNeedsAdminAndLeavingItRemovesAdmin() {
		ComponentName admin = new ComponentName(main, KeyAdminReceiver.class);
		DevicePolicyManager policy = (DevicePolicyManager) main.getSystemService(Context.DEVICE_POLICY_SERVICE);
		SetAdminActivity ask = choose(0, 6, SetAdminActivity.class);
		ShadowActivity.IntentForResult request = shadowOf(ask).getNextStartedActivityForResult();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
		// Admin is refused before the screen's result goes back.
		shadowOf(ask).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		hand(ask, select, toSetup);
		// A refused admin leaves the function list open and the binding unchanged.
		assertFalse(select.isFinishing());
		assertEquals(0, main.keySettings.getKeyAction("Single click").keyType);

		ask = choose(0, 6, SetAdminActivity.class);
		request = shadowOf(ask).getNextStartedActivityForResult();
		// Admin becomes active before the OK result arrives.
		shadowOf(policy).setActiveAdmin(admin);
		shadowOf(ask).receiveResult(request.intent, Activity.RESULT_OK, null);
		done(ask);
		// The power key is saved as keyType 4.
		assertEquals(4, main.keySettings.getKeyAction("Single click").keyType);
		assertEquals(main.getString(R.string.func_powerkey), mainRow(0));

		// Choosing function 7 in place of the power key removes the device admin.
		choose(0, 7, null);
		assertFalse(policy.isAdminActive(admin));
	}

	@Test
	public void longPressRowChecksWhoAnswersVoiceSearch() {
		clickItem(main, R.id.lv_main_list, 3);
		assertEquals(SelectFuncActivity.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Removing the app's own long-press activity lets another app answer voice search.
		shadowOf(main.getPackageManager()).removeActivity(new ComponentName(main, LongPressActivity.class));
		ResolveInfo other = new ResolveInfo();
		other.activityInfo = new ActivityInfo();
		other.activityInfo.packageName = "com.example.voice";
		other.activityInfo.name = "com.example.voice.Search";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent("android.speech.action.VOICE_SEARCH_HANDS_FREE"), other);
		clickItem(main, R.id.lv_main_list, 3);
		// With another handler the function list does not open. An alert explains instead.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals(main.getString(R.string.set_long_press_alert_str), message(latestDialog()));

		Intent voice = new Intent("android.speech.action.VOICE_SEARCH_HANDS_FREE");
		shadowOf(main.getPackageManager()).removeResolveInfosForIntent(voice, "com.example.voice");
		PackageInfo vlingo = new PackageInfo();
		vlingo.packageName = "com.vlingo.midas";
		vlingo.applicationInfo = new ApplicationInfo();
		vlingo.applicationInfo.packageName = vlingo.packageName;
		vlingo.applicationInfo.nonLocalizedLabel = "Vlingo";
		// This package name gets the conflict dialog, with the app's label in both places, rather
		// than the plain alert.
		shadowOf(main.getPackageManager()).installPackage(vlingo);
		other.activityInfo.packageName = vlingo.packageName;
		other.activityInfo.name = "com.vlingo.midas.Search";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(voice, other);
		clickItem(main, R.id.lv_main_list, 3);
		AlertDialog conflict = latestDialog();
		assertEquals(String.format(main.getString(R.string.conflict_msg), "Vlingo", "Vlingo"), message(conflict));
		// The positive button opens the handler's app details page.
		conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals("package:com.vlingo.midas", details.getDataString());
	}
}
