/*
 * Maps the numeric wallpaper mode onto LauncherPrefs' landscape flag; every mode other than 1, not
 * only 2, stores false.
 */
package com.cm.launcher.util;

import android.content.Context;

import com.cm.launcher.preference.LauncherPrefs;

public final class WallpaperSettings {
	/**
	 * 1: landscape wallpaper (scaled to the screen), 2: portrait. Stored where
	 * LauncherPrefs.isLandWallpaper reads it.
	 */
	public static void setWallpaperMode(Context ctx, int mode) {
		LauncherPrefs.setLandWallpaper(ctx, mode == 1);
	}
}
