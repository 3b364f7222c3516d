/*
 * Static getters and setters over SharedPreferences, mostly one file named by PREFS_NAME plus a
 * separate file for gesture flags. Each setter opens an editor, writes one key and commits
 * synchronously; each getter falls back to a resource value or a literal when the key is absent.
 * Some values are stored shifted or as strings and converted back on read, and handleResetKey
 * classifies a changed key against a fixed list.
 */
package com.cm.launcher.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.LauncherPreferences;
import com.cm.launcher.R;
import com.cm.launcher.ScreenTransitionEffect;
import com.cm.launcher.TransitionEffect;
import com.cm.launcher.util.AppListUtils;

/**
 * 控制各种偏好的配置信息
 */
public final class LauncherPrefs {
	// Used to store preferences:
	private static final String PREFS_NAME = "launcher.preferences.almostnexus";

	/**
	 * Separate file for gesture flags; getGestureBoolean treats any key never written as true.
	 */
	private static final String PREFS_OPEN_GESRUE = "jalmelio.launcher.prefer.gestrue"; // 此文档控制手势操作

	/**
	 * Keys that handleResetKey reports as resets; drawer_style is the only one given extra
	 * handling there.
	 */
	private static final String[] resetKeys = { "drawerNew", // Reset new drawer
			 "uiHideLabels", // Labels visibility
			"highlights_color", "highlights_color_focus", // Touch color
			 "uiNewSelectors", // Selectors
			"desktopRows", "desktopColumns", // Grid size
			"autosizeIcons", "uiDesktopIndicatorType",
			"uiDesktopIndicator", // Shape, background and indicator
			"themePackageName", "themeIcons", // Theme
			"notif_size", // Notification size
			"drawerColumnsLandscape", "drawerRowsLandscape", // Drawer grid size
			"drawer_style"
	};

