package com.alvatix.ikey;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvatix.ikey.core.KeySetting;
import com.alvatix.ikey.core.StoragePaths;
import com.alvatix.ikey.receiver.KeyAdminReceiver;
import com.alvatix.ikey.service.KeyService;
import com.bridetix.activitys.Welcome;
import com.bridetix.update.update;
import com.jakcom.key.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import stubs.FileServer;
import stubs.StartApp;

/** Start, update checks and the vendor's web parts, against the stand-in hosts in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class WebPartsTest {
	private final Application app = KeyHarness.phone();
	private FileServer server;

	private void serve(File root) throws Exception {
		// Kept so stopServer can stop it after each test.
		server = new FileServer(root).asProxy();
	}

	/** A host answering with update.xml of this version and vendor versioncode, and no files. */
	private void serveVersions(String version, int versionCode) throws Exception {
		// A fresh directory per call, so files from earlier hosts do not carry over.
		File root = Files.createTempDirectory("host").toFile();
		// The url names a file this host lacks, so a download from it fails.
		Files.writeString(new File(root, "update.xml").toPath(), "<info><version>" + version
				+ "</version><url>https://www.update-server.example/missing.apk</url><description>update " + version + "</description></info>");
		new File(root, "APPdownload").mkdir();
		// The file begins with a byte order mark that the reader has to get past.
		Files.writeString(new File(root, "APPdownload/APPKEY.xml").toPath(), "\ufeff<app><versioncode>" + versionCode
				+ "</versioncode><url>u</url><content>c</content><content_en>c</content_en></app>");
		serve(root);
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Lets the app's threads and the main looper run until the condition holds. */
	private static <T> T await(Supplier<T> condition) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about 5 seconds, before failing.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = condition.get();
			// Null and false both mean not yet, so a condition can return a Boolean or an object.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			Thread.sleep(25);
		}
		fail("timed out");
		// Not reached; fail throws.
		return null;
	}

	private static AlertDialog dialogSaying(String text) throws InterruptedException {
		return await(() -> {
			// Searches every shown dialog, not only the latest, because several can be open at
			// once.
			for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof AlertDialog && dialog.isShowing()
						&& String.valueOf(shadowOf((AlertDialog) dialog).getMessage()).contains(text)) {
					return (AlertDialog) dialog;
				}
			}
			return null;
		});
	}

	private Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	private Intent awaitStarted(Predicate<Intent> wanted) throws InterruptedException {
		return await(() -> {
			Intent next = nextActivity();
			// Intents are taken off the queue while searching, so the ones skipped are gone.
			return next != null && wanted.test(next) ? next : null;
		});
	}

	private static boolean opens(Intent intent, Class<?> cls) {
		return intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
	}

	private static boolean isInstaller(Intent intent) {
		return Intent.ACTION_VIEW.equals(intent.getAction())
				&& "application/vnd.android.package-archive".equals(intent.getType());
	}

	/** Whether an update-check thread that is not one of the given threads is still alive. */
	private static boolean updateCheckAlive(Set<Thread> before) {
		// Threads alive before the test are left out, so checks from earlier tests do not count.
		return Thread.getAllStackTraces().entrySet().stream().anyMatch(thread -> !before.contains(thread.getKey())
				&& Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().equals(UpdateCheckTask.class.getName())));
	}

	@Test
	public void launcherOpensTheMainScreenWithFourRows() throws Exception {
		serve(FileServer.DEFAULT_ROOT);
		ComponentName admin = new ComponentName(app, KeyAdminReceiver.class);
		DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// Admin is active before launch. The launch removes it, as checked at the end.
		shadowOf(policy).setActiveAdmin(admin);
		Activity main = StartApp.launch(app);
		assertTrue(main instanceof MainActivity);
		assertEquals(4, ((ListView) main.findViewById(R.id.lv_main_list)).getAdapter().getCount());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(KeyService.class.getName(), service.getComponent().getClassName());
		assertEquals("ACTION_APP_START", service.getStringExtra("EXTRA_ACTION"));
		assertFalse(policy.isAdminActive(admin));
	}

	/** The bundled welcome backgrounds are 90 pixels wide, the host's start pages 180. */
	private static int backgroundWidth(Welcome welcome) {
		return ((BitmapDrawable) welcome.getWindow().getDecorView().findViewWithTag("3001").getBackground()).getBitmap().getWidth();
	}

	@Test
	public void splashCachesTheStartPageAndShowsItNextTime() throws Exception {
		serve(FileServer.DEFAULT_ROOT);
		File cached = new File(app.getFilesDir(), "1002.jpg");
		// Deleted first, so the first launch shows the bundled 90-pixel image.
		cached.delete();
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(90, backgroundWidth(welcome));
		await(() -> cached.exists());
		// Pauses after the file appears, before the next launch reads it.
		Thread.sleep(500);
		welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		assertEquals(180, backgroundWidth(welcome));
	}

	@Test
	@Config(qualifiers = "zh")
	public void splashCachesTheChineseStartPageAs1001() throws Exception {
		serve(FileServer.DEFAULT_ROOT);
		Robolectric.buildActivity(Welcome.class).setup();
		await(() -> new File(app.getFilesDir(), "1001.jpg").exists());
	}

	@Test
	public void bannerShowsTheVendorImageAndOpensItsPage() throws Exception {
		serve(FileServer.DEFAULT_ROOT);
		// A recent check time means no update check runs alongside the banner.
		new KeySetting(app).setUpdateCheckTime(System.currentTimeMillis());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView banner = (ImageView) main.findViewById(R.id.img_banner);
		await(() -> banner.hasOnClickListeners());
		assertNotNull(banner.getDrawable());
		banner.performClick();
		Intent page;
		while (!Intent.ACTION_VIEW.equals((page = nextActivity()).getAction())) {
		}
		assertEquals("http://www.vendor.example/APP/app_key/MPweb/ENG/index.html", page.getDataString());
	}

	@Test
	public void weeklyCheckOffersTheUpdateAndDownloadsIt() throws Exception {
		serve(FileServer.DEFAULT_ROOT);
		// Threads recorded now, so only this test's check thread is awaited.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog offer = dialogSaying("Version 1.2");
		assertTrue(new KeySetting(app).getUpdateCheckTime() > 0);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent toUpdate = awaitStarted(next -> opens(next, UpdateActivity.class));
		// Waits for the check thread to end, so it does not run into later tests.
		await(() -> !updateCheckAlive(before));
		assertEquals(1, toUpdate.getIntExtra("Download", 0));
		Robolectric.buildActivity(UpdateActivity.class, toUpdate).setup();
		Intent installer = awaitStarted(WebPartsTest::isInstaller);
		assertEquals(StoragePaths.getUpdateApkPath(), installer.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File(FileServer.DEFAULT_ROOT, "key.apk").toPath()),
				Files.readAllBytes(new File(StoragePaths.getUpdateApkPath()).toPath()));
		// Both files must have been fetched over the secure channel.
		assertTrue(server.servedSecurely.containsAll(Arrays.asList("/update.xml", "/key.apk")));
	}

	@Test
	public void sameVersionOrACheckWithinAWeekShowsNothing() throws Exception {
		// The host offers 1.1 and versioncode 2, and no update dialog follows.
		serveVersions("1.1", 2);
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> new KeySetting(app).getUpdateCheckTime() > 0);
		await(() -> !updateCheckAlive(before));
		long week = 7L * 24 * 3600 * 1000;
		// The last check is one minute under a week ago, so no new check runs and the time stays.
		new KeySetting(app).setUpdateCheckTime(System.currentTimeMillis() - week + 60000);
		long checked = new KeySetting(app).getUpdateCheckTime();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Gives any check thread time to run before asserting that none did.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(checked, new KeySetting(app).getUpdateCheckTime());
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void updateScreenChecksLatestAvailableAndFailed() throws Exception {
		serveVersions("1.1", 2);
		Robolectric.buildActivity(UpdateActivity.class).setup();
		AlertDialog latest = dialogSaying(app.getString(R.string.str_latest_version));
		server.stop();
		serve(FileServer.DEFAULT_ROOT);
		Robolectric.buildActivity(UpdateActivity.class).setup();
		dialogSaying("Version 1.2");
		server.stop();
		// Cleared so stopServer does not stop it twice. With no host, the next check fails.
		server = null;
		Robolectric.buildActivity(UpdateActivity.class).setup();
		dialogSaying(app.getString(R.string.str_checking_update_fail));
		// Earlier dialogs stay open. Each screen shows its own.
		assertTrue(latest.isShowing());
	}

	@Test
	public void failedDownloadSaysSo() throws Exception {
		// 1.2 is offered, but its url has no file, so the download fails.
		serveVersions("1.2", 2);
		Robolectric.buildActivity(UpdateActivity.class).setup();
		dialogSaying("update 1.2").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialogSaying(app.getString(R.string.str_download_fail));
	}

	@Test
	public void vendorUpgradeDownloadsAndInstalls() throws Exception {
		serve(FileServer.DEFAULT_ROOT);
		// Only the update.xml check is skipped. The vendor check still runs and shows its dialog.
		new KeySetting(app).setUpdateCheckTime(System.currentTimeMillis());
		Robolectric.buildActivity(MainActivity.class).setup();
		dialogSaying("New version: steadier key presses.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent toUpdate = awaitStarted(next -> opens(next, update.class));
		// Only the prefix is compared, since the t query varies.
		assertTrue(toUpdate.getStringExtra("url").startsWith("https://www.vendor.example/APPdownload/APPKEY.apk?t="));
		update upgrade = Robolectric.buildActivity(update.class, toUpdate).setup().get();
		Intent installer = awaitStarted(WebPartsTest::isInstaller);
		assertArrayEquals(Files.readAllBytes(new File(FileServer.DEFAULT_ROOT, "APPdownload/APPKEY.apk").toPath()),
				Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		assertTrue(upgrade.isFinishing());
		assertTrue(server.servedSecurely.containsAll(Arrays.asList("/APPdownload/APPKEY.xml", "/APPdownload/APPKEY.apk")));
	}
}
