/*
 * Keeps the launcher's data in step with the favorites provider and the package manager.
 * startLoader posts load to a dedicated HandlerThread. load reads every favorites row and, only
 * while appsLoaded is false, queries the launchable activities; it then posts a closure to the
 * main looper that rebuilds allAppsList, refills appFolderStates and calls bindWorkspace and
 * bindAllApplications on the weakly held Launcher. Package broadcasts go through packagesChanged,
 * which requeries single packages on the worker and splices the results into the shared list on
 * the main thread, carrying over stored ids and drawer places. The static helpers write single
 * rows back through the content resolver.
 */
package com.cm.launcher;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The launcher's data. Loads the favorites table and the launchable activities on its own thread
 * and binds them to the Launcher on the UI thread; follows the package, storage and locale
 * broadcasts LauncherApplication registers it for. The app list changes on the UI thread only.
 */
public class LauncherModel extends BroadcastReceiver {
	/**
	 * Wraps the single list shared through allAppsList; load and packagesChanged replace its
	 * contents only from main-looper posts.
	 */
	public static final class AppList {
		/** One AppInfo per launchable activity, then the drawer folders (CustomItemInfo). */
		public final ArrayList<ItemInfo> data = new ArrayList<ItemInfo>();
	}

	/**
	 * Static, so every LauncherModel instance and UninstallThread work on one drawer list.
	 */
	public static final AppList allAppsList = new AppList();
	/**
	 * Collator of the default locale at class initialisation; SortMode orders titles with it.
	 */
	public static final Collator sCollator = Collator.getInstance();
	public static final Comparator appComparator = new AppNameComparator();
	/**
	 * Selection for an app's drawer row: container -1, itemType 0 and the exact intent uri, which
	 * updateAppInDatabase and deleteAppFromDatabase bind as the single argument.
	 */
	private static final String APP_ROW = "container=-1 AND itemType=0 AND intent=?";

	/** Component keys ("pkg/cls") of hidden apps, true when hidden; kept by whoever hides one. */
	public final HashMap<String, Boolean> hiddenApps = new HashMap<String, Boolean>();
	/** Component keys of the apps inside a drawer folder, true when inside one. */
	public final HashMap<String, Boolean> appFolderStates = new HashMap<String, Boolean>();

	private final LauncherApplication app;
	private final AppInfoBuilder iconCache;
	/**
	 * Handler on the launcher-loader thread; load and package reloads run there one after another,
	 * which is why appsLoaded needs no locking.
	 */
	private final Handler worker;
	/**
	 * Results come back through this handler so that allAppsList, appFolderStates and the Launcher
	 * are touched on the UI thread.
	 */
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Weak reference: posted closures read it when they run, and they skip binding when the
	 * launcher is gone.
	 */
	private WeakReference<Launcher> callbacks = new WeakReference<Launcher>(null);
	/** Read and written on the worker thread only. */
	private boolean appsLoaded;

	/**
	 * The loader thread is started here and is not stopped anywhere in this class.
	 */
	LauncherModel(LauncherApplication app, AppInfoBuilder iconCache) {
		this.app = app;
		this.iconCache = iconCache;
		HandlerThread thread = new HandlerThread("launcher-loader");
		thread.start();
		worker = new Handler(thread.getLooper());
	}

	void setCallbacks(Launcher launcher) {
		callbacks = new WeakReference<Launcher>(launcher);
	}

	/**
	 * Reads the favorites (and the apps, the first time or after a locale change) and binds them to
	 * the launcher. isLaunching only says whether the launcher is starting.
	 */
	public void startLoader(Launcher launcher, boolean isLaunching) {
		// Callbacks are swapped before posting, so even a load queued earlier binds to the newest
		// launcher, because its main-thread step reads callbacks only when it runs.
		setCallbacks(launcher);
		worker.post(this::load);
	}

