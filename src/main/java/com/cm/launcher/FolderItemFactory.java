package com.cm.launcher;

/**
 * What DesktopCreateFolderActivity hands back for each checked app: its component name
 * ("pkg/cls"), the form batch add uses too.
 */
final class FolderItemFactory {
	static String create(AppEntry entry) {
		return LauncherPreferences.getComponentName(entry);
	}
}
