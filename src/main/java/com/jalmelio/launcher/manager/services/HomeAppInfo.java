/*
 * Wraps the package name of the activity a ResolveInfo resolved to; the name is fixed once the
 * object is constructed.
 */
package com.jalmelio.launcher.manager.services;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** A home app found by T_SpecialMessageService. */
final class HomeAppInfo {
	final String packageName;

	HomeAppInfo(ResolveInfo info, PackageManager packageManager) {
		this.packageName = info.activityInfo.packageName;
	}
}
