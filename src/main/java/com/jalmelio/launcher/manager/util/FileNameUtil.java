/*
 * Holds one string helper. A dot at index 0 counts as no extension, so ".nomedia" comes back
 * unchanged.
 */
package com.jalmelio.launcher.manager.util;

/**
 * File name helper.
 */
public final class FileNameUtil {

	/** The name without its last extension: "abc12.zip" gives "abc12". */
	public static String toBaseName(String name) {
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
