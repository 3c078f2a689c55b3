/*
 * A long-running service that turns media button events into configured actions. The receivers and
 * tasks in this package share its static connection and press-state fields. HeadsetPlugReceiver
 * decides identification and mode, MediaButtonReceiver forwards key events to onStartCommand, and
 * handleKeyEvent counts clicks and schedules MultiClickTask, LongPressTask and PressTask on
 * handlers, all of which end in processKeyAction. onCreate must run first, because it creates the
 * settings, managers and registrations the other methods use.
 */
package com.alvatix.ikey.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.jakcom.key.R;
import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.core.ActionManager;
import com.alvatix.ikey.core.KeySetting;
import com.alvatix.ikey.receiver.ActionReceiver;
import com.alvatix.ikey.receiver.MediaButtonReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyService extends Service {

	/**
	 * These static flags are shared with HeadsetPlugReceiver. They outlive a service instance and
	 * are reset only by an unplug broadcast.
	 */
	static boolean microphoneConnected = false;
	static boolean deviceConnected = false;
	/**
	 * keyWakeLock is held while the key function is enabled in super mode; actionWakeLock covers
	 * up to 10 seconds after each key event.
	 */
	static private PowerManager.WakeLock keyWakeLock = null;
	static private PowerManager.WakeLock actionWakeLock = null;
	static boolean identifyDialogShown = false;

	/**
	 * Press state: 0 is idle, 1 is button down, and 2 is released and waiting for more clicks.
	 * clickCount counts releases in the current sequence, and longPressed marks that the
	 * long-press action has already run.
	 */
	static int pressState = 0;
	static boolean longPressed = false;
	static private boolean longPressScheduled = false;
	static int clickCount = 0;
	KeySetting keySettings;
	private PowerManager powerManager;
	AudioManager audioManager;

	private ActionManager actionManager;

	ComponentName mediaButtonReceiverName;

	/**
	 * The identify dialog is kept here so an unplug can dismiss it; showInvalidDialog uses a local
	 * dialog instead.
	 */
	AlertDialog dialog = null;

	private ActionReceiver actionReceiver = new ActionReceiver();

	String tag = "KeyService";

	/**
	 * Calls setWiredDeviceConnectionState through reflection, so a missing or inaccessible method
	 * surfaces as an exception, which onIdentifyResult catches before trying its broadcast
	 * fallback.
	 */
	private void setWiredDeviceState(int device, int state, String name)
			throws ClassNotFoundException, IllegalAccessException,
			NoSuchMethodException, InvocationTargetException {

		try {
			Class<?> sysManClass = Class.forName("android.media.AudioManager");
			Method method = sysManClass.getMethod(
					"setWiredDeviceConnectionState", new Class[] { int.class,
							int.class, String.class });
			method.invoke(audioManager, new Object[] { device, state, name });

		} catch (Exception e) {
			Log.d(tag, "setWiredDeviceConnectionState failed: " + e);
			throw e;
		}
	}

	/**
	 * Looks up and invokes broadcastStickyIntent by reflection; any failure propagates to the
	 * caller.
	 */
	private void broadcastStickyIntent(Intent intent, String permission) throws Exception {
		try {
			Class<?> cls = Class.forName("android.app.ActivityManagerNative");
			Method method = cls.getMethod("broadcastStickyIntent", new Class[] {
					Intent.class, String.class });
			method.invoke(cls, new Object[] { intent, permission });
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Asks the user whether the plugged device is the key or a headset; the two buttons map to
	 * onIdentifyResult(true) and onIdentifyResult(false). The system alert window type lets a
	 * service show the dialog, and touches outside it do not cancel it, so only a button closes
	 * it.
	 */
	public void showIdentifyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_ikey);
		builder.setMessage(R.string.str_device_select_ask);
		DialogInterface.OnClickListener confirmOnClickListener = new ConfirmClickListener(
				this);
		
		DialogInterface.OnClickListener cancelOnClickListener = new CancelClickListener(
				this);

		builder.setPositiveButton(R.string.str_ikey, confirmOnClickListener);

		builder.setNegativeButton(R.string.str_headset, cancelOnClickListener);

		dialog = builder.create();
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void showInvalidDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.str_ikey_invalid);
		builder.setMessage(R.string.str_insert_alert);
		DialogInterface.OnClickListener cancelOnClickListener = new DismissClickListener(this);

		builder.setPositiveButton(R.string.str_ok, cancelOnClickListener);

		AlertDialog dialog = builder.create();
		dialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * On true, sets wired device 4 to state 0 under the key name. If that reflective call fails,
	 * it sends an equivalent HEADSET_PLUG intent with state 0 and microphone 1 to registered
	 * receivers only, and HeadsetPlugReceiver handles that intent in its named-device branch. On
	 * false, it enables the key function in headset mode.
	 */
	public void onIdentifyResult(boolean isKey) {

		if (isKey) {
			try {
				setWiredDeviceState(4, 0, "iKey");
			} catch (Exception e) {

				e.printStackTrace();
				Intent intent = new Intent("android.intent.action.HEADSET_PLUG");
				intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				intent.putExtra("state", 0);
				intent.putExtra("name", "iKey");
				intent.putExtra("microphone", 1);
				try {
					broadcastStickyIntent(intent, null);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			Log.d(tag, "IdentifyKeyResult true");

		} else {
			Log.d(tag, "IdentifyKeyResult false");
			enterHeadsetMode();
		}
	}

	/**
	 * Example of a double click with non-default actions. DOWN sets state 1 and schedules the long
	 * press at 600 ms. UP before then cancels it, sets state 2 and count 1, and posts
	 * MultiClickTask after clickGapTime. A second DOWN within the gap removes that task, and its
	 * UP makes the count 2 and reposts it, so the task runs once with count 2.
	 */
	public void handleKeyEvent(KeyEvent ev) {
		// Each event renews the 10 second action wake lock, so the CPU stays awake until the
		// delayed tasks run.
		acquireActionWakeLock();

		// Repeated-key events and MEDIA_STOP releases skip click counting and run the click type 0
		// action at once.
		if (ev.getAction() == KeyEvent.ACTION_MULTIPLE) {
			longPressHandler.post(pressRunnable);
			pressState = 0;
		} else if (ev.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (ev.getAction() == KeyEvent.ACTION_UP) {
				longPressHandler.post(pressRunnable);
				pressState = 0;
			}
		} else
			switch (pressState) {
			case 0:
				if (ev.getAction() == KeyEvent.ACTION_DOWN) {
					pressState = 1;
					clickCount = 0;
					if (!longPressScheduled) {
						longPressHandler.postDelayed(longPressRunnable, 600L);
						longPressScheduled = true;
					}
				} else if (ev.getAction() == KeyEvent.ACTION_UP) {
					pressState = 0;
					clickCount = 0;
					longPressed = false;
					pressState = 0;
				}
				break;

			// State 2 (released and awaiting more clicks) is handled by this branch too.
			default:
			case 1:
				if (ev.getAction() == KeyEvent.ACTION_DOWN) {
					pressState = 1;
					clickHandler.removeCallbacks(clickRunnable);
					if (!longPressScheduled) {
						longPressHandler.postDelayed(longPressRunnable, 600L);
						longPressScheduled = true;
					}
				} else if (ev.getAction() == KeyEvent.ACTION_UP) {
					pressState = 2;
					clickCount++;
					if (longPressScheduled) {
						longPressHandler.removeCallbacks(longPressRunnable);
						longPressScheduled = false;
					}
					// With default actions the click runs at once, without waiting to count
					// further clicks.
					if (!longPressed)
						if (keySettings.isDefaultKeyActions())
							clickHandler.post(clickRunnable);
						else
							clickHandler.postDelayed(clickRunnable,
									clickGapTime);
					else {
						// The long-press action already ran, so this release ends the sequence
						// without running a click action.
						longPressed = false;
						pressState = 0;
						clickCount = 0;
					}
				}
				break;
			}
	}

	/**
	 * Returns early if the key is disabled, or if accidental-touch protection is on and the screen
	 * is off. Otherwise it takes the configured action for the type name from settings and the
	 * matching instance from ActionManager, copies the type and values onto that instance, and
	 * runs it. The callers in the press tasks catch exceptions thrown here.
	 */
	public void processKeyAction(String actType) {
		Log.d(tag, "actType = " + actType);
		if (!isKeyEnabled()) {
			return;
		}
		if (keySettings.isAvoidErrorTouch() && !powerManager.isScreenOn()) {
			return;
		}
		if (keySettings.isVibrateEnable()) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(100L);
		}
		if (actType != null) {
			KeyAction action1 = keySettings.getKeyAction(actType);
			KeyAction action2 = actionManager.findAction(action1.keyType, actType);
			if (action2 != null) {
				// The manager's instance receives the latest configured fields each time, and
				// extra carries the click type name.
				action2.keyType = action1.keyType;
				action2.value = action1.value;
				action2.value2 = action1.value2;
				action2.extra = actType;
				Log.d(tag, "processKeyAction action2 =" + action2);
				action2.doAction(KeyService.this);
			} else {
				Log.d(tag, "processKeyAction action2 == null");
			}

		} else {
			Log.d(tag, "processKeyAction actType == null");
		}
	}

	public boolean isKeyEnabled() {
		return keySettings.isKeyEnable();
	}

	/**
	 * Unregistering first lets re-enabling pick up new settings, such as the click gap and super
	 * mode, with a fresh wake lock.
	 */
	public void onKeySettingChanged() {
		Log.d(tag, "keySettingApply");
		disableKeyFunction();
		if (isKeyEnabled()) {
			enableKeyFunction();
		}
	}

	public void enableKeyFunction() {
		Log.d(tag, "KeyService keyFunctionEnable");
		audioManager.registerMediaButtonEventReceiver(mediaButtonReceiverName);

		// handleKeyEvent uses this cached value, so a changed gap takes effect only after
		// onKeySettingChanged runs.
		KeyService.clickGapTime = keySettings.getClickGapTime();
		Log.d(tag, "keyClickGapTime: " + KeyService.clickGapTime);

		// The null check keeps at most one super-mode wake lock, and disableKeyFunction releases
		// it.
		if (keySettings.isSuperModeEnable() && keyWakeLock == null) {
			Log.d(tag, "wakelock acquire");
			keyWakeLock = powerManager
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "iKey");
			keyWakeLock.acquire();
		}
	}

	public void disableKeyFunction() {
		Log.d(tag, "KeyService keyFunctionDisable");
		audioManager
				.unregisterMediaButtonEventReceiver(mediaButtonReceiverName);

		if (keyWakeLock != null) {
			Log.d(tag, "wakelock release");
			keyWakeLock.release();
			keyWakeLock = null;
		}
	}

	public void enterIdleMode() {
		Log.d(tag, "enterIdleMode");
		disableKeyFunction();
	}

	public void enterKeyMode() {
		Log.d(tag, "enterKeyMode");
		enableKeyFunction();
	}

	/**
	 * Headset mode enables the same function as key mode; the two differ only in the log line.
	 */
	public void enterHeadsetMode() {
		Log.d(tag, "enterHeadsetMode");
		enableKeyFunction();
	}

	private static int clickGapTime;

	/**
	 * Removing the pending releaser and posting it again moves the release to 10 seconds after the
	 * latest event. A new lock object replaces the old one, which is not released here, but its
	 * own 10 second timeout ends it.
	 */
	public void acquireActionWakeLock() {
		wakeLockHandler.removeCallbacks(wakeLockReleaser);
		actionWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ActionWakeLock");
		actionWakeLock.acquire(10000L);
		wakeLockHandler.postDelayed(wakeLockReleaser, 10000L);
	}

	/**
	 * Exceptions from release, such as a null lock or a timed lock that has already expired, are
	 * logged and ignored.
	 */
	public void releaseActionWakeLock() {
		try {
			actionWakeLock.release();
		} catch (Exception e) {
			Log.d(tag, "actionReleaseWakeLock error Exception e = " + e);
		}
		actionWakeLock = null;
	}

	/**
	 * Start-only service: binding returns null.
	 */
	public IBinder onBind(Intent intent) {
		Log.d(tag, "KeyService onBind");
		return null;
	}

	/**
	 * Registers the media button receiver again whenever the system setting that names the current
	 * receiver changes.
	 */
	private ContentObserver mediaButtonObserver = new MediaButtonObserver(this,
			null);

	public void onCreate() {
		super.onCreate();
		Log.d(tag,
				">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> KeyService onCreate");
		this.keySettings = new KeySetting(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(this.headsetPlugReceiver, filter);

		// The action receiver turns these broadcasts back into service start requests for
		// onStartCommand.
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("receiver.ACTION_RECEIVER");
		registerReceiver(this.actionReceiver, actionFilter);

		// 获取系统服务POWER_SERVICE的PowerManager对象
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		this.actionManager = new ActionManager();
		this.actionManager.stopAllActions();
		mediaButtonReceiverName = new ComponentName(getPackageName(),
				MediaButtonReceiver.class.getName());
		getContentResolver().registerContentObserver(
				Settings.System.getUriFor("media_button_receiver"), false,
				this.mediaButtonObserver);
	}

	public void onDestroy() {
		Log.d(tag,
				"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< KeyService onDestroy");
		this.actionManager.stopAllActions();
		try {
			unregisterReceiver(this.headsetPlugReceiver);
			unregisterReceiver(this.actionReceiver);
		} catch (Exception e) {
			Log.d(tag, "Exception e=" + e);
		}
		getContentResolver().unregisterContentObserver(this.mediaButtonObserver);
	}

	private BroadcastReceiver headsetPlugReceiver = new HeadsetPlugReceiver(this);

	/**
	 * Dispatches on the EXTRA_ACTION string. A null intent, which the system can deliver on a
	 * sticky restart, is ignored.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {
			String extra_action = intent.getStringExtra("EXTRA_ACTION");
			// Key presses are dropped while the key feature is disabled in settings.
			if (extra_action.equals("ACTION_KEY_PRESSED")
					&& keySettings.isKeyEnable()) {

				if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
					handleKeyEvent((KeyEvent) intent
							.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
				}
			} else if (extra_action.equals("ACTION_SETTING_CHANGED")) {
				Log.d(tag, "KeyService ACTION_ACT_CHANGED");
				onKeySettingChanged();
			} else if (extra_action.equals("ACTION_ACT_CHANGED")) {
				Log.d(tag, "KeyService ACTION_ACT_CHANGED");
				if (intent.hasExtra("EXTRA_MSG")) {
					String className = intent.getStringExtra("EXTRA_MSG");

					if (className != null) {
						this.actionManager.stopActionsByActivity(className);
					}
				}

			} else if (extra_action.equals("ACTION_APP_START")) {
				Log.d(tag, "KeyService EXTRA_APP_START");

			} else if (extra_action.equals("ACTION_BOOTUP")) {
				Log.d(tag, "KeyService EXTRA_BOOTUP");

			} else if (extra_action.equals("ACTION_KEY_ENABLED")) {
				Log.d(tag, "KeyService EXTRA_KEY_ENABLE");

			} else if (extra_action.equals("ACTION_KEY_DISABLED")) {
				Log.d(tag, "KeyService EXTRA_KEY_DISABLE");
				this.actionManager.stopAllActions();
				disableKeyFunction();
				stopSelf();
			} else if (extra_action.equals("ACTION_UPDATE_STATE")) {
				// State 1 starts and state 2 stops the action registered under the identify id;
				// other states do nothing, and unknown ids are only logged.
				int state = intent.getIntExtra("EXTRA_STATE", 0);
				long identifyId = intent.getLongExtra("EXTRA_IDENTIFY_ID", 0);
				KeyAction action = actionManager.getActionById(identifyId);
				Log.d(tag, "KeyService, state: " + state + ", identifyId: " + identifyId+"action: "+action);
				if (action != null) {

					if (state == 1) {
						action.start();

					} else if (state == 2) {
						action.stop();
					}
				} else {
					Log.d(tag, "ACTION_UPDATE_STATE: action == null");
				}

			}
		}
		return START_STICKY_COMPATIBILITY;
	}

	/**
	 * These handlers are created when the service is constructed on the main thread, so every task
	 * and the shared state changes they make run on that one thread.
	 */
	private Handler clickHandler = new Handler();

	private Runnable clickRunnable = new MultiClickTask(this);

	private Handler longPressHandler = new Handler();

	private Runnable longPressRunnable = new LongPressTask(this);

	private Runnable pressRunnable = new PressTask(this);

	private Handler wakeLockHandler = new Handler();

	private Runnable wakeLockReleaser = new WakeLockReleaser(this);

}
