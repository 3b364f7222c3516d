/*
 * Builds the theme manager's storage paths once, when the class loads, from the external storage
 * root.
 */
package com.jalmelio.launcher.manager.util;

import android.os.Environment;

/**
 * The theme manager's folders on external storage; each ends with "/" because file names are
 * appended directly.
 */
public final class PathConfig {
	/**
	 * Read only once, when the class is first used, so a later change of the storage directory is
	 * not picked up here.
	 */
	private static final String root = Environment.getExternalStorageDirectory().getPath() + "/jalmelio/";
	/** Theme files: name + id + ".mx". */
	public static String themeDir = root + "theme/";
	/** Wallpaper files: code + "@.jpg", package + "@" + name + ".jpg". */
	public static String wallpaperDir = root + "wallpaper/";
	/** Folder of the wallpaper downloads (they are saved to wallpaperDir). */
	public static String downloadPath = wallpaperDir;
}
