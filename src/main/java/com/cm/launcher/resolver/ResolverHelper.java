/*
 * Static helpers for choosing the home app. They launch the launcher's own chooser screen, store
 * and read a shared-preferences flag marking that the chooser window was shown, send a plain home
 * intent, and ask the system through reflection which home activity was last chosen.
 * isLauncherDefault builds on getLastChosenActivity, and ResolverAdapter calls the latter at every
 * rebuild.
 */
package com.cm.launcher.resolver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cm.launcher.LauncherApplication;

public final class ResolverHelper {
	public static void launchResolver(final Context context) {
		final Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		// sIsShow16 selects the grid chooser, ResolverActivity, over the list chooser,
		// ResolverListActivity.
		if (LauncherApplication.sIsShow16) {
			intent.setComponent(new ComponentName("com.cm.launcher", "com.cm.launcher.resolver.ResolverActivity"));
		} else {
			intent.setComponent(new ComponentName("com.cm.launcher", "com.cm.launcher.resolver.ResolverListActivity"));
		}
		context.startActivity(intent);
		// The flag is stored right after the start request, whether or not the chooser is actually
		// shown.
		saveShowWindow(context, true);
	}

	public static void saveShowWindow(final Context context, final boolean resolveWindow) {
		final SharedPreferences.Editor editor = context.getSharedPreferences("com.cm.action.resolver.preferences", 0).edit();
		editor.putBoolean("resolvershowwindow", resolveWindow);
		// commit() writes synchronously, so isShowWindowEnabled sees the new value at once.
		editor.commit();
	}

	/**
	 * With no component set, the system resolves this to the current default home app or shows its
	 * own chooser.
	 */
	public static void goHome(final Context context) {
		final Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.HOME");
		intent.addCategory("android.intent.category.DEFAULT");
		context.startActivity(intent);
	}

	public static boolean isLauncherDefault(final Context context) {
		boolean isDefault = false;
		try {
			// Only checked when sIsShow16 is set; otherwise, and on any exception, the result is
			// false. Any activity in the com.cm.launcher package counts as default.
			if (LauncherApplication.sIsShow16) {
				final ResolveInfo lastChosenActivity = getLastChosenActivity(context);
				if (lastChosenActivity != null && "com.cm.launcher".equals(lastChosenActivity.activityInfo.packageName)) {
					isDefault = true;
				}
			}
		}
		catch (Exception ex) {
		}
		return isDefault;
	}

	// Asks the system package manager, via reflection, which home activity was last chosen
	public static ResolveInfo getLastChosenActivity(final Context context) {
		ResolveInfo resolveInfo = null;
		try {
			final Intent intent = new Intent("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.HOME");
			intent.setComponent(null);
			intent.setFlags(~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS & intent.getFlags());
			final Class<?> globalsClass = Class.forName("android.app.AppGlobals");
			// The static method is invoked with an ignored receiver and returns the system
			// IPackageManager instance.
			final Object packageManager = globalsClass.getMethod("getPackageManager", new Class[0]).invoke(globalsClass, new Object[0]);
			final Class<?> packageManagerClass = Class.forName("android.content.pm.IPackageManager");
			// Any failure, such as a missing class or method or a security error, leaves the
			// result null, which callers treat as having no last choice.
			resolveInfo = (ResolveInfo) packageManagerClass.getMethod("getLastChosenActivity", Intent.class, String.class, Integer.TYPE).invoke(packageManager, intent, intent.resolveTypeIfNeeded(context.getContentResolver()), PackageManager.MATCH_DEFAULT_ONLY);
		}
		catch (Exception ex) {
		}
		return resolveInfo;
	}

	public static boolean isShowWindowEnabled(final Context context) {
		// Returns false when the flag was never saved.
		return context.getSharedPreferences("com.cm.action.resolver.preferences", 0).getBoolean("resolvershowwindow", false);
	}
}
