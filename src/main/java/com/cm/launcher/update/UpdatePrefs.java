/*
 * Reads and writes the update mode and the no-remind flag in a private preferences file. Every
 * setter commits synchronously through a fresh editor, so a read right after a set sees the new
 * value.
 */
package com.cm.launcher.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Update settings. The mode is stored under the key that WifiReceiver reads:
 * 0 no auto update, 1 auto update (setAutoUpdate), 2 default.
 */
public final class UpdatePrefs {
	private static final String PREFS_NAME = "update_prefs";
	private static final String KEY_MODE = "when_wifi_and_user_check";
	private static final String KEY_NO_REMIND = "no_remind";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

	public static int getMode(Context context) {
		// Until setMode or setAutoUpdate runs, this reads 2.
		return getPrefs(context).getInt(KEY_MODE, 2);
	}

	public static void setMode(Context context, int mode) {
		getEditor(context).putInt(KEY_MODE, mode).commit();
	}

	public static void setAutoUpdate(Context context, boolean autoUpdate) {
		// Only 0 or 1 is written here; going back to 2 needs setMode.
		setMode(context, autoUpdate ? 1 : 0);
	}

	public static boolean isNoRemind(Context context) {
		return getPrefs(context).getBoolean(KEY_NO_REMIND, false);
	}

	public static void setNoRemind(Context context, boolean noRemind) {
		getEditor(context).putBoolean(KEY_NO_REMIND, noRemind).commit();
	}

	// A deferred ("update on Wi-Fi") update makes the next Wi-Fi connection check at once.
	public static boolean isWifiCheckEnabled(Context context) {
		// Both readings share the no_remind flag, so setNoRemind(true) also turns this on.
		return isNoRemind(context);
	}
}
