/*
 * Starts the home screen Activity under Robolectric on a 480 by 800 dp screen after seeding
 * favorites rows, and checks what the user sees and what taps start. It covers pages, folders and
 * the hotseat at start, app launches from icons, the desktop menu and its targets, the drawer
 * button and back key, the uninstall watcher service, the close-system-dialogs receiver and the
 * stored locale configuration. Rows must be written with row before launcher is called, since the
 * start reads them once.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.app;
import static com.cm.launcher.Fixture.item;
import static com.cm.launcher.Fixture.launcher;
import static com.cm.launcher.Fixture.page;
import static com.cm.launcher.Fixture.row;
import static com.cm.launcher.Fixture.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.cm.launcher.preference.JalmeLioSettingsActivity;
import com.cm.launcher.server.UninstalledRemoteService;
import com.cm.launcher.preference.LauncherPrefs;
import com.jalmelio.market.activity.ActivityMarket_main;
import java.io.DataOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The home screen's start, icon taps, desktop menu and its receivers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class LauncherTest {
	/**
	 * Rows are seeded before the start, which is when the workspace, folders and hotseat are
	 * filled from the table.
	 */
	@Test
	public void startShowsPagesHotseatAndFavorites() throws Exception {
		// Container -100 puts a row on the desktop, -200 in the hotseat, and a positive container,
		// as for Notes with 2, puts it inside the folder with that id.
		row(1, 1, -100, 1, 0, 0, "Mail");
		row(2, 2, -100, 1, 1, 0, "Tools");
		row(3, 1, 2, 0, 0, 0, "Notes");
		row(4, 1, -200, 0, 0, 0, "Phone");
		Launcher l = launcher();
		// The workspace has one child page per desktop screen the preferences set.
		assertEquals(LauncherPrefs.getDesktopScreenCount(l), Launcher.mWorkspace.getChildCount());
		TextView mail = (TextView) item(page(1), 1);
		assertEquals("Mail", mail.getText().toString());
		// A non-zero width shows the icon was laid out; the top compound drawable is its picture
		// above the title.
		assertTrue(mail.getWidth() > 0 && mail.getCompoundDrawables()[1] != null);
		assertEquals("Tools", ((TextView) item(page(1), 2).findViewById(R.id.folder_icon_name)).getText().toString());
		// Folder 2 holds one item, the Notes row whose container is 2.
		assertEquals(1, Launcher.sFolders.get(2L).contents.size());
		assertNotNull(item(l.getHotseat().getLayout(), 4));
		// The hotseat layout's two children are the drawer button at index 0 (used in the drawer
		// test) and Phone.
		assertEquals(2, l.getHotseat().getLayout().getChildCount());
	}

	@Test
	public void startStartsTheUninstallWatcherWhichPollsWithoutItsNativeLibrary() {
		Intent watcher = shadowOf(launcher()).getNextStartedService();
		assertEquals(UninstalledRemoteService.class.getName(), watcher.getComponent().getClassName());
		// The watcher is started with the very Intent the launcher sent; idling two seconds lets
		// its polling run, and the test passes if nothing throws.
		Robolectric.buildService(UninstalledRemoteService.class, watcher).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void theUninstallWatcherStartedTwiceAndStoppedPollsNoMore() {
		// Two starts then a destroy; the two seconds of idling afterwards must not run polling
		// that throws.
		Robolectric.buildService(UninstalledRemoteService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	@Test
	public void tapOnDesktopOrHotseatIconStartsItsApp() throws Exception {
		row(1, 1, -100, 0, 0, 0, "Mail");
		row(2, 1, -200, 0, 0, 0, "Phone");
		Launcher l = launcher();
		item(page(0), 1).performClick();
		Intent started = shadowOf(l).getNextStartedActivity();
		assertEquals(app("Mail").getComponent(), started.getComponent());
		// The launch carries FLAG_ACTIVITY_NEW_TASK, so the app starts in its own task.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		item(l.getHotseat().getLayout(), 2).performClick();
		assertEquals(app("Phone").getComponent(), shadowOf(l).getNextStartedActivity().getComponent());
	}

	@Test
	public void tapOnShortcutOfMissingAppStartsNothing() throws Exception {
		row(1, 1, -100, 0, 0, 0, "Gone");
		Launcher l = launcher();
		// With activity checking on, starting an Intent that no installed activity resolves
		// throws, which startActivitySafely turns into false.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(l.startActivitySafely(app("Gone"), null));
		// The tap goes the same way, so nothing is recorded as started.
		item(page(0), 1).performClick();
		assertNull(shadowOf(l).getNextStartedActivity());
	}

	@Test
	public void menuKeyOpensDesktopMenuWhoseRowsReachTheirTargets() throws Exception {
		Launcher l = launcher();
		l.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, l.desktop_menu_rl.getVisibility());
		GridView menu = (GridView) l.findViewById(R.id.desktop_menu);
		// Row 0 opens a dialog rather than an activity.
		menu.performItemClick(null, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// One expected target per menu row 1 to 5; row 3 is null and its Intent is not checked.
		String[] targets = { Intent.ACTION_CHOOSER, ActivityMarket_main.class.getName(), null, Settings.ACTION_SETTINGS,
				JalmeLioSettingsActivity.class.getName() };
		for (int row = 1; row < 6; row++) {
			menu.performItemClick(null, row, row);
			Intent started = shadowOf(l).getNextStartedActivity();
			if (targets[row - 1] != null) {
				// Rows starting a component are compared by class name, the others by action, such
				// as the chooser's ACTION_CHOOSER.
				assertEquals(targets[row - 1], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
			}
		}
		// The menu hides itself after a delay, so the main looper is run a second ahead before its
		// visibility is checked.
		shadowOf(l.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, l.desktop_menu_rl.getVisibility());
	}

	@Test
	public void drawerButtonSwapsTheHotseatsAndBackBringsTheDesktop() throws Exception {
		Launcher l = launcher();
		// Child 0 of the hotseat layout is the drawer button.
		l.getHotseat().getLayout().getChildAt(0).performClick();
		// The swap is animated; one second of looper time lets it finish so the alpha values are
		// final.
		shadowOf(l.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(l.isAllAppsVisible());
		assertEquals(1, l.getAllAppsView().getAlpha(), 0.01);
		// The desktop hotseat fades to 0 while the drawer's own hotseat fades in to 1.
		assertEquals(0, l.mHotseat.getAlpha(), 0.01);
		assertEquals(1, l.mAllAppsHotseat.getAlpha(), 0.01);
		assertEquals(View.GONE, Launcher.mWorkspace.getVisibility());
		l.onBackPressed();
		shadowOf(l.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, l.getAllAppsView().getVisibility());
		assertEquals(View.GONE, l.mAllAppsHotseat.getVisibility());
		assertEquals(1, l.mHotseat.getAlpha(), 0.01);
		// After back, the desktop hotseat is back at full alpha with no tilt on its X axis.
		assertEquals(0, l.mHotseat.getRotationX(), 0.01);
		assertEquals(View.VISIBLE, Launcher.mWorkspace.getVisibility());
	}

	@Test
	public void closeSystemDialogsBroadcastEndsWaitingForResult() throws Exception {
		Launcher l = launcher();
		// The flag is set by hand, so the test only checks that the receiver clears it.
		l.mWaitingForResult = true;
		l.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// The broadcast reaches the receiver only when the main looper runs.
		ShadowLooper.idleMainLooper();
		assertFalse(l.mWaitingForResult);
	}

	@Test
	public void storedLocaleConfigurationIsLoadedAndTheNewOneSaved() throws Exception {
		// Writes the stored configuration in the order read back: locale string, then mcc 208,
		// then mnc 1, none of which match the device's configuration.
		try (DataOutputStream out = new DataOutputStream(RuntimeEnvironment.getApplication().openFileOutput("launcher.preferences", 0))) {
			out.writeUTF("fr_FR");
			out.writeInt(208);
			out.writeInt(1);
		}
		Launcher l = launcher();
		String locale = l.getResources().getConfiguration().locale.toString();
		// PendingItemInfo only carries the values read back: title holds the locale, cellX the
		// mcc.
		PendingItemInfo stored = new PendingItemInfo();
		// The new configuration is saved off the main thread, so the file is re-read up to 300
		// times, 10 ms apart, until it holds the current locale.
		for (int i = 0; i < 300 && !locale.equals(stored.title); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
			Launcher.readConfiguration(l, stored);
		}
		assertEquals(locale, stored.title);
		assertEquals(l.getResources().getConfiguration().mcc, stored.cellX);
		// The static copy the launcher keeps must agree with what was saved.
		assertEquals(locale, Launcher.sLocaleConfiguration.title);
	}
}
