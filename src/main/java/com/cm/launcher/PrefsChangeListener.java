/*
 * Shared-preferences listener: when trackingPreference changes, it sets the analytics instance's
 * dry-run flag to the stored value, which defaults to false.
 */
package com.cm.launcher;

import android.content.SharedPreferences;

/**
 * Follows the tracking opt-out setting ("trackingPreference" in the default preferences): while it
 * is set, analytics runs dry and sends nothing.
 */
final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	private final LauncherApplication app;

	PrefsChangeListener(LauncherApplication app) {
		this.app = app;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("trackingPreference".equals(key)) {
			// Called only on a change, so the value already stored at registration is not applied
			// by this class.
			com.google.analytics.tracking.android.GoogleAnalytics.getInstance(app).setDryRun(prefs.getBoolean(key, false));
		}
	}
}
