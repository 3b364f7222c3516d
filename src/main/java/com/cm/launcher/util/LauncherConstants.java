/*
 * Two download folders under one root on external storage.
 */
package com.cm.launcher.util;

import android.os.Environment;

/**
 * Download folders on external storage; each ends with "/" because file names are appended
 * directly.
 */
public final class LauncherConstants {
	/**
	 * Evaluated once at class load, so the root keeps the storage path of that moment.
	 */
	private static final String root = Environment.getExternalStorageDirectory().getPath() + "/jalmelio/";
	/** Recommended apps: package + ".apk". */
	public static String apkPath = root + "apk/";
	/** The launcher's own update: package + ".apk". */
	public static String updateApkPath = root + "update/";
}
