/*
 * Plain enum with no fields or behavior, in the order workspace, drawer, then drawer while
 * dragging.
 */
package com.cm.launcher;

/**
 * What the launcher shows: the workspace, the drawer, or the drawer while an item from it is
 * dragged over the workspace.
 */
enum LauncherState {
	WORKSPACE, APPS_CUSTOMIZE, APPS_CUSTOMIZE_SPRING_LOADED
}
