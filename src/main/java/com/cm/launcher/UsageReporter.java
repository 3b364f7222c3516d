/*
 * Sends one useapp report, naming the AppInfo's flattened component, through AppListUtils.
 */
package com.cm.launcher;

import android.content.Context;

import com.cm.launcher.util.AppListUtils;

/**
 * Records the use of an app started from the drawer: one report line to the stat server. Blocks:
 * call it off the UI thread.
 */
final class UsageReporter {
	private final Context context;

	UsageReporter(Context context) {
		// Keeps the application context, so the caller's context is not retained.
		this.context = context.getApplicationContext();
	}

	void postUseAPPlist(AppInfo info) {
		AppListUtils.postReport(context, "actionname=useapp&app=" + info.componentName.flattenToString() + "\r\n");
	}
}
