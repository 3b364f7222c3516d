/*
 * Tests the update check from the settings, the APK download it starts, its cancel from the
 * notification, resumed and restarted downloads, and the deferred and automatic update choices.
 * setUp starts TestServer, clears the downloading flag and leftover files, and creates
 * T_SpecialMessageService so that its update receiver exists; download sends that receiver's
 * broadcast directly. Gate holds the download thread at a chosen log line, so a test can inspect
 * the notification or cancel mid-download. installer polls started Activities for the VIEW Intent
 * that opens the installer, and plainServer runs a second server that always answers 200 with the
 * whole file.
 */
package com.cm.launcher.update;

import static com.cm.launcher.Fixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import com.cm.launcher.TestServer;
import com.cm.launcher.main.download.HttpDownloader;
import com.cm.launcher.preference.Preferences;
import com.cm.launcher.util.LauncherConstants;
import com.jalmelio.launcher.manager.services.ApkDownloader;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Update check from the settings, the download of the update, its cancel, and the deferred and automatic updates. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * The served update; downloaded copies are compared with it byte for byte or by MD5.
	 */
	private static final File SERVER_APK = new File("stubs/server/data/update/launcher-2.apk");
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The finished download and, next line, the partial one; both are deleted before each test.
	 */
	private final File apk = new File(LauncherConstants.updateApkPath + "jalmelio_launcher.apk");
	private final File tmp = new File(LauncherConstants.updateApkPath + "jalmelio_launcher.tmp");
	/**
	 * Set only by plainServer; tearDown stops it when set.
	 */
	private HttpServer plain;
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Holds the download thread at the log line holding mark until released. */
	static final class Gate extends PrintStream {
		final String mark;
		final CountDownLatch reached = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);

		/**
		 * Installing itself as ShadowLog.stream routes Robolectric's log lines through println, so
		 * the download thread blocks inside its own logging call.
		 */
		Gate(String mark) {
			super(System.out);
			this.mark = mark;
			ShadowLog.stream = this;
		}

		@Override
		public void println(String line) {
			// Only the first matching line blocks, since reached is then zero; the wait lasts at
			// most ten seconds. No line is printed.
			if (line.contains(mark) && reached.getCount() > 0) {
				reached.countDown();
				try {
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * Fails the test if the download thread doesn't reach the mark within ten seconds.
		 */
		void await() throws InterruptedException {
			assertTrue(reached.await(10, TimeUnit.SECONDS));
		}
	}

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// isDownloading is static and outlives a test, so it is cleared before each one.
		ApkDownloader.isDownloading = false;
		apk.delete();
		tmp.delete();
		// The update receiver lives in this service; Robolectric's startService does not create it.
		Robolectric.buildService(T_SpecialMessageService.class).create();
	}

	@After
	public void tearDown() {
		// Stops routing logs through any Gate this test installed.
		ShadowLog.stream = null;
		if (plain != null) {
			plain.stop(0);
		}
	}

	/** A server without Accept-Length that ignores Range: 200 with the whole update; its URL. */
	private String plainServer() throws IOException {
		// Port 0 lets the system pick a free port, which is read back for the URL.
		plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			// Reads the file on every request and sends it whole with status 200, whatever Range
			// header was sent.
			byte[] body = Files.readAllBytes(SERVER_APK.toPath());
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		plain.start();
		return "http://127.0.0.1:" + plain.getAddress().getPort() + "/launcher-2.apk";
	}

	private void clickCheckForUpdates() {
		// Builds the settings screen and calls the ui_update preference's listener directly.
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		Preference update = settings.findPreference("ui_update");
		update.getOnPreferenceClickListener().onPreferenceClick(update);
	}

	/** "Check for updates" of the settings; the update dialog it shows, or null. */
	private UpdateDialog checkFromSettings() throws InterruptedException {
		// The dialog shown before the click, so a new one can be told apart from a stale one.
		Dialog before = ShadowDialog.getLatestDialog();
		clickCheckForUpdates();
		// Waits for either a new dialog or the no-new-version toast; null is returned for the
		// toast.
		waitFor(() -> ShadowDialog.getLatestDialog() != before
				|| app.getString(R.string.update_no_new_version).equals(ShadowToast.getTextOfLatestToast()));
		return ShadowDialog.getLatestDialog() != before ? (UpdateDialog) ShadowDialog.getLatestDialog() : null;
	}

	private void setNetwork(NetworkInfo network) {
		// null means no active network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	/** The next installer Intent started, skipping other started Activities; null if none. */
	private Intent nextInstaller() {
		// Drains started Activities up to the first ACTION_VIEW Intent, discarding the others.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(started.getAction())) {
				return started;
			}
		}
		return null;
	}

	private Intent installer() throws InterruptedException {
		Intent[] found = new Intent[1];
		// found[0] keeps the installer across polls, since nextInstaller consumes every Intent it
		// reads.
		waitFor(() -> found[0] != null || (found[0] = nextInstaller()) != null);
		return found[0];
	}

	@Test
	public void noNewerVersionShowsNoUpdateToast() throws Exception {
		// The installed version code is set to 2, the offered version, so the check finds nothing
		// newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		assertNull(checkFromSettings());
		assertEquals(app.getString(R.string.update_no_new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void confirmDownloadsCheckedApkAndStartsInstaller() throws Exception {
		UpdateDialog dialog = checkFromSettings();
		assertEquals("Version 2: smoother paging and new themes.", dialog.summaryView.getText().toString());
		// Holds the download thread at its closing log line, while the notification still shows
		// full progress.
		Gate done = new Gate("close Down=====103");
		dialog.confirmButton.performClick();
		ShadowLooper.idleMainLooper();
		done.await();
		Notification progress = shadowOf(notifications).getNotification(100);
		FrameLayout parent = new FrameLayout(app);
		// The notification's RemoteViews are inflated into a throwaway parent, so the bar and
		// percent text can be read.
		View shown = progress.contentView.apply(app, parent);
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.download_bar)).getProgress());
		assertEquals("100%", ((TextView) shown.findViewById(R.id.percent)).getText().toString());
		// Tapping the notification opens CancelDownDialogActivity.
		assertEquals(CancelDownDialogActivity.class.getName(),
				shadowOf(progress.contentIntent).getSavedIntent().getComponent().getClassName());
		// Once released, the download finishes: the installer gets the apk as a package archive,
		// and the notification and flag are cleared.
		done.release.countDown();
		Intent install = installer();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(FileMd5.getMd5(SERVER_APK), FileMd5.getMd5(apk));
		assertNull(shadowOf(notifications).getNotification(100));
		assertFalse(ApkDownloader.isDownloading);
	}

	/** The update broadcast that ConfirmClickListener sends, with the given MD5 and URL. */
	private void download(String md5, String url) {
		// Fills the bean as the confirm listener does; the package name is the base name of the
		// apk and tmp files above.
		UpdateApkParamBean bean = new UpdateApkParamBean();
		bean.setUrl(url);
		bean.setMd5(md5);
		bean.setPackageName("jalmelio_launcher");
		bean.setApkPath(LauncherConstants.updateApkPath);
		bean.setProgress(100);
		bean.setAppName("Launcher");
		Intent intent = new Intent("com.cm.launcher.service.update").setPackage(app.getPackageName());
		intent.putExtra("fromtag", 0);
		intent.putExtra("updatebean", bean);
		app.sendBroadcast(intent);
		// Idling delivers the broadcast to the receiver that the service created in setUp.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void wrongMd5DeletesTheDownload() throws Exception {
		// The MD5 can't match the served file, so the finished download is deleted and no
		// installer starts.
		download("0123456789abcdef0123456789abcdef", "http://api.example/update/launcher-2.apk");
		assertTrue(waitFor(() -> !ApkDownloader.isDownloading));
		// A short sleep and an idle let work posted after the flag clears run before the checks.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertFalse(apk.exists());
		assertNull(nextInstaller());
	}

	@Test
	public void downloadFromAServerWithoutAcceptLengthInstalls() throws Exception {
		// Served without a length header and without Range support, the download still completes
		// and installs.
		download(FileMd5.getMd5(SERVER_APK), plainServer());
		assertEquals(apk.getPath(), installer().getData().getPath());
	}

	/** Leaves the first 50 bytes of the update as a stopped download; the whole update. */
	private byte[] stoppedDownload() throws IOException {
		byte[] whole = Files.readAllBytes(SERVER_APK.toPath());
		apk.getParentFile().mkdirs();
		// A tmp file holding the first 50 bytes is what an interrupted download leaves behind.
		Files.write(tmp.toPath(), Arrays.copyOf(whole, 50));
		return whole;
	}

	/** Downloads the update again from url after a stopped download and checks the installed file. */
	private byte[] resume(String url) throws Exception {
		byte[] whole = stoppedDownload();
		String md5 = FileMd5.getMd5(SERVER_APK);
		// Storing the same MD5 as apk_md5 marks the tmp file as part of this update.
		UpdatePrefs.getEditor(app).putString("apk_md5", md5).commit();
		download(md5, url);
		assertEquals(apk.getPath(), installer().getData().getPath());
		// Whether resumed or restarted, the result must equal the whole file.
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		return whole;
	}

	@Test
	public void stoppedDownloadOfTheSameApkGoesOnFromItsPart() throws Exception {
		// For a 1000-byte file with 50 bytes already on disk, the first log line under that tag
		// must end with =950.
		byte[] whole = resume("http://api.example/update/launcher-2.apk");
		// only the rest was fetched (Range, 206)
		assertTrue(ShadowLog.getLogsForTag("xiaomi").get(0).msg.endsWith("=" + (whole.length - 50)));
	}

	@Test
	public void stoppedDownloadAnsweredWithTheWholeFileStartsOver() throws Exception {
		// plainServer answers 200 with the whole file despite the Range request, so the 50 stored
		// bytes must be dropped, not kept in front.
		resume(plainServer());
	}

	/** Whether this process holds file open (Linux /proc/self/fd). */
	private static boolean isOpen(File file) throws IOException {
		// Real paths are compared, because /proc/self/fd entries are links to the open files'
		// resolved paths; a link that vanishes while listing counts as not open.
		Path real = file.toPath().toRealPath();
		try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
			return fds.anyMatch(fd -> {
				try {
					return Files.readSymbolicLink(fd).equals(real);
				} catch (IOException e) {
					return false;
				}
			});
		}
	}

	/** HttpDownloader's HttpClient download (no caller picks it yet) of url into the update's file; its state. */
	private long clientDownload(String url) {
		// The empty listener ignores progress; the tests expect the downloaded length, or -1 on
		// failure.
		return new HttpDownloader().downloadWithHttpClient(LauncherConstants.updateApkPath + "jalmelio_launcher", url, (a, b, c) -> {}, null);
	}

	@Test
	public void clientDownloadAnsweredWithTheWholeFileStartsOverAndClosesIt() throws Exception {
		byte[] whole = stoppedDownload();
		// From the 50-byte partial file, the whole-file answer must yield the full length, not 50
		// more than it.
		assertEquals(whole.length, clientDownload(plainServer()));
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		// The file must be closed once the call returns.
		assertFalse(isOpen(apk));
	}

	@Test
	public void clientDownloadOfAMissingFileFails() {
		apk.getParentFile().mkdirs();
		// A missing remote file gives -1 and leaves no apk behind.
		assertEquals(-1, clientDownload("http://api.example/update/missing.apk"));
		assertFalse(apk.exists());
	}

	@Test
	public void checkWithoutNetworkSaysSo() {
		// With no active network, the click only shows the no-net toast.
		setNetwork(null);
		clickCheckForUpdates();
		assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopFromTheNotificationCancelsTheDownload() throws Exception {
		// Held at the first log line under the download's tag, that is, mid-download.
		stopFromTheNotificationAt("xiaomi");
	}

	@Test
	public void stopBeforeTheDownloadRunsCancelsIt() throws Exception {
		// Held at the line logged when the download thread starts, before any data is fetched.
		stopFromTheNotificationAt("downLoadApk>>>>>>>>run");
	}

	/** Stops the download from its notification while its thread is held at the log line holding mark. */
	private void stopFromTheNotificationAt(String mark) throws Exception {
		// The Gate is installed before the click, so the mark can't pass unseen.
		Gate running = new Gate(mark);
		checkFromSettings().confirmButton.performClick();
		ShadowLooper.idleMainLooper();
		running.await();
		// The notification's PendingIntent leads to CancelDownDialogActivity, whose positive
		// button cancels the download and removes the notification.
		Intent fromNotification = shadowOf(shadowOf(notifications).getNotification(100).contentIntent).getSavedIntent();
		Robolectric.buildActivity(CancelDownDialogActivity.class, fromNotification).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(notifications).getNotification(100));
		// Released after the cancel, the thread must end with nothing downloaded, kept or
		// installed.
		running.release.countDown();

		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertFalse(ApkDownloader.isDownloading);
		assertFalse(apk.exists());
		assertNull(nextInstaller());
	}

	@Test
	public void autoUpdateChoiceIsShownByTheNextCheck() throws Exception {
		UpdateDialog dialog = checkFromSettings();
		CheckBox auto = (CheckBox) dialog.findViewById(R.id.auto_update);
		// Auto update starts unchecked; checking it and then cancelling still stores mode 1.
		assertFalse(auto.isChecked());
		auto.performClick();
		dialog.cancelButton.performClick();
		assertEquals(1, UpdatePrefs.getMode(app));

		dialog = checkFromSettings();
		assertTrue(((CheckBox) dialog.findViewById(R.id.auto_update)).isChecked());
		// With auto update on, the next dialog shows it checked and hides its tip.
		assertEquals(View.GONE, dialog.findViewById(R.id.auto_update_tip).getVisibility());
	}

	@Test
	public void updateOnWifiLaterDownloadsWhenWifiConnects() throws Exception {
		UpdateDialog dialog = checkFromSettings();
		// Here update_now is the wifi-later choice: it stores no-remind and closes the dialog.
		View wifiLater = dialog.findViewById(R.id.update_now);
		assertEquals(View.VISIBLE, wifiLater.getVisibility());
		wifiLater.performClick();
		assertTrue(UpdatePrefs.isNoRemind(app));
		assertFalse(dialog.isShowing());

		// The wifi broadcast is sent with a Launcher running and a connected wifi network set as
		// active.
		Robolectric.buildActivity(Launcher.class).setup();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		setNetwork(wifi);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
		Intent install = installer();
		assertEquals(apk.getPath(), install.getData().getPath());
		// Once the install has started, no-remind is cleared.
		assertFalse(UpdatePrefs.isNoRemind(app));
	}
}
