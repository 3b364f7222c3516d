/*
 * Builds the shared state for the Robolectric launcher tests. Fake launchable packages are
 * registered with the shadow PackageManager, favorites rows are written and read through the
 * content resolver, a Launcher is started, and the main looper is idled until loading is done.
 * Tests install apps and store rows first, then call launcher(), and afterwards use waitFor or
 * settle after anything that finishes later on the looper. The views the tests check are found by
 * page index and by the ItemInfo id on each view's tag.
 */
package com.cm.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import com.cm.launcher.main.ui.CustomDialog;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

/** What the tests share: fake installed apps, favorites rows, a loaded home screen, its views and the stored rows. */
public final class Fixture {
	/** The launch intent of the app titled so: com.example.(title in lower case)/.Main. */
	public static Intent app(String title) {
		// The package comes from the lower-cased title, so "Mail" gives
		// com.example.mail/com.example.mail.Main; values() and install() share this, so a row and
		// an installed app with the same title name the same component.
		String pkg = "com.example." + title.toLowerCase();
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName(pkg, pkg + ".Main"));
	}

	/** Installs the app titled so (see app), labelled with its title. */
	public static ComponentName install(String title) {
		// Install time and application flags are left at 0.
		return install(app(title).getComponent(), title, 0, 0);
	}

	/** Installs the package of cn with cn as its launchable (MAIN/LAUNCHER) activity. */
	public static ComponentName install(ComponentName cn, String label, long installTime, int flags) {
		// The label goes on the ApplicationInfo and, below, on the activity, so both package-level
		// and activity-level label lookups give the title.
		PackageInfo info = new PackageInfo();
		info.packageName = cn.getPackageName();
		info.firstInstallTime = installTime;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(info);
		pm.addActivityIfNotPresent(cn).nonLocalizedLabel = label;
		// Without this MAIN/LAUNCHER filter the activity is not matched as launchable;
		// LauncherModelTest clears it to install a package that the app list must leave out.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(cn, filter);
		return cn;
	}

	/** The columns of a 1x1 favorites row: a drawer app (type 0) or shortcut (1) of the app titled so, a folder (2) or another item. */
	public static ContentValues values(long id, int type, long container, int screen, int cellX, int cellY, String title) {
		ContentValues v = new ContentValues();
		// Every row spans exactly one cell.
		v.put("_id", id); v.put("itemType", type); v.put("container", container); v.put("screen", screen);
		v.put("cellX", cellX); v.put("cellY", cellY); v.put("spanX", 1); v.put("spanY", 1); v.put("title", title);
		// Only types 0 and 1 get an intent column, the app's launch intent as a URI; folders and
		// other types are stored without one.
		if (type <= 1) v.put("intent", app(title).toUri(0));
		return v;
	}

	/** Stores the row as one already there (no change notified). */
	public static void insert(ContentValues v) {
		// Rows go in through the no-notification URI, so tests insert them before launcher() and
		// they are read at load; LauncherApplicationTest inserts through CONTENT_URI instead to
		// see the reload.
		RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.CONTENT_URI_NO_NOTIFICATION, v);
	}

	/**
	 * Shorthand for values() followed by insert().
	 */
	public static void row(long id, int type, long container, int screen, int cellX, int cellY, String title) {
		insert(values(id, type, container, screen, cellX, cellY, title));
	}

	/**
	 * Queries all columns with no sort order; the caller must close the cursor.
	 */
	public static Cursor rows(String selection, String... args) {
		return RuntimeEnvironment.getApplication().getContentResolver().query(LauncherSettings.CONTENT_URI, null, selection, args, null);
	}

	public static int count(String selection, String... args) {
		// Try-with-resources closes the cursor once it has been counted.
		try (Cursor c = rows(selection, args)) {
			return c.getCount();
		}
	}

	/** The columns of row id as stored, space-separated; null when the row is gone. */
	public static String stored(long id, String columns) {
		// Columns are split on commas with no trimming, so they must be written without spaces,
		// e.g. "title,cellX".
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(LauncherSettings.CONTENT_URI, columns.split(","), "_id=?", new String[] {String.valueOf(id)}, null)) {
			if (!c.moveToFirst()) {
				return null;
			}
			// Each value is read as a string and joined with one space; stored(1, "title,cellX")
			// on the folder row gives "Tools 0".
			StringBuilder b = new StringBuilder(c.getString(0));
			for (int i = 1; i < c.getColumnCount(); i++) {
				b.append(' ').append(c.getString(i));
			}
			return b.toString();
		}
	}

	/**
	 * Starts the home screen and waits until the model has bound the desktop and the apps, and the paged drawer has
	 * loaded them; the guide it opens is left aside.
	 */
	public static Launcher launcher() {
		// setup() takes the activity through create, start and resume before the loading wait
		// begins.
		Launcher l = Robolectric.buildActivity(Launcher.class).setup().get();
		// A drawer that was never created (null) counts as loaded; if loading is not done within
		// waitFor's limit, the assertion fails the test.
		assertTrue(waitFor(() -> !l.mWorkspaceLoading && (l.mAppsCustomizeContent == null || l.mAppsCustomizeContent.isLoaded())));
		// Clears what the launcher started while loading, so later getNextStartedActivity calls
		// see only what the test itself triggers.
		shadowOf(l).clearNextStartedActivities();
		return l;
	}

	/** Idles the main looper until done holds (at most 5 s) and once more; whether it held. */
	public static boolean waitFor(BooleanSupplier done) {
		boolean held;
		// The condition is checked before each idle, so this makes at most 250 rounds of 20 ms,
		// about 5 s; held keeps the result of the last check.
		for (int i = 0; !(held = done.getAsBoolean()) && i < 250; i++) {
			ShadowLooper.idleMainLooper();
			sleep(20);
		}
		// One more idle runs whatever work was posted while the condition became true.
		ShadowLooper.idleMainLooper();
		return held;
	}

	/** Idles the main looper the times given, 10 ms apart, for background work. */
	public static void settle(int times) {
		for (int i = 0; i < times; i++) {
			ShadowLooper.idleMainLooper();
			sleep(10);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Interruption is rethrown unchecked so that callers need not declare it.
			throw new RuntimeException(e);
		}
	}

	public static CellLayout page(int i) {
		// Page i is child i of the static workspace, cast to CellLayout.
		return (CellLayout) Launcher.mWorkspace.getChildAt(i);
	}

	/** The view of the item with the id on the layout, or null. */
	public static View item(ViewGroup layout, long id) {
		// Views whose tag is not an ItemInfo are skipped; the first one with a matching id is
		// returned.
		for (int i = 0; i < layout.getChildCount(); i++) {
			Object tag = layout.getChildAt(i).getTag();
			if (tag instanceof ItemInfo && ((ItemInfo) tag).id == id) return layout.getChildAt(i);
		}
		return null;
	}

	/** Taps the hotseat's drawer button (its view without an item). */
	public static void openDrawer(Launcher l) {
		ViewGroup hotseat = l.getHotseat().getLayout();
		for (int i = 0; i < hotseat.getChildCount(); i++) {
			// Every untagged child is clicked, not just the first one.
			if (hotseat.getChildAt(i).getTag() == null) {
				hotseat.getChildAt(i).performClick();
			}
		}
	}

	/** The add menu's row, opened from the desktop menu; what the launcher started. */
	public static Intent addMenuRow(Launcher launcher, int row) {
		((GridView) launcher.findViewById(R.id.desktop_menu)).performItemClick(null, 0, 0);
		((CustomDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, row, row);
		// The desktop menu's first entry opens the add dialog, and its row is clicked by position;
		// the result is null when nothing was started.
		return shadowOf(launcher).getNextStartedActivity();
	}

	public static void layout(View v) {
		// Exact 480 by 800 pixel specs, then a layout at the origin, give the view a size without
		// an attached window.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}
}
