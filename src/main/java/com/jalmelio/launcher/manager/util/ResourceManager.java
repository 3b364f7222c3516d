/*
 * Ensures that one folder exists.
 */
package com.jalmelio.launcher.manager.util;

import java.io.File;

/**
 * Folder helper of the theme manager.
 */
public final class ResourceManager {

	/** Creates the folder and its parents if missing. */
	public static boolean makeDirs(String path) {
		File dir = new File(path);
		// Returns false when a plain file already has this path or when creation fails.
		return dir.isDirectory() || dir.mkdirs();
	}
}
