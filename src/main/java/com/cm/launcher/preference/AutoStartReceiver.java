/*
 * Receiver that reads the auto-start flag from LauncherPrefs and, only when it is set, opens
 * Launcher.
 */
package com.cm.launcher.preference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cm.launcher.Launcher;

/**
 * On boot completed, starts the home screen when auto start (desktop settings) is on.
 */
public final class AutoStartReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (LauncherPrefs.isAutoStartLauncher(context)) {
			// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context has no task to start
			// the activity in.
			context.startActivity(new Intent(context, Launcher.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
