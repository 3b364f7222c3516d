/*
 * AppsCustomizeTabHost uses these names as tab tags, so renaming one renames its tab.
 */
package com.cm.launcher;

/**
 * What the drawer's pages show: the apps, or the widgets and shortcut makers (the Widgets tab).
 */
public enum ContentType {
	Apps, Widgets
}
