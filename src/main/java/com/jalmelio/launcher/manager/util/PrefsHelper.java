/*
 * Wraps one private SharedPreferences file for the theme manager, with a string lookup and the
 * first-browse flags. Every setter uses commit, so it blocks until the value is written.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme manager's preferences ("jalmelio.launcher.manager.preferences").
 */
public final class PrefsHelper {
	static final String PREFS_NAME = "jalmelio.launcher.manager.preferences";

	static SharedPreferences prefs(Context context) {
		// Mode 0 is MODE_PRIVATE.
		return context.getSharedPreferences(PREFS_NAME, 0);
	}

	/** The stored string, or null. */
	public static String getString(String key, Context context) {
		return prefs(context).getString(key, null);
	}

	/** The title of the category last opened. */
	public static void saveTitle(Context context, String title) {
		prefs(context).edit().putString("dig_title", title).commit();
	}

	public static boolean isFirstHotBrowse(Context context) {
		// Defaults to true, so the flag reads as a first browse until setFirstHotBrowse(false) has
		// been stored; the new-browse flag works the same way.
		return prefs(context).getBoolean("first_hot_browse", true);
	}

	public static void setFirstHotBrowse(boolean first, Context context) {
		prefs(context).edit().putBoolean("first_hot_browse", first).commit();
	}

	public static boolean isFirstNewBrowse(Context context) {
		return prefs(context).getBoolean("first_new_browse", true);
	}

	public static void setFirstNewBrowse(boolean first, Context context) {
		prefs(context).edit().putBoolean("first_new_browse", first).commit();
	}
}
