/*
 * Settings screen built from the preferences XML and bound to a named SharedPreferences file. The
 * update entry starts an update check when clicked, and on large screens the grid, padding and
 * indicator entries are removed from the home screen and drawer groups before the user sees them.
 */
package com.cm.launcher.preference;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.cm.launcher.update.UpdateManager;

public class Preferences extends PreferenceActivity implements
		Preference.OnPreferenceClickListener {
	private PreferenceScreen updatePreference = null;

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Has to be set before addPreferencesFromResource so the inflated preferences read and
		// write this file rather than the default one.
		getPreferenceManager()
				.setSharedPreferencesName("com.cm.launcher_preferences");
		addPreferencesFromResource(R.xml.preferences);

		updatePreference = (PreferenceScreen) findPreference("ui_update");
		updatePreference.setOnPreferenceClickListener(this);

		// If it's a large screen:
		// * remove grid size
		// * remove home screen padding
		// * remove home screen indicator
		// * remove all apps indicator
		if (LauncherApplication.isScreenLarge()) {
			PreferenceGroup homeScreenGroup = (PreferenceGroup) findPreference("ui_homescreen");
			homeScreenGroup.removePreference(findPreference("ui_homescreen_grid"));
			homeScreenGroup.removePreference(findPreference("ui_homescreen_screen_padding_vertical"));
			homeScreenGroup.removePreference(findPreference("ui_homescreen_screen_padding_horizontal"));
			homeScreenGroup.removePreference(findPreference("ui_homescreen_indicator"));

			PreferenceGroup allAppsGroup = (PreferenceGroup) findPreference("ui_drawer");
			allAppsGroup.removePreference(findPreference("ui_drawer_indicator"));
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the update key is handled; new UpdateManager(this, 0).checkUpdate(0) starts the
		// check.
		if ("ui_update".equals(preference.getKey())) {
			// User is checking for an update:
			new UpdateManager(this, 0).checkUpdate(0);
		}
		// Returning false leaves the click to the default preference handling.
		return false;
	}
}