	public static void setAutoStartLauncher(Context ctx, boolean enable) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putBoolean("AutoStartLauncher", enable);
		prefEdit.commit();
	}

	/**
	 * Defaults to true when never set.
	 */
	public static boolean isAutoStartLauncher(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(
				"AutoStartLauncher", true);
	}

	public static void setFirstPreference(Context ctx, boolean enable) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putBoolean("firstpreference", false);
		prefEdit.commit();
	}

	public static boolean isFirstPreference(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(
				"firstpreference", true);
	}

	public static void setDefaultLauncher(Context ctx, boolean enable) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putBoolean("jalmelio_launcher_default", enable);
		prefEdit.commit();
	}

	/**
	 * The default comes from the R.bool resource, so it can differ per build or resource
	 * qualifier.
	 */
	public static boolean isJalmelioLauncherDefault(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(
				"jalmelio_launcher_default",
				ctx.getResources().getBoolean(R.bool.jalmelio_launcher_default));
	}

	public static void setSortId(Context ctx, int sortId) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putInt("jalmelio_sort_id", sortId);
		prefEdit.commit();
	}

	public static int getSortId(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getInt(
				"jalmelio_sort_id", 0);
	}

	public static boolean isStatusbarHidden(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean("hideStatusbar",
				ctx.getResources().getBoolean(R.bool.hide_statusbar));
	}

	/**
	 * This file is opened with the mode from LauncherApplication.getConMode(), while most other
	 * methods here pass 0.
	 */
	public static void setLockHideStatusbar(Context ctx, int mode) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, LauncherApplication.getConMode()).edit();
		prefEdit.putInt("lockhideStatusbar", mode);
		prefEdit.commit();
	}

	public static void setLandWallpaper(Context ctx, boolean enable) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, LauncherApplication.getConMode()).edit();
		prefEdit.putBoolean("jalmelio_isLand_Wallpaper", enable);
		prefEdit.commit();
	}

	public static boolean isLandWallpaper(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME,
				LauncherApplication.getConMode()).getBoolean(
				"jalmelio_isLand_Wallpaper", false);
	}

	/**
	 * Stored one lower than given and raised by one on read: setCopyDesktopScreens(5) stores 4 and
	 * getCopyDesktopScreens returns 5.
	 */
	static public void setCopyDesktopScreens(final Context context,
			final int screens) {
		final SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
		edit.putInt("copydesktopScreens", screens - 1);
		edit.commit();
	}

	/**
	 * When unset, the resource value is treated as the stored form, so a resource of 4 yields 5.
	 */
	static public int getCopyDesktopScreens(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, 0).getInt(
				"copydesktopScreens",
				context.getResources().getInteger(R.integer.desktop_screens)) + 1;
	}

	/**
	 * Same minus-one storage as the copy count: setDesktopScreens(5) stores 4.
	 */
	static public void setDesktopScreens(final Context context, final int screens) {
		final SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
		edit.putInt("desktopScreens", screens - 1);
		edit.commit();
	}

	/**
	 * Unset means the desktop_screens resource plus one.
	 */
	static public int getDesktopScreenCount(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, 0).getInt("desktopScreens",
				context.getResources().getInteger(R.integer.desktop_screens)) + 1;
	}

	public static void setDefaultScreen(Context ctx, int screen) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putInt("defaultScreen", screen);
		prefEdit.commit();
	}

	/**
	 * Stored and returned as given, without the shift used for screen counts.
	 */
	public static int getDefaultScreen(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getInt("defaultScreen",
				ctx.getResources().getInteger(R.integer.default_screen));
	}

	public static boolean isWallpaperScrolling(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(
				"wallpaper_scrolling",
				ctx.getResources().getBoolean(R.bool.wallpaper_scrolling));
	}

	public static void setDesktopLooping(Context ctx, boolean enable) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putBoolean("desktopLooping", enable);
		prefEdit.commit();
	}

	/**
	 * The default depends on screen size: the iPad resource on large screens, the phone resource
	 * otherwise; a stored value wins in both cases.
	 */
	public static boolean isDesktopLooping(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, 0) ;
		if( AppListUtils.isLargeScreen ) {
			return prefs.getBoolean( "desktopLooping" ,
					ctx.getResources().getBoolean(
							R.bool.desktop_looping_ipad)  ) ;
		}
		return prefs.getBoolean("desktopLooping",
				ctx.getResources().getBoolean(R.bool.desktop_looping_phone));
	}

	public static boolean isMainmenuLooping(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(
				"mainmenuLooping",
				ctx.getResources().getBoolean(R.bool.mainmenu_looping));
	}

	public static boolean isSystemPersistent(Context ctx) {
		return ctx.getSharedPreferences(PREFS_NAME, 0).getBoolean(
				"systemPersistent",
				ctx.getResources().getBoolean(R.bool.system_persistent));
	}

	/**
	 * The stored name, or def when the key is unset, is handed to valueOf.
	 */
	public static TransitionEffect getDrawerTransitionEffect(Context ctx,
			String def) {
		return TransitionEffect.valueOf(ctx.getSharedPreferences(PREFS_NAME, 0)
				.getString("ui_drawer_scrolling_transition_effect", def));
	}

	public static ScreenTransitionEffect getHomescreenTransitionEffect(
			Context ctx, String def) {
		return ScreenTransitionEffect.valueOf(ctx.getSharedPreferences(
				PREFS_NAME, 0).getString(
				"ui_homescreen_scrolling_transition_effect", def));
	}

	// --Resets ---------------------------------------------------------------

	/**
	 * Returns whether the key is a reset key; the first change of drawer_style
	 * is only recorded and not treated as a reset.
	 */
	public static boolean handleResetKey(String key, Context ctx) {
		// Linear scan over resetKeys with exact string match; a null key matches nothing and
		// returns false.
		for (int i = 0; i < resetKeys.length; i++) {
			if (resetKeys[i].equals(key)) {
				if (key.equals("drawer_style")) {
					// Only the first drawer_style change is swallowed: it marks the style as set
					// and reports no reset, and every later change returns true.
					if (LauncherPreferences.isFirstDrawStyle(ctx)) {
						LauncherPreferences.markDrawStyleSet(ctx);
						return false;
					}
				}
				return true;
			}
		}

		return false;
	}

	// --Drawer ---------------------------------------------------------------

	public static void setDrawerColumnsLandscape(Context ctx, int val) {
		// Drawer grid values are kept as strings, and the getters parse them back to int.
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putString("drawerColumnsLandscape", String.valueOf(val));
		prefEdit.commit();
	}

	public static void setDrawerRowsLandscape(Context ctx, int val) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putString("drawerRowsLandscape", String.valueOf(val));
		prefEdit.commit();
	}

	public static void resetDrawerRowsLandscape(Context ctx, int val) {
		SharedPreferences.Editor prefEdit = ctx.getSharedPreferences(
				PREFS_NAME, 0).edit();
		prefEdit.putString("drawerRowsLandscape", String.valueOf(4));
		prefEdit.commit();
	}

	public static int getDrawerColumnsLandscape(Context ctx) {

		// Integer.valueOf throws NumberFormatException if the stored or resource string is not a
		// decimal number.
		return Integer.valueOf(ctx.getSharedPreferences(PREFS_NAME, 0)
				.getString("drawerColumnsLandscape",
						ctx.getResources().getString(R.string.drawer_num_col)));

	}

	public static int getDrawerRowsLandscape(Context ctx) {

		int nRow = Integer.valueOf(ctx.getSharedPreferences(PREFS_NAME, 0)
				.getString("drawerRowsLandscape",
						ctx.getResources().getString(R.string.drawer_num_row)));

		// The big-system-icon flag adds one row on read only, so a stored "4" returns 5 while
		// storage keeps 4.
		if ( LauncherApplication.getIsfitBigSystemIcon() ){
			nRow += 1;
		}

		return nRow;
	}

	public static int getDrawerStyle(Context ctx) {
		// Defaults to style 1 when the key is unset.
		return Integer.parseInt(ctx.getSharedPreferences(PREFS_NAME, 0)
				.getString("drawer_style", "1"));
	}

	static public void setGestureBoolean(final Context context, final String key,
			final boolean value) {
		final SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_OPEN_GESRUE, 0)
				.edit();
		prefs.putBoolean(key, value);
		prefs.commit();
	}

	static public boolean getGestureBoolean(final Context context, final String key) {
		return context.getSharedPreferences(PREFS_OPEN_GESRUE, 0).getBoolean(key,
				true);
	}

	static public boolean isDesktopBlocked(final Context context) {
		return context.getSharedPreferences(PREFS_NAME, 0).getBoolean(
				"desktopBlocked", false);
	}

	/**
	 * allapp_alpha_param is a transparency percent, default 63, turned into a black color with
	 * matching alpha.
	 */
	public static int getAllAppAlphaColor(Context context) {

		int percent = context.getSharedPreferences(PREFS_NAME, 0).getInt(
				"allapp_alpha_param", 63);
		// Percent 63 gives (100 - 63) * 255 / 100 = 94, hex "5e", color "#5e000000".
		int alpha = (100 - percent) * 255 / 100;
		String dst = Integer.toHexString(alpha);
		// Pads one-digit hex so the alpha has two digits: percent 100 gives alpha 0, "0" becomes
		// "00", color "#00000000".
		if (alpha <= 16) {
			dst = "0" + dst;
		}
		return Color.parseColor("#" + dst + "000000");
	}
}