	/** Loads again for the launcher now bound, if any. */
	void startLoaderFromBackground() {
		Launcher launcher = callbacks.get();
		// With no launcher bound, whether never set or already collected, nothing is loaded.
		if (launcher != null) {
			startLoader(launcher, false);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
				|| Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
			// Package broadcasts carry package:<name> data; the scheme-specific part is the bare
			// package name, and a missing or empty one ends handling.
			String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
			if (packageName == null || packageName.length() == 0) {
				return;
			}
			boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
			// ADDED and CHANGED both requery the package; only a REMOVED without EXTRA_REPLACING
			// drops it and its rows.
			if (!Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				packagesChanged(new String[] { packageName }, false);
			} else if (!replacing) {
				// A package being replaced is added again right after; that broadcast updates it.
				packagesChanged(new String[] { packageName }, true);
			}
		} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
				|| Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
			// Apps on unmounted storage leave the list but keep their rows.
			String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
			// Both availability broadcasts take the non-removal path: each listed package is
			// requeried and its entries are replaced, and no drawer rows are deleted. The extra
			// may be absent, in which case nothing is done.
			if (packages != null) {
				packagesChanged(packages, false);
			}
		} else if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
			// The flag is cleared on the worker ahead of the load posted next on the same looper,
			// so that load queries the app labels again in the new locale; if no launcher is
			// bound, the next startLoader still reloads the apps.
			worker.post(() -> appsLoaded = false);
			startLoaderFromBackground();
		}
	}

	/**
	 * Runs on the worker. On the first load, appsLoaded is false, so every launchable activity is
	 * queried and matched to its stored row by component key. On later loads apps stays null, and
	 * the main-thread step keeps the existing AppInfo entries and replaces only the drawer
	 * folders.
	 */
	private void load() {
		ArrayList<ItemInfo> desktop = new ArrayList<ItemInfo>();
		HashMap<Long, CustomItemInfo> folders = new HashMap<Long, CustomItemInfo>();
		ArrayList<CustomItemInfo> drawerFolders = new ArrayList<CustomItemInfo>();
		HashMap<String, long[]> appRows = new HashMap<String, long[]>();
		readFavorites(desktop, folders, drawerFolders, appRows);
		ArrayList<AppInfo> apps = null;
		if (!appsLoaded) {
			apps = loadApps(null);
			// An app with a stored drawer row takes its _id, position and rank; an app never
			// placed keeps the values AppInfo gave it.
			for (AppInfo info : apps) {
				long[] row = appRows.get(info.componentName.flattenToString());
				if (row != null) {
					info.id = row[0];
					info.position = (int) row[1];
					info.rank = (int) row[2];
				}
			}
			appsLoaded = true;
		}
		// Final copy for the lambda; null tells the main-thread step to keep the current app
		// entries.
		ArrayList<AppInfo> loaded = apps;
		main.post(() -> {
			ArrayList<ItemInfo> data = allAppsList.data;
			if (loaded != null) {
				data.clear();
				data.addAll(loaded);
			} else {
				// Keeps the apps and drops the previous drawer folders, which are added again from
				// this read just below.
				data.removeIf(item -> !(item instanceof AppInfo));
			}
			data.addAll(drawerFolders);
			// Rebuilt from scratch, so an app taken out of a folder since the last load no longer
			// counts as inside one.
			appFolderStates.clear();
			for (CustomItemInfo folder : drawerFolders) {
				for (AppEntry entry : folder.contents) {
					// Shortcuts whose intent has no explicit component are not tracked.
					if (entry.intent.getComponent() != null) {
						appFolderStates.put(entry.intent.getComponent().flattenToString(), Boolean.TRUE);
					}
				}
			}
			Launcher launcher = callbacks.get();
			if (launcher != null) {
				launcher.bindWorkspace(desktop, folders);
				// A copy is bound, so later edits to allAppsList do not change the list the
				// launcher holds.
				launcher.bindAllApplications(new ArrayList<ItemInfo>(data));
			}
		});
	}

	/**
	 * Sorts the rows into desktop and hotseat items, folders (with their shortcuts), drawer folders
	 * and the stored drawer places of apps ({id, position, rank} by component key).
	 */
	private void readFavorites(ArrayList<ItemInfo> desktop, HashMap<Long, CustomItemInfo> folders,
			ArrayList<CustomItemInfo> drawerFolders, HashMap<String, long[]> appRows) {
		// Reads every row, with no projection or ordering; a null cursor leaves all four outputs
		// empty.
		Cursor c = app.getContentResolver().query(LauncherSettings.CONTENT_URI, null, null, null, null);
		if (c == null) {
			return;
		}
		try {
			while (c.moveToNext()) {
				int type = (int) number(c, "itemType");
				long id = number(c, "_id");
				long container = number(c, "container");
				String title = c.getString(c.getColumnIndexOrThrow("title"));
				Intent intent = null;
				// A malformed intent uri leaves intent null instead of aborting the whole read; an
				// app row without one is then skipped, and a shortcut without one is dropped.
				try {
					String uri = c.getString(c.getColumnIndexOrThrow("intent"));
					intent = uri == null ? null : Intent.parseUri(uri, 0);
				} catch (URISyntaxException e) {
				}
				ItemInfo item;
				// Drawer app rows never become items; they only feed appRows for the match in
				// load. Example: a row for pkg/cls with _id 7, position 3 and rank 0 stores {7, 3,
				// 0} under pkg/cls.
				if (type == 0) {
					if (intent != null && intent.getComponent() != null) {
						appRows.put(intent.getComponent().flattenToString(),
								new long[] { id, number(c, "position"), number(c, "rank") });
					}
					continue;
				} else if (type == 1) {
					if (intent == null) {
						continue;
					}
					AppEntry entry = new AppEntry();
					entry.title = title;
					entry.intent = intent;
					byte[] icon = c.getBlob(c.getColumnIndexOrThrow("icon"));
					// A null blob leaves customIcon null, and so does a blob that fails to decode.
					entry.customIcon = icon == null ? null : BitmapFactory.decodeByteArray(icon, 0, icon.length);
					item = entry;
				} else if (type == 2) {
					// A folder row may arrive after its shortcuts, so it reuses the object they
					// created and only sets the title.
					CustomItemInfo folder = findOrMakeFolder(folders, id);
					folder.title = title;
					item = folder;
				} else if (type == 4) {
					item = new LauncherAppWidgetInfo((int) number(c, "appWidgetId"));
				} else {
					// Any itemType not handled above is read as a built-in widget.
					ExtraItemInfo widget = new ExtraItemInfo();
					widget.widgetType = (int) number(c, "widgetType");
					widget.position = (int) number(c, "position");
					item = widget;
				}
				// The common columns are copied after the branches, so every kind gets the same
				// placement fields; the row's itemType overwrites what a constructor set.
				item.id = id;
				item.container = container;
				item.itemType = type;
				item.screen = (int) number(c, "screen");
				item.cellX = (int) number(c, "cellX");
				item.cellY = (int) number(c, "cellY");
				item.spanX = (int) number(c, "spanX");
				item.spanY = (int) number(c, "spanY");
				item.rank = (int) number(c, "rank");
				item.itemKey = c.getString(c.getColumnIndexOrThrow("itemKey"));
				// -100 and -200 both go to the desktop list for bindWorkspace; -1 is the drawer;
				// any other container is read as the _id of a folder.
				if (container == -100 || container == -200) {
					desktop.add(item);
				} else if (container == -1) {
					// From the drawer container only folders are kept; other kinds there are
					// dropped.
					if (item instanceof CustomItemInfo) {
						drawerFolders.add((CustomItemInfo) item);
					}
				} else if (item instanceof AppEntry) {
					// Inside a folder only shortcuts are kept; a row of another kind whose
					// container is a folder id is dropped.
					findOrMakeFolder(folders, container).add((AppEntry) item);
				}
			}
		} finally {
			// Closed in finally because getColumnIndexOrThrow throws IllegalArgumentException when
			// a column is missing.
			c.close();
		}
	}

	private static long number(Cursor c, String column) {
		// A missing column throws IllegalArgumentException rather than returning a default.
		return c.getLong(c.getColumnIndexOrThrow(column));
	}

	/** Folder rows and the rows of their shortcuts come in any order. */
	private static CustomItemInfo findOrMakeFolder(HashMap<Long, CustomItemInfo> folders, long id) {
		CustomItemInfo folder = folders.get(id);
		if (folder == null) {
			folder = new CustomItemInfo();
			folder.id = id;
			folders.put(id, folder);
		}
		return folder;
	}

	/** The launchable activities, of one package or (packageName null) of all. */
	private ArrayList<AppInfo> loadApps(String packageName) {
		PackageManager pm = app.getPackageManager();
		Intent launchable = new Intent(Intent.ACTION_MAIN, null);
		launchable.addCategory(Intent.CATEGORY_LAUNCHER);
		// A null package leaves the query open to every package.
		launchable.setPackage(packageName);
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		// One raw label map is shared by all AppInfo objects built in this call.
		HashMap labelCache = new HashMap();
		for (ResolveInfo info : pm.queryIntentActivities(launchable, 0)) {
			apps.add(new AppInfo(pm, info, iconCache, labelCache));
		}
		return apps;
	}

	/**
	 * Replaces the apps of the packages by their launchable activities now (none if removed),
	 * keeping their ids and places. A removal also deletes their drawer rows and tells the
	 * launcher, so that it drops their shortcuts.
	 */
	private void packagesChanged(String[] packages, boolean removed) {
		// Two hops. First the worker drops each package's cached icons and queries its activities
		// (none when removed); then the main thread swaps them into allAppsList. Example: updating
		// a package with activities A and B removes both old entries, then appends fresh A and B
		// with their old id, position and rank at the end of the list.
		worker.post(() -> {
			ArrayList<AppInfo> fresh = new ArrayList<AppInfo>();
			for (String packageName : packages) {
				iconCache.removePackage(packageName);
				if (!removed) {
					fresh.addAll(loadApps(packageName));
				}
			}
			main.post(() -> {
				HashSet<String> names = new HashSet<String>(Arrays.asList(packages));
				HashMap<String, AppInfo> old = new HashMap<String, AppInfo>();
				// Old entries are collected by component key before removal, so their places can
				// be carried over to the fresh ones.
				for (Iterator<ItemInfo> it = allAppsList.data.iterator(); it.hasNext();) {
					ItemInfo item = it.next();
					if (item instanceof AppInfo && names.contains(((AppInfo) item).componentName.getPackageName())) {
						old.put(((AppInfo) item).componentName.flattenToString(), (AppInfo) item);
						it.remove();
					}
				}
				// An activity new to the package keeps the id and place it was built with; one
				// that has gone is dropped from the list, and its row is deleted only when the
				// package was removed.
				for (AppInfo info : fresh) {
					AppInfo before = old.get(info.componentName.flattenToString());
					if (before != null) {
						info.id = before.id;
						info.position = before.position;
						info.rank = before.rank;
					}
					allAppsList.data.add(info);
				}
				// Only a real removal deletes drawer rows; updates and storage changes keep them.
				if (removed) {
					for (AppInfo info : old.values()) {
						deleteAppFromDatabase(app, info);
					}
				}
				Launcher launcher = callbacks.get();
				if (launcher != null) {
					if (removed) {
						// Sent before the drawer is rebound, with the full set of package names
						// that changed.
						launcher.bindPackagesRemoved(names);
					}
					launcher.bindAllApplications(new ArrayList<ItemInfo>(allAppsList.data));
				}
			});
		});
	}

	/** The columns an item is stored with; an AppInfo is stored as its drawer place. */
	private static ContentValues values(ItemInfo item) {
		// Common columns are put first, and the type branches below add to them or override them.
		// An AppEntry without a custom icon writes no icon column, so an update leaves any stored
		// icon as it is.
		ContentValues values = new ContentValues();
		values.put("container", item.container);
		values.put("screen", item.screen);
		values.put("cellX", item.cellX);
		values.put("cellY", item.cellY);
		values.put("spanX", item.spanX);
		values.put("spanY", item.spanY);
		values.put("itemType", item.itemType);
		values.put("rank", item.rank);
		values.put("itemKey", item.itemKey);
		if (item instanceof AppEntry) {
			AppEntry entry = (AppEntry) item;
			values.put("title", entry.title == null ? null : entry.title.toString());
			values.put("intent", entry.intent.toUri(0));
			if (entry.customIcon != null) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument has no effect.
				entry.customIcon.compress(Bitmap.CompressFormat.PNG, 100, png);
				values.put("icon", png.toByteArray());
			}
		} else if (item instanceof AppInfo) {
			AppInfo info = (AppInfo) item;
			// Container and itemType are overridden, so an AppInfo always writes a drawer app row,
			// whatever its own fields hold.
			values.put("container", -1);
			values.put("itemType", 0);
			values.put("title", info.title == null ? null : info.title.toString());
			values.put("intent", info.intent.toUri(0));
			values.put("position", info.position);
		} else if (item instanceof CustomItemInfo) {
			CharSequence title = ((CustomItemInfo) item).title;
			values.put("title", title == null ? null : title.toString());
		} else if (item instanceof LauncherAppWidgetInfo) {
			values.put("appWidgetId", ((LauncherAppWidgetInfo) item).appWidgetId);
		} else if (item instanceof ExtraItemInfo) {
			values.put("widgetType", ((ExtraItemInfo) item).widgetType);
			values.put("position", ((ExtraItemInfo) item).position);
		}
		return values;
	}

	static void updateItem(Context context, ItemInfo item) {
		// Row uri with notify=false: the row is addressed by item.id, and observers of the table
		// are not told.
		context.getContentResolver().update(LauncherSettings.getContentUri(item.id, false), values(item), null, null);
	}

	static void deleteItemFromDatabase(Context context, ItemInfo item) {
		context.getContentResolver().delete(LauncherSettings.getContentUri(item.id, false), null, null);
	}

	/** Deletes the folder's shortcuts and the folder row itself. */
	static void deleteFolderContentsFromDatabase(Context context, CustomItemInfo folder) {
		ContentResolver resolver = context.getContentResolver();
		// The folder row is deleted by id, then every row whose container is the folder's id;
		// neither delete notifies observers.
		resolver.delete(LauncherSettings.getContentUri(folder.id, false), null, null);
		resolver.delete(LauncherSettings.CONTENT_URI_NO_NOTIFICATION, "container=?",
				new String[] { String.valueOf(folder.id) });
	}

	/** Stores the app's drawer place (position, rank), adding its row the first time. */
	static void updateAppInDatabase(Context context, AppInfo info) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = values(info);
		String[] args = { info.intent.toUri(0) };
		// The update matches by intent uri; zero rows updated means the app has no row yet.
		// Example: if the provider's max id is 41, the new row is inserted with _id 42 and info.id
		// becomes 42.
		if (resolver.update(LauncherSettings.CONTENT_URI_NO_NOTIFICATION, values, APP_ROW, args) == 0) {
			info.id = ((LauncherApplication) context.getApplicationContext()).getLauncherProvider().getMaxId() + 1;
			values.put("_id", info.id);
			resolver.insert(LauncherSettings.CONTENT_URI_NO_NOTIFICATION, values);
		}
	}

	static void deleteAppFromDatabase(Context context, AppInfo info) {
		// Deletes by intent uri rather than by id, so it works even when info.id was never set
		// from a row.
		context.getContentResolver().delete(LauncherSettings.CONTENT_URI_NO_NOTIFICATION, APP_ROW,
				new String[] { info.intent.toUri(0) });
	}
}
