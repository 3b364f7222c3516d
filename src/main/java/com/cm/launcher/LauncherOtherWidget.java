/*
 * Drag record for a built-in widget: the constructor fixes itemType at 24, and widgetType picks
 * which widget it is.
 */
package com.cm.launcher;

/**
 * A built-in widget being dropped.
 */
class LauncherOtherWidget extends LauncherItem {
	/** Which built-in widget (ExtraItemInfo.widgetType). */
	int widgetType;

	LauncherOtherWidget() {
		itemType = 24;
	}
}
