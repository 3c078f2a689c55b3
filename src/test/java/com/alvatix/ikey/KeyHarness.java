package com.alvatix.ikey;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.alvatix.ikey.action.KeyAction;
import com.alvatix.ikey.core.KeySetting;
import com.alvatix.ikey.receiver.MediaButtonReceiver;
import com.alvatix.ikey.service.KeyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.StartApp;

import java.time.Duration;

/** The key service as the app joins it: presses come through MediaButtonReceiver. */
class KeyHarness {
	/**
	 * app is built first, because phone() sets up the camera that later fields and tests rely on.
	 */
	final Application app = phone();
	final ServiceController<KeyService> controller = Robolectric.buildService(KeyService.class).create();
	final KeyService service = controller.get();
	final KeySetting settings = new KeySetting(app);

	/** The key is plugged in: the service enters key mode. */
	KeyHarness() {
		// State 0 with microphone 1 and the name "iKey" is the plug that switches the service into
		// key mode.
		plug(0, 1, "iKey");
	}

	void plug(int state, int microphone, String name) {
		Intent intent = new Intent(Intent.ACTION_HEADSET_PLUG);
		intent.putExtra("state", state);
		intent.putExtra("microphone", microphone);
		intent.putExtra("name", name);
		app.sendBroadcast(intent);
		// Runs the broadcast's posted work on the main looper without moving the clock.
		idle(0);
	}

	/** The app on a phone with a camera. */
	static Application phone() {
		Application app = RuntimeEnvironment.getApplication();
		StartApp.cameraPhone(app);
		return app;
	}

	KeyHarness bind(int clickType, int actionId, String value, String value2) {
		KeyAction action = new KeyAction();
		action.keyType = actionId;
		action.value = value;
		action.value2 = value2;
		// Click-type index 0 is single, 1 double, 2 triple, 3 long press.
		settings.setKeyAction(KeySetting.clickTypes[clickType].name, action);
		return this;
	}

	void key(int action, int keyCode) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
		new MediaButtonReceiver().onReceive(app, intent);
		// The receiver only starts the service. deliver then forwards those start intents to it.
		deliver();
	}

	/** Hands every intent started for the service to it. */
	void deliver() {
		Intent started;
		// Loops because handling one command may start more.
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			controller.withIntent(started).startCommand(0, 1);
		}
	}

	void press() {
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
	}

	/** A press, then the press-speed gap. */
	void click() {
		press();
		// 700 ms is past the press gap. KeyServiceTest shows 300 ms is too short and 700 ms is
		// enough.
		idle(700);
	}

	void idle(long millis) {
		// Moves the main looper's clock forward and runs every message that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}
}
