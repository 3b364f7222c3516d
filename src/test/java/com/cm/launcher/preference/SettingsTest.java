/*
 * Drives the settings hub JalmeLioSettingsActivity, whose tabs A and B are activities hosted by a
 * LocalActivityManager, and the sub-screens reached from tab A. The helpers chain together.
 * hub(setting) builds the hub, tab(hub, id) reaches a hosted tab by reflection, click(activity,
 * key) taps a preference row and open(type) builds whatever activity was started last. sub(key)
 * joins them to go from a tab A row to JalmeLioDeskTopSubSettingsPreference. open consumes the
 * started Intent, so it must follow the click that started the activity. Tests then check stored
 * prefs, the dialogs shown and what was started.
 */
package com.cm.launcher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.SeekBar;
import com.cm.launcher.Fixture;
import com.cm.launcher.Launcher;
import com.cm.launcher.LauncherSettings;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.setting.font.GestureSettingsActivity;
import com.cm.launcher.util.AppPrefs;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The settings hub, its desktop tab and sub-screens, and the drawer settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = SettingsTest.ShadowSandboxAuthority.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * LocalActivityManager starts the hub's tabs through ActivityThread, which asks this with the
	 * system context that Robolectric leaves null; no tab is an SDK sandbox activity.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class ShadowSandboxAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** Starts the Activity that was started last, with its Intent. */
	static <T extends Activity> T open(Class<T> type) {
		// getNextStartedActivity removes the Intent from the queue. If nothing was started it
		// returns null and the class check throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A tap on the preference's row in its screen's list. */
	public static void click(PreferenceActivity activity, String key) {
		// Rows are matched by identity with findPreference(key) in the root adapter. onItemClick
		// is then called with that position, the path a real tap takes through the screen.
		PreferenceScreen screen = activity.getPreferenceScreen();
		ListAdapter rows = screen.getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) == activity.findPreference(key)) {
				screen.onItemClick(null, null, i, 0);
				return;
			}
		}
		// The key becomes the failure message when no row holds that preference.
		throw new AssertionError(key);
	}

	static JalmeLioSettingsActivity hub(int setting) {
		// Tests pass 0 for tab A's screens and 1 for tab B's. With 1 the right-hand tab label is
		// white as soon as the hub is built.
		return Robolectric.buildActivity(JalmeLioSettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), JalmeLioSettingsActivity.class).putExtra("SETTING", setting)).setup().get();
	}

	static Activity tab(JalmeLioSettingsActivity hub, String id) {
		// activityManager is a field of the hub read by reflection; tabs are looked up by their
		// ids A and B.
		return ((LocalActivityManager) ReflectionHelpers.getField(hub, "activityManager")).getActivity(id);
	}

	/** Tab A's row opens the sub-screen that it names. */
	private JalmeLioDeskTopSubSettingsPreference sub(String key) {
		// Every call builds a new hub and sub-screen, so a later sub() reads back whatever was
		// stored before.
		click((PreferenceActivity) tab(hub(0), "A"), key);
		return open(JalmeLioDeskTopSubSettingsPreference.class);
	}

	@Test
	public void desktopMenuOpensHubWithDesktopAndDrawerTabs() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		((GridView) launcher.findViewById(R.id.desktop_menu)).performItemClick(null, 5, 5);
		JalmeLioSettingsActivity hub = open(JalmeLioSettingsActivity.class);
		assertTrue(tab(hub, "A") instanceof JalmeLioDeskTopSettingPreference);
		assertTrue(tab(hub, "B") instanceof JalmeLioMainMenuSettingPreference);
		assertEquals(2, hub.pager.getChildCount());
		// The selected tab's label is white. Tapping the other tab moves both the pager and the
		// white label.
		assertEquals(Color.WHITE, hub.tabLeftView.getCurrentTextColor());
		hub.tabRightView.performClick();
		assertEquals(Color.WHITE, hub.tabRightView.getCurrentTextColor());
		assertEquals(1, hub.pager.getCurrentItem());
		hub.tabLeftView.performClick();
		assertEquals(0, hub.pager.getCurrentItem());
		assertEquals(Color.WHITE, hub(1).tabRightView.getCurrentTextColor());
		// Every FinishReceiver or SettingsReceiver registered must use RECEIVER_NOT_EXPORTED, so
		// broadcasts from other apps cannot reach it.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.broadcastReceiver instanceof FinishReceiver || receiver.broadcastReceiver instanceof SettingsReceiver) {
				assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags);
			}
		}
	}

	@Test
	public void wallpaperScrollingIsStoredAndTheDesktopFollowsIt() {
		// The launcher is built first so Launcher.mWorkspace exists for the reflective check
		// below.
		Robolectric.buildActivity(Launcher.class).setup();
		JalmeLioDeskTopSubSettingsPreference sub = sub("appearance_settings");
		assertTrue(((CheckBoxPreference) sub.findPreference("wallpaper_scrolling")).isChecked());
		click(sub, "wallpaper_scrolling");
		// One click stores false and pushes it into the workspace's mScrollWallpaper; a second
		// click restores true in both.
		assertFalse(LauncherPrefs.isWallpaperScrolling(app));
		assertFalse((Boolean) ReflectionHelpers.getField(Launcher.mWorkspace, "mScrollWallpaper"));
		click(sub, "wallpaper_scrolling");
		assertTrue((Boolean) ReflectionHelpers.getField(Launcher.mWorkspace, "mScrollWallpaper"));
	}

	@Test
	public void gesturesAndAutoStartAreKept() {
		JalmeLioDeskTopSubSettingsPreference sub = sub("desktop_settings");
		CheckBoxPreference down = (CheckBoxPreference) sub.findPreference("gestrue_open_desktop_status_bar");
		assertTrue(down.isChecked());
		click(sub, "gestrue_open_desktop_status_bar");
		assertFalse(LauncherPrefs.getGestureBoolean(app, "isOpenDown"));
		// A freshly opened sub-screen shows the stored unchecked state.
		assertFalse(((CheckBoxPreference) sub("desktop_settings").findPreference("gestrue_open_desktop_status_bar")).isChecked());
		click(sub, "auto_start_jalmelio_launcher");
		assertFalse(LauncherPrefs.isAutoStartLauncher(app));
		// This row opens GestureSettingsActivity. Its app_list radio stores mode 1 and finishes,
		// and a new sub-screen then shows that radio's text as the row's summary.
		click(sub, "gestrue_open_desktop_menue");
		GestureSettingsActivity gestures = open(GestureSettingsActivity.class);
		RadioButton wallpaper = (RadioButton) gestures.findViewById(R.id.app_list);
		wallpaper.performClick();
		assertEquals(1, AppPrefs.getMenuGestureMode(app));
		assertTrue(gestures.isFinishing());
		assertEquals(wallpaper.getText(), sub("desktop_settings").findPreference("gestrue_open_desktop_menue").getSummary());
	}

	/** What the boot completed broadcast started; null for nothing. */
	private Intent boot() {
		// Idling the looper lets the boot receiver run before its started Intent, if any, is
		// taken.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void bootStartsTheHomeScreenUnlessAutoStartIsOff() {
		assertEquals(Launcher.class.getName(), boot().getComponent().getClassName());
		// Turning auto start off in the desktop sub-screen makes the next boot start nothing.
		click(sub("desktop_settings"), "auto_start_jalmelio_launcher");
		assertNull(boot());
	}

	@Test
	public void helpTranslateLoadsItsPageOnTheMainThread() throws InterruptedException {
		List<Runnable> background = new ArrayList<>();
		// Background work is captured instead of run, so the test can run it on a real separate
		// thread.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		click(sub("about_settings"), "TranslationPreferences");
		SettingsHelpActivity help = open(SettingsHelpActivity.class);
		Thread worker = new Thread(background.get(0));
		worker.start();
		worker.join();
		// The worker has finished but nothing is loaded yet: the load is posted to the main
		// looper. Idling it loads the translate page and shows the view.
		assertNull(shadowOf(help.helpWebView).getLastLoadedUrl());
		ShadowLooper.idleMainLooper();
		assertEquals("http://feedback.example/misc/?do=Translate.Main", shadowOf(help.helpWebView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, help.helpWebView.getVisibility());
	}

	@Test
	public void defaultHomeIsClearedHereOrOpenedInTheOtherApp() {
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName ours = new ComponentName(app, Launcher.class);
		// Registers this app's Launcher as the preferred home, so the default_launcher box starts
		// checked.
		app.getPackageManager().addPreferredActivity(home, 0, new ComponentName[] { ours }, ours);
		JalmeLioDeskTopSettingPreference tab = (JalmeLioDeskTopSettingPreference) tab(hub(0), "A");
		assertTrue(((CheckBoxPreference) tab.findPreference("default_launcher")).isChecked());
		click(tab, "default_launcher");
		// As the default home, the click shows menuDialog, and confirming leaves no preferred
		// activities for this package.
		assertEquals(tab.menuDialog, ShadowDialog.getLatestDialog());
		tab.menuDialog.positiveButton.performClick();
		assertEquals(0, app.getPackageManager().getPreferredActivities(new java.util.ArrayList<IntentFilter>(),
				new java.util.ArrayList<ComponentName>(), app.getPackageName()));

		ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, home);
		app.getPackageManager().addPreferredActivity(home, 0, new ComponentName[] { other }, other);
		// With another app preferred, the click shows choiceDialog instead. Confirming opens the
		// system app details screen for that app's package.
		click(tab, "default_launcher");
		assertEquals(tab.choiceDialog, ShadowDialog.getLatestDialog());
		tab.choiceDialog.positiveButton.performClick();
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.home", details.getDataString());
	}

	@Test
	public void clearThemeEffectResetsAppNamesAndRestartsHome() {
		// A non-default size and color make the reset visible.
		AppPrefs.setFontSize(app, 16);
		AppPrefs.putInt(app, "selected_color", Color.RED);
		JalmeLioDeskTopSettingPreference tab = (JalmeLioDeskTopSettingPreference) tab(hub(0), "A");
		click(tab, "clear_theme_effect");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button changes nothing. The positive one sets size 13 and white, marks the
		// font changed and starts this package's home activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(16, AppPrefs.getFontSize(app), 0);
		click(tab, "clear_theme_effect");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(13, AppPrefs.getFontSize(app), 0);
		assertEquals(Color.WHITE, AppPrefs.getInt(app, "selected_color"));
		assertTrue(AppPrefs.isFontChanged(app));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(app.getPackageName(), home.getPackage());
	}

	@Test
	public void desktopDatabaseIsBackedUpAndRestored() throws Exception {
		Fixture.row(5, 1, -100, 0, 0, 0, "Mail");
		JalmeLioDeskTopSubSettingsPreference sub = sub("desktop_settings");
		File backup = new File(Environment.getExternalStorageDirectory(), "cm_launcher.db");
		// Removed storage first makes the export fail with sdcard_busy; with storage mounted the
		// copy then succeeds with db_copy_success.
		for (String state : new String[] { Environment.MEDIA_REMOVED, Environment.MEDIA_MOUNTED }) {
			ShadowEnvironment.setExternalStorageState(state);
			click(sub, "db_export");
			((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
			Fixture.settle(100);
			assertEquals(sub.getString(state == Environment.MEDIA_REMOVED ? R.string.sdcard_busy : R.string.db_copy_success),
					ShadowToast.getTextOfLatestToast());
		}
		assertTrue(backup.length() > 0);
		// Deleting every favorite before the import shows that the Mail row comes back from the
		// backup.
		app.getContentResolver().delete(LauncherSettings.CONTENT_URI, null, null);
		click(sub, "db_import");
		((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		Fixture.settle(100);
		assertTrue(sub.isFinishing());
		// The database file is opened directly, after import has finished the sub-screen, to count
		// the restored row.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("launcher.db").getPath(), null, 0)) {
			assertEquals(1, db.rawQuery("select * from favorites where title='Mail'", null).getCount());
		}
	}

	@Test
	public void drawerScreenStoresStyleAndGridSize() {
		// Style "0" stored as a string leaves mainmenuLooping disabled; picking dialog item 1
		// stores style 1 and enables it.
		app.getSharedPreferences("launcher.preferences.almostnexus", 0).edit().putString("drawer_style", "0").commit();
		JalmeLioMainMenuSettingPreference drawer = (JalmeLioMainMenuSettingPreference) tab(hub(1), "B");
		assertFalse(drawer.findPreference("mainmenuLooping").isEnabled());
		click(drawer, "drawer_style");
		ShadowLooper.idleMainLooper();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(1, LauncherPrefs.getDrawerStyle(app));
		assertTrue(drawer.findPreference("mainmenuLooping").isEnabled());
		pickGridSize(drawer, R.id.ranks_option_2, 4, 5, R.string.std_4x5);
		click(drawer, "allapp_alpha_param");
		((SeekBar) ReflectionHelpers.getField(drawer.findPreference("allapp_alpha_param"), "seekBar")).setProgress(20);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0xCC000000, LauncherPrefs.getAllAppAlphaColor(app));
		// With the default background flag false, a freshly built tab B disables the alpha row.
		AppPrefs.setDefaultBackground(app, false);
		assertFalse(((PreferenceActivity) tab(hub(1), "B")).findPreference("allapp_alpha_param").isEnabled());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720x1280 px: big icons
	public void bigIconDrawerStoresTheGridSizeChosen() {
		// On this screen the third option gives 6 columns by 4 rows, while on the 480dp screen the
		// second option gives 4 by 5.
		pickGridSize((JalmeLioMainMenuSettingPreference) tab(hub(1), "B"), R.id.ranks_option_3, 6, 4, R.string.std_6x4);
	}

	/** Picks a size in the drawer screen's grid size dialog; the drawer's columns and rows and the summary follow it. */
	private void pickGridSize(JalmeLioMainMenuSettingPreference drawer, int option, int columns, int rows, int label) {
		// The size option is clicked inside the CustomDialog and ranks_ok confirms it. The
		// landscape getters hold the columns and rows, and the summary must end with the label
		// string.
		click(drawer, "RanksPreferences");
		CustomDialog ranks = (CustomDialog) ShadowDialog.getLatestDialog();
		ranks.findViewById(option).performClick();
		ranks.findViewById(R.id.ranks_ok).performClick();
		assertEquals(columns, LauncherPrefs.getDrawerColumnsLandscape(app));
		assertEquals(rows, LauncherPrefs.getDrawerRowsLandscape(app));
		assertTrue(drawer.findPreference("RanksPreferences").getSummary().toString().endsWith(drawer.getString(label)));
	}
}
