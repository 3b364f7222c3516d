/*
 * Runs package-manager calls off the main thread: it turns the ClearDefaultLauncher activity on,
 * resolves a HOME intent, and returns the activity to its manifest state.
 */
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
		PackageManager pm = launcher.getPackageManager();
		ComponentName component = new ComponentName(
				launcher.getApplicationContext(), ClearDefaultLauncher.class);
		// The resolve result is not used.
		pm.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		pm.resolveActivity(intent, 0);
		// DEFAULT restores whatever the manifest declares rather than forcing the component
		// disabled; DONT_KILL_APP keeps the launcher process alive across both changes.
		pm.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
	}
}
