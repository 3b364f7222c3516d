package com.cm.launcher.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cm.launcher.main.ui.LauncherUtils;

final class SettingsReceiver extends BroadcastReceiver {

	final JalmeLioDeskTopSettingPreference activity;

	SettingsReceiver(JalmeLioDeskTopSettingPreference settings) {
		activity = settings;
	}

	public final void onReceive(Context context, Intent intent) {
		// A missing "WHICH" reads as 3 and falls to default, which does nothing. Values 0 and 1
		// both refresh, and 0 also calls showHomeChooser when no home package is found.
		switch (intent.getIntExtra("WHICH", 3)) {
		default:
			break;

		case 1:
			activity.refreshState();
			break;
		case 0:
			activity.refreshState();
			if (!LauncherUtils.hasHomePackage(context)) {
				activity.showHomeChooser();
				return;
			}
		}
	}
}
