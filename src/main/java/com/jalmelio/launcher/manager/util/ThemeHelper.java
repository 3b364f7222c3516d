/*
 * Gathers the theme store's static helpers around a shared application context set by init.
 * Storage preparation uses PathConfig and ResourceManager, and the first-use and logo state lives
 * in PrefsHelper's file. Applying a theme writes the launcher's own preferences, sets the
 * wallpaper through WallpaperManager, reports to an optional Handler and refreshes the app list.
 * init must run before showToast or recordDownload, which both read appContext.
 */
package com.jalmelio.launcher.manager.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.util.AppListUtils;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers of the theme manager: context, network, URLs, first-use state, toasts, applying
 * a theme or a wallpaper, leaving the store.
 */
public final class ThemeHelper {
	/**
	 * Null until init runs. It holds the application context, so this static field retains no
	 * activity.
	 */
	public static Context appContext;
	/** Process id of the open theme store. */
	public static int mainPid;
	/** The server of the theme store; relative URLs are resolved against it. */
	static final String SERVER = "http://themes.example";

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Creates the theme and wallpaper folders. */
	public static void prepare(Context context) {
		ResourceManager.makeDirs(PathConfig.themeDir);
		ResourceManager.makeDirs(PathConfig.wallpaperDir);
	}

	/** init and prepare, for a theme screen opened on its own. */
	public static void setup(Activity activity) {
		init(activity);
		prepare(activity);
	}

	/** Query parameters appended to every server URL (no separator is added before them). */
	public static String getUrlParams(Context context) {
		// Starts with "&", so callers must append it to a URL that already has a query. For
		// example, on a device set to French, "...?page=2" becomes "...?page=2&lang=fr".
		return "&lang=" + Locale.getDefault().getLanguage();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Absolute URL: a relative one ("/img/1") is taken on the theme server. */
	public static String resolveUrl(String url, Context context) {
		// Any URL starting with "http", including "https", is returned unchanged, and null passes
		// through.
		if (url == null || url.startsWith("http"))
			return url;
		// A slash is added only when it is missing: "img/1" and "/img/1" both become SERVER +
		// "/img/1".
		return SERVER + (url.startsWith("/") ? "" : "/") + url;
	}

	public static String getImageUrl(Context context, String url) {
		return resolveUrl(url, context);
	}

	public static void showToast(String message) {
		Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	}

	public static void log(Context context, String tag, String message) {
		DebugLog.log(tag, message);
	}

	public static void onEvent(Context context, String category, String event) {
		// The fixed "ui_event" goes first, the caller's category and event follow, and no value is
		// sent.
		LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", category, event, null).build());
	}

	public static void recordDownload() {
		onEvent(appContext, "jalmelio", "theme_download");
	}

	/** A new user is one on the day of the first store visit. */
	public static boolean isNewUser(Context context) {
		// The day string uses the device's default time zone, so "new" lasts until local midnight
		// of the first day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String first = PrefsHelper.getString("first_use_day", context);
		// The first call ever stores today and counts as new. Each later call compares with that
		// stored day, so a call on the next day returns false.
		if (first == null) {
			PrefsHelper.prefs(context).edit().putString("first_use_day", today).commit();
			return true;
		}
		return first.equals(today);
	}

	/** The "new" logo on the local-themes button shows until that button is used. */
	public static boolean shouldShowLogo(Context context) {
		// Stays true until trackClick has stored local_clicked.
		return !PrefsHelper.prefs(context).getBoolean("local_clicked", false);
	}

	public static void trackClick(Context context) {
		PrefsHelper.prefs(context).edit().putBoolean("local_clicked", true).commit();
	}

	/** External storage is mounted and has room for a theme (1 MB). */
	public static boolean isStorageReady(Context context) {
		// Both conditions must hold: the storage is mounted and has strictly more than 1024 * 1024
		// = 1048576 usable bytes.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().getUsableSpace() > 1024 * 1024;
	}

	/** Leaves the theme store: closes its screens. */
	public static void handleBack(Activity activity) {
		// Passing true also finishes this activity, after the registered screens.
		ThemeSettings.handleBack(activity, true);
	}

	public static void applyTheme(Activity activity, T_LocalThemeItem item) {
		applyTheme(activity, item, null, true);
	}

	/**
	 * Stores the theme where the home screen reads it (themePackageName, themeIcons, and the theme
	 * file), sets its wallpaper (the built-in one when it has none) and tells handler 528 (done) or
	 * 530 (failed). goHome then shows the home screen.
	 */
	public static void applyTheme(Activity activity, T_LocalThemeItem item, Handler handler, boolean goHome) {
		// This is the launcher's preferences file, not PrefsHelper's. done starts as the commit
		// result, so a failed write already leads to 530.
		boolean done = activity.getSharedPreferences("launcher.preferences.almostnexus", 0).edit()
				.putString("themePackageName", item.getThemePackageName())
				.putString("themeFilePath", item.getThemeFilePath())
				.putBoolean("themeIcons", true).commit();
		Bitmap wallpaper = ThemeFileLoader.wallpaperOf(activity, item);
		try {
			WallpaperManager.getInstance(activity).setBitmap(wallpaper != null ? wallpaper
					: BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_wallpaper));
		} catch (Exception e) {
			e.printStackTrace();
			// A wallpaper failure turns the report into 530 even though the preferences were
			// already saved.
			done = false;
		}
		if (handler != null)
			handler.sendEmptyMessage(done ? 528 : 530);
		// Runs after the handler message, whether or not applying succeeded.
		if (goHome)
			AppListUtils.refresh(activity);
	}

	/** Sets the image file as the wallpaper; the mode is not used. */
	public static void applyWallpaper(Context context, String path, int mode) {
		try {
			// The success toast shows only when setBitmap returned without throwing; failures are
			// only printed.
			WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeFile(path));
			Toast.makeText(context, R.string.wallpaper_set_success, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The bitmap scaled to width x height, or null when memory runs out. */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		try {
			// Passing true filters the scaled pixels. Only OutOfMemoryError is caught here; other
			// errors still propagate.
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
