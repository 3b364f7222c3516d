/*
 * Checks what the home screen sends to the servers, using the local server from TestServer, which
 * saves each request body as a file under target/server-received in a directory per host and path.
 * setUp snapshots the file names already there so that received and count see only this test's
 * bodies. One test checks the reports and layout file made on start and the half-hourly alarm; the
 * other goes offline, holds the daily report and sends it when a wifi connection is broadcast.
 * Bodies are sent from background threads, so the checks wait with waitFor.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.cm.launcher.update.UpdatePrefs;
import com.jalmelio.launcher.manager.services.T_SpecialMessageService;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the home screen reports to the servers: start and daily reports, the layout upload (use reports: DrawerTest). */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	/**
	 * The server's output directory outlives each test run, so old bodies stay there.
	 */
	private static final File RECEIVED = new File("target/server-received");
	private static final String STATS = "stat.example/collect.php";
	/**
	 * The daily report's body, ending in CRLF; count matches whole bodies exactly.
	 */
	private static final String DAILY = "actionname=ms_and_103\r\n";
	private final Application app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * Names as "host/path/file", taken before the test, of bodies stored by earlier tests or runs.
	 */
	private final Set<String> before = new HashSet<String>();

	@Before
	public void setUp() throws Exception {
		// The server must be listening before the names are read and before the Activity starts
		// sending.
		TestServer.start();
		for (String dir : new String[] { STATS, "api.example/json.php" }) {
			for (String name : names(dir)) {
				before.add(dir + "/" + name);
			}
		}
	}

	/**
	 * File.list returns null when the directory does not exist yet, as before the server's first
	 * save; that counts as empty.
	 */
	private static String[] names(String dir) {
		String[] names = new File(RECEIVED, dir).list();
		return names == null ? new String[0] : names;
	}

	/** The bodies the server stored under HOST/PATH since the test began. */
	private List<String> received(String dir) {
		// Files are read in list order, which is not guaranteed to be the order they arrived in.
		List<String> bodies = new ArrayList<String>();
		for (String name : names(dir)) {
			if (!before.contains(dir + "/" + name)) {
				try {
					bodies.add(new String(Files.readAllBytes(new File(new File(RECEIVED, dir), name).toPath()), StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}
		return bodies;
	}

	/**
	 * Counts new bodies equal to the given one; for DAILY a count of 2 means two separate sends.
	 */
	private long count(String dir, String body) {
		return received(dir).stream().filter(body::equals).count();
	}

	@Test
	public void startSendsStatsDailyReportAndLayout() throws Exception {
		Robolectric.buildActivity(Launcher.class).setup();
		// StatsThread at the start and ReportThread of the daily check
		assertTrue(waitFor(() -> count(STATS, DAILY) >= 2));
		// The layout upload is the body whose first line is the app's package name.
		assertTrue(waitFor(() -> received("api.example/json.php").stream().anyMatch(b -> b.startsWith("com.cm.launcher\n"))));
		// The layout is also written as a file in external storage.
		assertTrue(new File(android.os.Environment.getExternalStorageDirectory(), "ourlayoutfin").exists());
		// and the half-hourly start of the new-user notification service
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// 30 minutes times 60,000 ms is an interval of 1,800,000 ms.
		assertEquals(30 * 60000L, alarm.getIntervalMs());
		assertEquals(T_SpecialMessageService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void dailyReportHeldOfflineIsSentAndUpdatesCheckedWhenWifiConnects() throws Exception {
		// No active network at start, so the daily report is held and the "BOOLEAN" flag in the
		// "sendmessage" preferences records that.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Robolectric.buildActivity(Launcher.class).setup();
		assertTrue(app.getSharedPreferences("sendmessage", 0).getBoolean("BOOLEAN", false));
		// One daily body still arrives while offline, so the held report is counted from a
		// baseline of at least 1.
		assertTrue(waitFor(() -> count(STATS, DAILY) >= 1));
		// Removing the stored day makes the next check see a new day.
		UpdatePrefs.getPrefs(app).edit().remove("zhuomian").commit();

		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// The broadcast carries the same wifi NetworkInfo that the ConnectivityManager now reports
		// as active.
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
		ShadowLooper.idleMainLooper();
		// The flag is cleared once the held report goes out.
		assertFalse(app.getSharedPreferences("sendmessage", 0).getBoolean("BOOLEAN", false));
		// the held report, and the report of the daily check that the connection starts on a new day
		assertTrue(waitFor(() -> count(STATS, DAILY) >= 3));
		// The default 8 is outside Calendar's days 1 to 7, so a match proves today's day of week
		// was stored.
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK), UpdatePrefs.getPrefs(app).getInt("zhuomian", 8));
	}
}
