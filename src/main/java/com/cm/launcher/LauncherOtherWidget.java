package com.cm.launcher;

/**
 * A built-in widget being dropped.
 */
class LauncherOtherWidget extends LauncherItem {
	LauncherOtherWidget() {
		itemType = 24;
	}
}
