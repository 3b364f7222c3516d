/*
 * Plain data record for a pending drop: a component, a title and an icon, alongside the placement
 * fields it inherits from ItemInfo.
 */
package com.cm.launcher;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/**
 * An item being dropped that is not on the desktop yet; itemType says what it becomes
 * (1 shortcut, 4 app widget, 24 built-in widget).
 */
class LauncherItem extends ItemInfo {
	ComponentName componentName;
	/** As the drawer's Widgets tab shows it. */
	CharSequence title;
	Drawable icon;
}
