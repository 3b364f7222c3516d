package com.cm.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cm.launcher.main.activity.ClearDefaultLauncher;

final class ClearDefaultLauncherThread extends Thread {
	ClearDefaultLauncherThread(Launcher _launcher) {
		launcher = _launcher;
	}

	final Launcher launcher;

	@Override
	public final void run() {
		// briefly enable a second home activity, resolve HOME, then disable it again
		PackageManager localPackageManager = launcher.getPackageManager();
		ComponentName localComponentName = new ComponentName(
				launcher.getApplicationContext(), ClearDefaultLauncher.class);
		// The resolve result is not used.
		localPackageManager.setComponentEnabledSetting(localComponentName,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Intent localIntent = new Intent("android.intent.action.MAIN");
		localIntent.addCategory("android.intent.category.HOME");
		localPackageManager.resolveActivity(localIntent, 0);
		localPackageManager.setComponentEnabledSetting(localComponentName,
				PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
	}
}
