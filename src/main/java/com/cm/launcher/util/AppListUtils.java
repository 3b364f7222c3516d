/*
 * Static helpers whose only shared state is three public flags. init fills isLargeScreen from the
 * display; the app-list methods sort and thin the drawer list; the rest check the network, reach
 * the update and report servers, handle wallpapers and screenshots, and reset the theme. The list
 * methods take raw lists of mixed items and check each element's type before using it.
 */
package com.cm.launcher.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.cm.launcher.AppEntry;
import com.cm.launcher.AppInfo;
import com.cm.launcher.CustomItemInfo;
import com.cm.launcher.LauncherModel;
import com.cm.launcher.bean.WallpaperInfoBean;
import com.cm.launcher.main.ui.LauncherUtils;
import com.jalmelio.launcher.manager.util.PathConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Helpers for the app list, the network, the update check, reports, wallpapers and screens.
 */
public final class AppListUtils {
	/** Set by AppListUtils.init: screens over 500 x 900 px. */
	public static boolean isLargeScreen = false;
	/** When set, the drawer sort order defaults to "installfirst" instead of "name". */
	public static boolean installFirstSort = false;
	/** Process id of the open crop screen. */
	public static int processId;

	public static void init() {
		// System resources give the display size without a context. The size is in the current
		// orientation, so 1280 x 720 in landscape is not large, while 720 x 1280 in portrait is.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		isLargeScreen = dm.widthPixels > 500 && dm.heightPixels > 900;
	}

	/** Sorts the list with LauncherModel.appComparator (rank, position, title). */
	public static void sort(ArrayList list, Context context) {
		sortApps(list);
	}

	public static boolean needsSorting(Context context, ArrayList apps) {
		// A list of zero or one item never needs sorting; nothing else is checked.
		return apps.size() > 1;
	}

	public static void sortApps(ArrayList apps) {
		// Collections.sort is stable, so items the comparator ties on keep their order.
		Collections.sort(apps, LauncherModel.appComparator);
	}

	/** True when the list holds drawer folders. */
	public static boolean shouldFilter(Context context, ArrayList apps) {
		// Stops at the first folder; an empty list gives false.
		for (Object item : apps) {
			if (item instanceof CustomItemInfo) {
				return true;
			}
		}
		return false;
	}

	/** Drops the apps that are inside a drawer folder of the list. */
	public static void filter(ArrayList apps) {
		// First pass: collects the flattened component names of every folder entry that has an
		// intent with a component; entries without one are skipped.
		HashSet<String> inFolders = new HashSet<String>();
		for (Object item : apps) {
			if (item instanceof CustomItemInfo) {
				for (AppEntry entry : ((CustomItemInfo) item).contents) {
					if (entry.intent != null && entry.intent.getComponent() != null) {
						inFolders.add(entry.intent.getComponent().flattenToString());
					}
				}
			}
		}
		// Second pass: removes matching AppInfo items through the iterator, because removing from
		// the list inside a for-each would throw ConcurrentModificationException. Folders and
		// other items stay. For example, a folder holding pkg/pkg.Main removes the drawer's
		// AppInfo for pkg/pkg.Main.
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			Object item = iterator.next();
			if (item instanceof AppInfo
					&& inFolders.contains(((AppInfo) item).componentName.flattenToString())) {
				iterator.remove();
			}
		}
	}

	public static NetStatus getNetStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as no network.
		if (info == null || !info.isConnected()) {
			return NetStatus.noNetStatus;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetStatus.wifiNetStatus;
		}
		// Any non-Wi-Fi network is graded by its mobile subtype: the five listed older
		// technologies count as 2G, and every other subtype, including an unknown one, counts as
		// 3G.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NetStatus.twoGNetStatus;
		default:
			return NetStatus.threeGNetStatus;
		}
	}

	public static boolean isWifi(Context context) {
		return getNetStatus(context) == NetStatus.wifiNetStatus;
	}

	/** mode 0: asked by the user, 1: background check. */
	public static String getUpdateUrl(Context context, int mode) {
		// Only mode differs between a user check and a background check; the package name and
		// version code come from the running build.
		return "http://api.example/json.php?do=Api.Update&package=" + context.getPackageName()
				+ "&version=" + LauncherUtils.getVersionCode(context) + "&mode=" + mode;
	}

	/** POSTs the report line to the stat server; failures are ignored. */
	public static void postReport(Context context, String content) {
		// Runs network I/O on the calling thread, with a 10 s timeout each for connect and read;
		// only IOException is caught.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL("http://stat.example/collect.php").openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// setDoOutput makes the request a POST, and getResponseCode waits for the reply before
			// disconnecting.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(content.getBytes("UTF-8"));
			out.close();
			conn.getResponseCode();
			conn.disconnect();
		} catch (IOException e) {
		}
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen, which gives a height of 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The wallpaper files of the theme manager, by name. */
	public static ArrayList<WallpaperInfoBean> getWallpaperList() {
		ArrayList<WallpaperInfoBean> list = new ArrayList<WallpaperInfoBean>();
		// listFiles gives null for a missing or unreadable folder, which yields an empty list.
		// Files are sorted by path, and subfolders are skipped.
		File[] files = new File(PathConfig.wallpaperDir).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile()) {
					list.add(new WallpaperInfoBean(file.getPath()));
				}
			}
		}
		return list;
	}

	public static void setWallpaper(Context context, String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			// A missing file or a failed setStream is printed and leaves the current wallpaper as
			// it was.
			WallpaperManager.getInstance(context).setStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Shares a picture of the window through the media store. */
	public static void shareScreen(Activity activity, Window window) {
		try {
			View view = window.getDecorView();
			// The decor view must be laid out: a zero width or height makes createBitmap throw,
			// and the catch-all absorbs it.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "screen", null);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			// insertImage returns null when the image cannot be stored; Uri.parse then throws, and
			// the catch drops the share.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
			activity.startActivity(Intent.createChooser(intent, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Folder the native uninstall watcher watches. */
	public static String getWatchPath(Context context) {
		return context.getApplicationInfo().dataDir;
	}

	public static String getWatchFile(Context context) {
		return context.getFilesDir().getPath();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		return LauncherUtils.isPackageInstalled(context, packageName);
	}

	/** Drops the applied theme (as ThemeHelper.applyTheme stores it) and shows the home screen. */
	public static void applyOriginalTheme(Activity activity) {
		// Mode 0 is MODE_PRIVATE. Both removals and the flag go into one synchronous commit, so
		// they are stored before refresh runs.
		activity.getSharedPreferences("launcher.preferences.almostnexus", 0).edit()
				.remove("themePackageName").remove("themeFilePath")
				.putBoolean("themeIcons", false).commit();
		refresh(activity);
	}

	/** Brings the home screen back to the front so it shows the changed settings. */
	public static void refresh(Activity activity) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// Restricting the home intent to this package sends it to this launcher rather than to
		// another home app. CLEAR_TOP drops any activities above the existing home activity.
		home.setPackage(activity.getPackageName());
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(home);
	}
}
