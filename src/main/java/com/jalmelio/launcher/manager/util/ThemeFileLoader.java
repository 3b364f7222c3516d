/*
 * Gets Resources for a theme either from an installed package or from an archive file read by
 * PackageManager. It uses them to pull the theme's wallpaper bitmap or to build a
 * T_LocalThemeItem. getFileInfo is the shared step: it reads the archive's ApplicationInfo and
 * points its source dirs at the file, so resources can be opened from it. Every lookup turns
 * failure into false or null instead of throwing.
 */
package com.jalmelio.launcher.manager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalmelio.launcher.manager.model.T_LocalThemeItem;

/**
 * Reads themes: an installed theme package, or a theme file (.mx, an APK holding the theme's
 * resources, e.g. the drawable "wallpaper").
 */
public final class ThemeFileLoader {

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// Flags 0 ask for no extra data; only whether the call throws matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The resources of an installed package, or null. */
	public static Resources getPackageResources(Context context, String packageName) {
		try {
			return context.getPackageManager().getResourcesForApplication(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static ApplicationInfo getFileInfo(Context context, String path) {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		if (info == null)
			return null;
		// Pointing both source dirs at the archive lets getResourcesForApplication open the
		// resources from this file path.
		info.applicationInfo.sourceDir = path;
		info.applicationInfo.publicSourceDir = path;
		return info.applicationInfo;
	}

	/** The resources of a theme file, or null. */
	public static Resources getFileResources(Context context, String path) {
		try {
			return context.getPackageManager().getResourcesForApplication(getFileInfo(context, path));
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap decodeBitmap(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}

	/** The "wallpaper" drawable of an installed theme package or of the theme file, or null. */
	public static Bitmap wallpaperOf(Context context, T_LocalThemeItem theme) {
		String pack = theme.getThemePackageName();
		// An installed package wins over the file. A theme with neither gives null resources and
		// so a null bitmap.
		Resources res = isPackageInstalled(context, pack)
				? getPackageResources(context, pack)
				: theme.getThemeFilePath() != null ? getFileResources(context, theme.getThemeFilePath()) : null;
		// The drawable is looked up under the theme's package name, even when the resources come
		// from a file. An id of 0 means there is no such drawable, and the bitmap is then null.
		int id = res != null ? res.getIdentifier("wallpaper", "drawable", pack) : 0;
		return id != 0 ? decodeBitmap(res, id) : null;
	}

	/** The theme in a theme file (name = its label), or null when the file is no theme. */
	public static T_LocalThemeItem loadTheme(Context context, String path) {
		ApplicationInfo info = getFileInfo(context, path);
		if (info == null)
			return null;
		String name = String.valueOf(info.loadLabel(context.getPackageManager()));
		return new T_LocalThemeItem(name, info.packageName, path);
	}
}
