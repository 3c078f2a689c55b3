/*
 * The app's start in its host here, Robolectric standing in for the phone: launches the manifest's
 * launcher activity as Android would, lets the splash's 3 seconds pass, brings up the activity that
 * the splash started and prints the main screen and the service intents that it sent.
 * The update and vendor hosts are answered by FileServer.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jakcom.key.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Gives the phone the system features of one with a camera: camera, autofocus, flash. */
	public static void cameraPhone(Application app) {
		for (String feature : new String[] { PackageManager.FEATURE_CAMERA,
				PackageManager.FEATURE_CAMERA_AUTOFOCUS, PackageManager.FEATURE_CAMERA_FLASH }) {
			FeatureInfo info = new FeatureInfo();
			info.name = feature;
			shadowOf(app.getPackageManager()).addSystemAvailableFeature(info);
			shadowOf(app.getPackageManager()).setSystemFeature(feature, true);
		}
	}

	/** Starts the app from its launcher intent and returns the activity up after the splash. */
	public static Activity launch(Application app) throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Unlike Android, Robolectric does not start the next activity by itself, so the activity
		// that the splash asked for is built here from its intent.
		return start(shadowOf(splash).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		FileServer server = new FileServer(FileServer.DEFAULT_ROOT).asProxy();
		Application app = RuntimeEnvironment.getApplication();
		cameraPhone(app);
		Activity main = launch(app);
		System.out.println("== " + main.getClass().getName() + ": "
				+ ((TextView) main.findViewById(R.id.tv_title)).getText());
		ListView list = (ListView) main.findViewById(R.id.lv_main_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.tv_opt)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.tv_func)).getText());
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			System.out.println("service intent: " + service.getComponent().getShortClassName() + " "
					+ service.getAction() + " " + service.getStringExtra("EXTRA_ACTION"));
		}
		server.stop();
	}
}
