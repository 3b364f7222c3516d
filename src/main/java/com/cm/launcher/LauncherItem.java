package com.cm.launcher;

import android.content.ComponentName;

/**
 * An item being dropped that is not on the desktop yet; itemType says what it becomes
 * (1 shortcut, 4 app widget, 24 built-in widget).
 */
class LauncherItem extends ItemInfo {
	ComponentName componentName;
}
