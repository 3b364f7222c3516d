package com.jalmelio.launcher.manager.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cm.launcher.TestServer;
import com.cm.launcher.preference.JalmeLioDeskTopSubSettingsPreference;
import com.cm.launcher.update.UpdateApkParamBean;
import com.cm.launcher.util.AppPrefs;
import com.jalmelio.launcher.manager.activity.ForeignMainActivity;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The notification that brings a new user to the theme store, at noon of the day after the first start. */
@RunWith(RobolectricTestRunner.class)
public class SpecialMessageServiceTest {
	private static final long HOUR = 3600000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Makes the local time now 12:30 of the day after days; the clock itself can't be set. */
	private static void halfPastNoon(int days) {
		long offset = (12 * HOUR + HOUR / 2 - System.currentTimeMillis() % (24 * HOUR)) % (24 * HOUR);
		TimeZone.setDefault(new SimpleTimeZone((int) (offset + days * 24 * HOUR), "noon"));
	}

	@Test
	public void nextDayAtNoonOnWifiNotifiesOnceAndOpensTheThemeStore() throws Exception {
		TestServer.start();
		halfPastNoon(0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ServiceController<T_SpecialMessageService> service = Robolectric.buildService(T_SpecialMessageService.class).create();
		assertFalse(today.equals(AppPrefs.getFirstYYMMDD(app)));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// the half-hourly alarm (T_SpecialMessageService.scheduleAlarm) starts the service
		service.startCommand(0, 1);
		assertNull(shadowOf(notifications).getNotification(1));

		halfPastNoon(1);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), AppPrefs.getFirstYYMMDD(app));
		File received = new File("target/server-received/requests.log");
		long size = received.length();
		service.startCommand(0, 2);
		Notification notification = shadowOf(notifications).getNotification(1);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ForeignMainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("from", 0));
		assertFalse(AppPrefs.shouldNotify(app));

		notifications.cancelAll();
		service.startCommand(0, 3);
		assertNull(shadowOf(notifications).getNotification(1));
		// StatReportThread reports the notification
		for (int i = 0; i < 100 && received.length() == size; i++) {
			Thread.sleep(20);
		}
		assertTrue(new String(Files.readAllBytes(received.toPath())).substring((int) size).contains("stat.example /collect.php"));
	}

	@Test
	public void noThemeNewsWhenTurnedOffInTheNotificationSettings() {
		JalmeLioDeskTopSubSettingsPreference settings = Robolectric.buildActivity(JalmeLioDeskTopSubSettingsPreference.class,
				new Intent().putExtra("WHICH_SETTING", 1)).setup().get();
		settings.getPreferenceScreen().onItemClick(null, null, 0, 0);
		halfPastNoon(0);
		ServiceController<T_SpecialMessageService> service = Robolectric.buildService(T_SpecialMessageService.class).create();
		halfPastNoon(1);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		service.startCommand(0, 1);
		assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
	}

	@Test
	public void updateBroadcastToTheStartedServiceIsHandledOnce() {
		Robolectric.buildService(T_SpecialMessageService.class).create().startCommand(0, 1);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent("com.cm.launcher.service.update").setPackage(app.getPackageName())
				.putExtra("fromtag", 0).putExtra("updatebean", new UpdateApkParamBean()));
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount()); // offline: one "no network" toast, no second download
	}
}
