/*
 * Static accessors for one preferences file, opened with the mode LauncherApplication.getConMode
 * gives. Every write goes through its own editor and commits synchronously, so a value read right
 * after a set is the new one. Per-app flags share the file under keys made of a prefix (hidden_ or
 * clear_) followed by the component name, so the two lists never collide.
 */
package com.cm.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.cm.launcher.LauncherApplication;

/**
 * Small settings of the launcher, all in one preferences file (the one T_SpecialMessageService
 * writes "firstyymmdd" and "firstnotifi" to).
 */
public final class AppPrefs {
	private static final String PREFS_NAME = "jalmelio.launcher.manager.preferences";

	private static SharedPreferences prefs(Context ctx) {
		// Opened on every call; the platform caches the instance per file name, so repeated opens
		// share one in-memory copy.
		return ctx.getSharedPreferences(PREFS_NAME, LauncherApplication.getConMode());
	}

	private static void putBoolean(Context ctx, String key, boolean value) {
		prefs(ctx).edit().putBoolean(key, value).commit();
	}

	/**
	 * Unset keys read -1 for "*_position" (no cell chosen), white for "*_color", 0 otherwise.
	 */
	public static int getInt(Context ctx, String key) {
		// An unset key ending in _position reads -1, one ending in _color reads Color.WHITE
		// (0xFFFFFFFF, which is also -1 as an int), and any other key reads 0.
		int def = 0;
		if (key.endsWith("_position")) {
			def = -1;
		} else if (key.endsWith("_color")) {
			def = Color.WHITE;
		}
		return prefs(ctx).getInt(key, def);
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	/**
	 * Null when never set.
	 */
	public static String getString(Context ctx, String key) {
		return prefs(ctx).getString(key, null);
	}

	public static void putString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	/**
	 * key is the component name ("pkg/cls").
	 */
	public static boolean isAppHidden(Context ctx, String key) {
		// For example, pkg/cls is stored as hidden_pkg/cls; unset means shown.
		return prefs(ctx).getBoolean("hidden_" + key, false);
	}

	public static void setAppHidden(Context ctx, String key, boolean hidden) {
		putBoolean(ctx, "hidden_" + key, hidden);
	}

	/**
	 * Selection of the clear list, by component name.
	 */
	public static void setAppSelected(Context ctx, String compName, boolean selected) {
		putBoolean(ctx, "clear_" + compName, selected);
	}

	public static boolean isAppSelected(Context ctx, String compName) {
		// Unset means not selected.
		return prefs(ctx).getBoolean("clear_" + compName, false);
	}

	/**
	 * Drawer transparency can be set only over the default drawer background.
	 */
	public static boolean canSetAlpha(Context ctx) {
		return isDefaultBackground(ctx);
	}

	/**
	 * 0 to 3, see GestureSettingsActivity; 2 (desktop menu) until chosen.
	 */
	public static int getMenuGestureMode(Context ctx) {
		return prefs(ctx).getInt("menu_gesture_mode", 2);
	}

	public static void setMenuGestureMode(Context ctx, int mode) {
		putInt(ctx, "menu_gesture_mode", mode);
	}

	/**
	 * Label text size, 13 until chosen.
	 */
	public static float getFontSize(Context ctx) {
		return prefs(ctx).getFloat("font_size", 13.0F);
	}

	public static void setFontSize(Context ctx, float size) {
		// Stored as a float, so reading this key with getInt would throw ClassCastException.
		prefs(ctx).edit().putFloat("font_size", size).commit();
	}

	public static void setFontChanged(Context ctx, boolean changed) {
		putBoolean(ctx, "font_changed", changed);
	}

	/**
	 * Set by the font settings until the home screen has shown the app names again.
	 */
	public static boolean isFontChanged(Context ctx) {
		return prefs(ctx).getBoolean("font_changed", false);
	}

	/**
	 * True until a custom drawer background is cropped.
	 */
	public static boolean isDefaultBackground(Context ctx) {
		return prefs(ctx).getBoolean("default_background", true);
	}

	public static void setDefaultBackground(Context ctx, boolean isDefault) {
		putBoolean(ctx, "default_background", isDefault);
	}

	/**
	 * 1 default, 2 custom.
	 */
	public static void setBackgroundType(Context ctx, int type) {
		// Goes through putInt, so it commits synchronously like the other setters.
		putInt(ctx, "background_type", type);
	}

	public static void setCustomBackground(Context ctx, boolean custom) {
		putBoolean(ctx, "custom_background", custom);
	}

	public static void setThemeEntryClicked(Context ctx, boolean clicked) {
		putBoolean(ctx, "theme_entry_clicked", clicked);
	}

	public static void setGuideShown(Context ctx, boolean shown) {
		putBoolean(ctx, "guide_shown", shown);
	}

	public static boolean isGuideShown(Context ctx) {
		return prefs(ctx).getBoolean("guide_shown", false);
	}

	/**
	 * The day of the first start ("yyyy-MM-dd"), null until T_SpecialMessageService stores it.
	 */
	public static String getFirstYYMMDD(Context ctx) {
		return prefs(ctx).getString("firstyymmdd", null);
	}

	/**
	 * True until the new-user notification has been shown.
	 */
	public static boolean shouldNotify(Context ctx) {
		// The default is true, so a fresh install notifies until the flag is written as false.
		return prefs(ctx).getBoolean("firstnotifi", true);
	}
}
