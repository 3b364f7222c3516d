package com.cm.launcher;

/**
 * What the drawer's pages show; the drawer has app pages only.
 */
public enum ContentType {
	Apps
}
