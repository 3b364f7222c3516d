/*
 * Keeps the update-tip flag in PrefsHelper's file and handles leaving the store, which closes
 * every screen registered with SessionManager.
 */
package com.jalmelio.launcher.manager.util;

import android.app.Activity;
import android.content.Context;

/**
 * Theme manager settings: the once-only update tip, and leaving the store.
 */
public final class ThemeSettings {

	/** 0 until the update tip has been shown, then 1. */
	public static int getUpdateTipState(Context context) {
		return PrefsHelper.prefs(context).getInt("update_tip_state", 0);
	}

	public static void setUpdateTipState(Context context, int state) {
		PrefsHelper.prefs(context).edit().putInt("update_tip_state", state).commit();
	}

	/** Closes the open theme manager screens, and the given one when finish is true. */
	public static void handleBack(Activity activity, boolean finish) {
		// The registered screens are finished first; the given one follows only afterwards, and
		// only when asked.
		SessionManager.getInstance().finishAll();
		if (finish)
			activity.finish();
	}
}
