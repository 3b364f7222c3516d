package com.cm.launcher.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cm.launcher.main.ui.LauncherUtils;

final class SettingsReceiver extends BroadcastReceiver {

	final JalmeLioDeskTopSettingPreference activity;

	private SettingsReceiver(JalmeLioDeskTopSettingPreference paramActivity) {
		activity = paramActivity;
	}

	SettingsReceiver(JalmeLioDeskTopSettingPreference paramActivity, byte ignored) {
		this(paramActivity);
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		// A missing "WHICH" reads as 3 and falls to default, which does nothing. Values 0 and 1
		// both refresh, and 0 also calls showHomeChooser when no home package is found.
		switch (paramIntent.getIntExtra("WHICH", 3)) {
		default:
			break;

		case 1:
			activity.refreshState();
			break;
		case 0:
			activity.refreshState();
			if (!LauncherUtils.hasHomePackage(paramContext)) {
				activity.showHomeChooser();
				return;
			}
		}
	}
}
