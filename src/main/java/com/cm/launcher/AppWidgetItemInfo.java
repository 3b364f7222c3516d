/*
 * Only sets itemType 4; the creator fills in the componentName, title and icon.
 */
package com.cm.launcher;

/**
 * An app widget being dropped.
 */
class AppWidgetItemInfo extends LauncherItem {
	AppWidgetItemInfo() {
		itemType = 4;
	}
}
