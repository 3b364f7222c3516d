/*
 * Checks both drawer styles, list ("0") and pages ("1"): the apps shown and their order, letter
 * sections, taps, the drawer menu and its settings. Apps are installed through Fixture with a
 * title, an install time and flags. open() stores the style, launches the home screen and waits
 * until the expected number of app icons is shown. icons() walks the drawer's view tree and keeps
 * only icons of the test packages, and titles() and icon() are built on it. menuRow() opens the
 * drawer's menu popup when needed and clicks a row by position, so the tests depend on the menu's
 * row order.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.install;
import static com.cm.launcher.Fixture.launcher;
import static com.cm.launcher.Fixture.openDrawer;
import static com.cm.launcher.Fixture.settle;
import static com.cm.launcher.Fixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.cm.launcher.bean.AppGroupBean;
import com.cm.launcher.bean.ContentBean;
import com.cm.launcher.crop.activity.MainMenuBackground;
import com.cm.launcher.letter.sort.view.AppLetterIndex;
import com.cm.launcher.letter.sort.view.SideBar;
import com.cm.launcher.main.ui.CustomDialog;
import com.cm.launcher.main.ui.LauncherUtils;
import com.cm.launcher.menu.SelectableMenuAdapter;
import com.cm.launcher.preference.JalmeLioMainMenuSettingPreference;
import com.cm.launcher.preference.SettingsTest;
import com.cm.launcher.util.AppPrefs;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The app drawer in both styles: apps and icons, taps, letter bar, sort, hide, uninstall mode, drawer menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class DrawerTest {
	/**
	 * A title in Chinese characters that the drawer files under W, which puts it last in name
	 * order.
	 */
	static final String WANG = "\u738b\u4e00";

	/**
	 * Every test app lives in a package beginning with org.drawer., the prefix icons() filters on.
	 */
	static ComponentName cn(String name) {
		return new ComponentName("org.drawer." + name, "org.drawer." + name + ".Main");
	}

	/**
	 * Depth-first, so icons come in the order they are laid out, across pages or list rows.
	 */
	static void icons(View v, ArrayList<PagedViewIcon> out) {
		if (v instanceof PagedViewIcon) {
			out.add((PagedViewIcon) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				icons(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The drawer's icons as shown, in order (the launcher's own entry left out). */
	static ArrayList<PagedViewIcon> icons(Launcher l) {
		ArrayList<PagedViewIcon> out = new ArrayList<PagedViewIcon>();
		icons(l.getAllAppsView(), out);
		// Keeps only app icons from the test packages, so the launcher's own entry, drawer folders
		// (CustomItemInfo tags) and other system apps do not change counts or order.
		out.removeIf(i -> !(i.getTag() instanceof AppInfo) || !((AppInfo) i.getTag()).componentName.getPackageName().startsWith("org.drawer."));
		return out;
	}

	static String titles(Launcher l) {
		ArrayList<String> titles = new ArrayList<String>();
		for (PagedViewIcon icon : icons(l)) {
			titles.add(icon.getText().toString());
		}
		return String.join(",", titles);
	}

	static PagedViewIcon icon(Launcher l, String title) {
		// Throws NoSuchElementException when no icon has that title.
		return icons(l).stream().filter(i -> i.getText().toString().equals(title)).findFirst().get();
	}

	/** Mail, Camera (system app), Wang Yi and Notes, installed at times 3, 1, 2, 4. */
	static void installApps() {
		// Install times matter to the sort by time: newest first gives Notes, Mail, the Chinese
		// title, Camera.
		install(cn("mail"), "Mail", 3, 0);
		install(cn("camera"), "Camera", 1, ApplicationInfo.FLAG_SYSTEM);
		install(cn("wang"), WANG, 2, 0);
		install(cn("notes"), "Notes", 4, 0);
	}

	/** Starts the home screen with the drawer style ("0" list, "1" pages) and taps its drawer button. */
	static Launcher open(String style, int apps) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("launcher.preferences.almostnexus", 0).edit()
				.putString("drawer_style", style).commit();
		Launcher l = launcher();
		openDrawer(l);
		// Waits until exactly this many test apps are shown, so icons loaded in the background are
		// in place before the test goes on.
		waitFor(() -> icons(l).size() == apps);
		return l;
	}

	static void menuRow(Launcher l, int row) {
		// The menu key toggles the popup, so it is pressed only when the popup is not already
		// open.
		if (l.mainmenuPopup == null || !l.mainmenuPopup.isShowing()) {
			l.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		// Row numbers as the tests use them: 0 app settings, 1 background, 2 new folder, 3 hide
		// apps, 4 drawer settings, 5 sort, 6 theme.
		l.mainmenuList.performItemClick(null, row, row);
	}

	@Test
	public void pagedDrawerShowsAllAppsWithIcons() throws Exception {
		installApps();
		Launcher l = open("1", 4);
		assertTrue(l.isAllAppsVisible());
		assertEquals(View.VISIBLE, l.getAllAppsView().getVisibility());
		// Name order, with the Chinese title after the Latin ones.
		assertEquals("Camera,Mail,Notes," + WANG, titles(l));
		for (PagedViewIcon icon : icons(l)) {
			// Index 1 of the compound drawables is the top drawable, where the app icon is drawn.
			assertNotNull(icon.getCompoundDrawables()[1]);
			assertTrue(icon.isShown() && icon.getWidth() > 0);
		}
		// The paged drawer's background colour when no transparency setting is stored.
		assertEquals(0x5e000000, ((ColorDrawable) l.getAllAppsView().getBackground()).getColor());
	}

	@Test
	public void listDrawerShowsLetterSectionsWithIconsLoadedInBackground() throws Exception {
		installApps();
		Launcher l = open("0", 4);
		ArrayList<String> letters = new ArrayList<String>();
		for (AppGroupBean group : l.mAllAppsList.sections) {
			letters.add(group.groupName);
		}
		// Five section headers for four listed apps: the L section holds an entry that icons()
		// leaves out.
		assertEquals(Arrays.asList("C", "L", "M", "N", "W"), letters);
		assertEquals("Camera,Mail,Notes," + WANG, titles(l));
		// In the list style the bitmaps come later, so this waits until every icon has one.
		waitFor(() -> icons(l).stream().allMatch(i -> i.bitmap != null));
		for (PagedViewIcon icon : icons(l)) {
			assertNotNull(icon.bitmap);
			assertNotNull(icon.getCompoundDrawables()[1]);
		}
	}

	@Test
	public void tapInEitherStyleStartsAppAndRecordsItsUse() throws Exception {
		installApps();
		// Report files count from one second before the start, so files left by earlier runs are
		// ignored.
		long start = System.currentTimeMillis() - 1000;
		for (String style : new String[] { "1", "0" }) {
			Launcher l = open(style, 4);
			// The launch report goes to the local test server, which writes each request body to a
			// file under the directory below.
			TestServer.start();
			icon(l, "Mail").performClick();
			settle(10);
			Intent started = shadowOf(l).getNextStartedActivity();
			assertEquals(cn("mail"), started.getComponent());
		}
		File dir = new File("target/server-received/stat.example/collect.php");
		long reports = 0;
		// Polls up to 100 times, every 50 ms, for one report per style.
		for (int i = 0; i < 100 && reports < 2; i++) {
			Thread.sleep(50);
			File[] files = dir.listFiles();
			reports = files == null ? 0 : Arrays.stream(files).filter(f -> f.lastModified() >= start && read(f).equals(
					"actionname=useapp&app=" + cn("mail").flattenToString() + "\r\n")).count();
		}
		assertTrue(reports >= 2);
	}

	static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		} catch (Exception e) {
			// An unreadable file gives an empty string, which matches no report.
			return "";
		}
	}

	@Test
	public void sideBarLetterJumpsToItsSectionAndHintShowsIt() throws Exception {
		installApps();
		// A title whose characters are not in the pinyin table; it forms the "#" section, placed
		// first.
		install(cn("odd"), "\u3400\u4e00", 5, 0);
		Launcher l = open("0", 5);
		assertEquals("#", l.mAllAppsList.sections.get(0).groupName);
		SideBar bar = (SideBar) l.findViewById(R.id.side_bar);
		TextView hint = (TextView) l.findViewById(R.id.side_bar_hint);
		// The bar has 27 equal slots, "#" and then A to Z. At 23.5/27 of its height the touch
		// falls in the middle of slot 23, which is W.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 23.5f / 27, 0));
		settle(10);
		assertEquals("W", hint.getText().toString());
		assertEquals(View.VISIBLE, hint.getVisibility());
		// Sections #, C, L, M, N, W: the W row is at position 5.
		assertEquals(5, l.mAllAppsList.getSelectedItemPosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 0, 0));
		// The hint hides only after a delay, so a second of looper time passes before the check.
		shadowOf(l.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, hint.getVisibility());
	}

	@Test
	public void sortFromDrawerMenuChangesOrderAndKeepsIt() throws Exception {
		installApps();
		Launcher l = open("1", 4);
		// Row 5 opens a submenu in the same popup, so the popup stays open.
		menuRow(l, 5);
		assertTrue(l.mainmenuPopup.isShowing());
		assertTrue(l.mainmenuList.getAdapter() instanceof SelectableMenuAdapter);
		// Item 1 sorts by install time, newest first; the popup closes once it is chosen.
		l.mainmenuList.performItemClick(null, 1, 1);
		waitFor(() -> titles(l).startsWith("Notes"));
		assertFalse(l.mainmenuPopup.isShowing());
		assertEquals("Notes,Mail," + WANG + ",Camera", titles(l));
		// A new launcher keeps the chosen order, so the sort is stored.
		Launcher again = open("1", 4);
		assertEquals("Notes,Mail," + WANG + ",Camera", titles(again));
		menuRow(again, 5);
		// Item 0 restores name order.
		again.mainmenuList.performItemClick(null, 0, 0);
		waitFor(() -> titles(again).startsWith("Camera"));
		assertEquals("Camera,Mail,Notes," + WANG, titles(again));
	}

	/** Ticks the app in the hide-apps picker of the drawer menu and taps Done. */
	static void toggleHidden(Launcher l, String title) {
		menuRow(l, 3);
		ShadowLooper.idleMainLooper();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = picker.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// The picker's items are matched by their text, so every app with this title is
			// toggled.
			if (list.getAdapter().getItem(i).toString().equals(title)) {
				list.performItemClick(null, i, i);
			}
		}
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void hideAppsFromDrawerMenuPickerAndUnhide() throws Exception {
		installApps();
		Launcher l = open("0", 4);
		toggleHidden(l, "Mail");
		toggleHidden(l, "Notes");
		waitFor(() -> icons(l).size() == 2);
		assertEquals("Camera," + WANG, titles(l));
		menuRow(l, 3);
		ShadowLooper.idleMainLooper();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// Hidden apps are listed first and checked: Mail and Notes at 0 and 1, the visible apps
		// unchecked after them.
		assertEquals("Mail", list.getAdapter().getItem(0).toString());
		assertTrue(list.isItemChecked(0) && list.isItemChecked(1) && !list.isItemChecked(2));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Toggling Mail again unchecks it, so it comes back in name order.
		toggleHidden(l, "Mail");
		waitFor(() -> icons(l).size() == 3);
		assertEquals("Camera,Mail," + WANG, titles(l));
	}

	@Test
	public void uninstallModeMarksAppsAndAsksBeforeUninstalling() throws Exception {
		installApps();
		Launcher l = open("0", 4);
		icon(l, "Notes").performLongClick();
		settle(10);
		for (PagedViewIcon icon : icons(l)) {
			View mark = ((View) icon.getParent()).findViewById(R.id.right_image);
			// Every app except the system app Camera shows its uninstall mark.
			assertEquals(icon.getText().toString(), icon.getText().equals("Camera") ? View.GONE : View.VISIBLE, mark.getVisibility());
		}
		icon(l, "Camera").performClick();
		// Tapping a system app in uninstall mode opens no dialog.
		assertTrue(ShadowDialog.getLatestDialog() == null);
		icon(l, "Mail").performClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		Intent started = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals("package:org.drawer.mail", started.getDataString());
		// In uninstall mode, menu row 6 ends the mode and removes the marks.
		menuRow(l, 6);
		settle(10);
		assertFalse(l.isToUninstall);
		assertEquals(View.GONE, ((View) icon(l, "Notes").getParent()).findViewById(R.id.right_image).getVisibility());
	}

	@Test
	public void drawerMenuRowsReachTargetsAndMenuKeyOrOutsideTapClosesIt() throws Exception {
		installApps();
		Launcher l = open("1", 4);
		// For each row, the expected class name or intent action; null means nothing is started,
		// as for row 3, the hide picker, and row 5, the sort submenu.
		String[] targets = { Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, MainMenuBackground.class.getName(),
				DesktopCreateFolderActivity.class.getName(), null, JalmeLioMainMenuSettingPreference.class.getName(), null,
				OpenTheme.class.getName() };
		for (int row = 0; row < targets.length; row++) {
			menuRow(l, row);
			Intent started = shadowOf(l).getNextStartedActivity();
			if (targets[row] != null) {
				assertEquals(targets[row], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
			}
			assertEquals(row == 5, l.mainmenuPopup.isShowing());
			// Only the theme row passes the extra "from", with the value 3.
			assertEquals(row == 6 ? 3 : 0, started == null ? 0 : started.getIntExtra("from", 0));
			if (row == 5) {
				// Tapping the popup's content view closes it.
				l.mainmenuPopup.getContentView().performClick();
				assertFalse(l.mainmenuPopup.isShowing());
			}
		}
		// The hide-apps picker opened by row 3 is still showing.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		l.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(l.mainmenuPopup.isShowing());
		ShadowLooper.idleMainLooper();
		// The menu key sent to the popup's own window closes it.
		l.mainmenuList.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertFalse(l.mainmenuPopup.isShowing());
	}

	@Test
	public void hiddenAndThemeAppsStayOutOfPagedDrawerAndNewAppJoinsInOrder() throws Exception {
		installApps();
		// A package name containing aimoxiu.theme is treated as a theme, not an app, so the drawer
		// leaves it out.
		install(cn("aimoxiu.theme.blue"), "Blue", 5, 0);
		AppPrefs.setAppHidden(RuntimeEnvironment.getApplication(), cn("mail").flattenToString(), true);
		Launcher l = open("1", 3);
		assertEquals("Camera,Notes," + WANG, titles(l));
		install(cn("zoo"), "Zoo", 6, 0);
		// The package-added broadcast makes the running drawer add the new app in name order,
		// without a restart.
		l.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "org.drawer.zoo", null)));
		waitFor(() -> icons(l).size() == 4);
		assertEquals("Camera,Notes,Zoo," + WANG, titles(l));
	}

	@Test
	public void chineseTitleMissingFromPinyinTableFilesUnderHash() throws Exception {
		install(cn("odd"), "\u3400\u4e00", 5, 0);
		installApps();
		Launcher l = open("1", 5);
		// The batch-add list gives one ContentBean per app, and its title is the letter the app is
		// filed under.
		ArrayList list = AppLetterIndex.buildAppList(l, "batchadd");
		ContentBean first = (ContentBean) list.get(0);
		assertEquals("#", first.title);
		assertEquals("\u3400\u4e00", ((AppInfo) first.item).title);
	}

	@Test
	public void batchAddListFilesBlankTitleUnderHashAndTitleWithUnmappedCharacterUnderItsLetter() throws Exception {
		// A title of only a space has no letter and goes under "#".
		install(cn("blank"), " ", 1, 0);
		// A title that starts with a Latin letter goes under that letter, whatever follows.
		install(cn("qq"), "Q\u4e06", 2, 0);
		Launcher l = open("1", 2);
		HashMap<String, String> letters = new HashMap<String, String>();
		for (ContentBean c : (ArrayList<ContentBean>) AppLetterIndex.buildAppList(l, "batchadd")) {
			letters.put(((AppInfo) c.item).title.toString(), c.title);
		}
		assertEquals("#", letters.get(" "));
		assertEquals("Q", letters.get("Q\u4e06"));
	}

	@Test
	public void appsWithoutStoredPlaceTakeTheNextPlacesOnALaterLoad() throws Exception {
		installApps();
		// With this flag false, positions stored in the database are read instead of being set up
		// fresh.
		RuntimeEnvironment.getApplication().getSharedPreferences("jalmelio.launcher.manager.preferences", 0).edit()
				.putBoolean("firstappdatabase", false).commit();
		// Only Mail has a stored row (type 0, container -1, position 0); the other three apps have
		// none.
		ContentValues mail = Fixture.values(1, 0, -1, 0, 0, 0, "Mail");
		mail.put("intent", new Intent().setComponent(cn("mail")).toUri(0));
		mail.put("position", 0);
		Fixture.insert(mail);
		Launcher l = open("1", 4);
		// Every shown app ends up with a distinct position of zero or more, so the unplaced apps
		// get new places that do not clash with Mail's.
		assertEquals(4, icons(l).stream().mapToInt(i -> ((AppInfo) i.getTag()).position).filter(p -> p >= 0).distinct().count());
	}

	@Test
	public void themeRowWithLockerThatCannotStartOpensThemeDialog() throws Exception {
		installApps();
		PackageInfo locker = new PackageInfo();
		// A package with the locker's name but no activity to start.
		locker.packageName = LauncherUtils.vlockerPackage;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(locker);
		Launcher l = open("1", 4);
		// The theme row falls back to the theme screen when the locker cannot start.
		menuRow(l, 6);
		assertEquals(OpenTheme.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void letterSectionTakesAppsAfterOneWithoutComponent() {
		AppGroupBean group = new AppGroupBean();
		// An entry without a component must not block later ones, and adding Mail twice keeps only
		// one copy, so the count is 2.
		group.addIfAbsent(new AppInfo());
		AppInfo mail = new AppInfo();
		mail.componentName = cn("mail");
		group.addIfAbsent(mail);
		group.addIfAbsent(mail);
		assertEquals(2, group.apps.size());
	}

	@Test
	public void drawerMenuFolderTakesPickedAppsOpensAndStartsThem() throws Exception {
		installApps();
		Launcher l = open("1", 4);
		menuRow(l, 2);
		Intent pick = shadowOf(l).getNextStartedActivityForResult().intent;
		// The picker is built from the intent the launcher started, so its result can be fed back
		// unchanged.
		DesktopCreateFolderActivity picker = Robolectric.buildActivity(DesktopCreateFolderActivity.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.grid_content);
		// The grid needs a layout pass before its children exist to be clicked.
		Fixture.layout(picker.getWindow().getDecorView());
		for (int i = 0; i < picker.adapter.getCount(); i++) {
			if (Arrays.asList("Mail", "Notes").contains(((AppEntry) picker.adapter.getItem(i)).title.toString())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		picker.confirmButton.performClick();
		// The picker's result code and intent go back to the launcher as the answer to the pick.
		shadowOf(l).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The picked apps move into the new folder and leave the drawer's top level.
		waitFor(() -> icons(l).size() == 2);
		assertEquals("Camera," + WANG, titles(l));
		CustomItemInfo folder = openDrawerFolder(l);
		// The folder row has container -1 and itemType 2, and both picked apps point to it.
		assertEquals("-1 2", Fixture.stored(folder.id, "container,itemType"));
		assertEquals(2, Fixture.count("container=?", String.valueOf(folder.id)));
		// The same folder shows in the list style.
		Launcher list = open("0", 2);
		assertEquals("Camera," + WANG, titles(list));
		openDrawerFolder(list);
		list.onBackPressed();
		// Long-pressing an app enters uninstall mode, where tapping the folder asks to delete it.
		icon(list, "Camera").performLongClick();
		settle(5);
		folderIcon(list).performClick();
		((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
		// Deleting the folder returns its two apps to the drawer and removes the folder row.
		assertTrue(waitFor(() -> icons(list).size() == 4));
		assertEquals(null, Fixture.stored(folder.id, "_id"));
	}

	static View folderIcon(Launcher l) {
		ArrayList<PagedViewIcon> all = new ArrayList<PagedViewIcon>();
		icons(l.getAllAppsView(), all);
		// The first drawer icon whose tag is a folder; throws when there is none.
		return all.stream().filter(i -> i.getTag() instanceof CustomItemInfo).findFirst().get();
	}

	/** Taps the drawer's folder and in it the first app, Mail, which starts; the folder. */
	static CustomItemInfo openDrawerFolder(Launcher l) {
		View folderIcon = folderIcon(l);
		folderIcon.performClick();
		CustomItemInfo folder = (CustomItemInfo) folderIcon.getTag();
		ViewGroup content = (ViewGroup) l.getWorkspace().getOpenFolder().findViewById(R.id.folder_content);
		// The folder's first content entry is looked up by id in the open folder's view.
		Fixture.item(content, folder.contents.get(0).id).performClick();
		assertEquals(cn("mail"), shadowOf(l).getNextStartedActivity().getComponent());
		return folder;
	}

	@Test
	public void chineseTitlesFileUnderTheirPinyinLetter() throws Exception {
		// Two Chinese titles whose pinyin initials are L and Z.
		install(cn("browser"), "\u6d4f\u89c8\u5668", 1, 0);
		install(cn("compass"), "\u6307\u5357\u9488", 2, 0);
		Launcher l = open("0", 2);
		HashMap<String, String> letters = new HashMap<String, String>();
		for (AppGroupBean group : l.mAllAppsList.sections) {
			group.apps.forEach(app -> letters.put(((AppInfo) app).title.toString(), group.groupName));
		}
		assertEquals("L", letters.get("\u6d4f\u89c8\u5668"));
		assertEquals("Z", letters.get("\u6307\u5357\u9488"));
	}

	/** Drawer settings from the drawer menu, as the home screen goes away and comes back. */
	static JalmeLioMainMenuSettingPreference settings(Launcher l, ActivityController<Launcher> home) {
		menuRow(l, 4);
		// Pausing and stopping the home screen stands for leaving it while the settings screen is
		// on top.
		home.pause().stop();
		return Robolectric.buildActivity(JalmeLioMainMenuSettingPreference.class, shadowOf(l).getNextStartedActivity()).setup().get();
	}

	@Test
	public void drawerSettingsShowOnTheRunningDrawerOnReturn() throws Exception {
		installApps();
		RuntimeEnvironment.getApplication().getSharedPreferences("launcher.preferences.almostnexus", 0).edit()
				.putString("drawer_style", "0").commit();
		ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		Launcher l = home.get();
		// Waits for the workspace load to finish before opening the drawer.
		waitFor(() -> !l.mWorkspaceLoading);
		openDrawer(l);
		JalmeLioMainMenuSettingPreference drawer = settings(l, home);
		SettingsTest.click(drawer, "drawer_style");
		ShadowLooper.idleMainLooper();
		// Item 1 of the style list is the paged style.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		SettingsTest.click(drawer, "RanksPreferences");
		// Option 4 of the rank dialog sets the grid that gives 5 columns and 5 rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.ranks_option_4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ranks_ok).performClick();
		drawer.onBackPressed();
		// Coming back to the home screen must rebuild the open drawer in the new style and grid.
		home.restart().resume();
		assertTrue(waitFor(() -> icons(l).size() == 4));
		// columns and rows are read by reflection from the paged view.
		assertEquals(5, (int) ReflectionHelpers.getField(l.mAppsCustomizeContent, "columns"));
		assertEquals(5, (int) ReflectionHelpers.getField(l.mAppsCustomizeContent, "rows"));
		assertTrue(l.isAllAppsVisible() && l.getAllAppsView().isShown());
		drawer = settings(l, home);
		SettingsTest.click(drawer, "drawer_style");
		ShadowLooper.idleMainLooper();
		// Item 0 switches back to the list style, which must be built and shown on return.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		drawer.onBackPressed();
		home.restart().resume();
		assertTrue(waitFor(() -> l.mAllAppsList != null && icons(l).size() == 4));
		assertTrue(l.getAllAppsView().isShown());
	}
}
