/*
 * Desktop item record for an app widget: it keeps the id the host assigned, and its itemType is
 * fixed at 4.
 */
package com.cm.launcher;

/**
 * An app widget placed on the desktop, known by the id its host gave it.
 */
class LauncherAppWidgetInfo extends ItemInfo {
	int appWidgetId;

	LauncherAppWidgetInfo(int appWidgetId) {
		itemType = 4;
		this.appWidgetId = appWidgetId;
	}
}
