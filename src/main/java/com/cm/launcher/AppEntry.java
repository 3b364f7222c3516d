/*
 * A shortcut item: every constructor sets itemType 1. The AppInfo constructor copies the title as
 * a String and the intent into a new Intent, and getIcon fills the private icon only when it is
 * first needed.
 */
package com.cm.launcher;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * A shortcut: an intent with a title, on the desktop, the hotseat or in a folder.
 */
public class AppEntry extends ItemInfo {
	/** Always a String, so that callers may cast it. */
	public CharSequence title;
	public Intent intent;
	private Bitmap icon;
	/** The icon the shortcut's maker gave, stored with its row; null: the icon of the activity it starts. */
	Bitmap customIcon;

	AppEntry() {
		itemType = 1;
	}

	public AppEntry(AppInfo info) {
		this();
		title = info.title.toString();
		intent = new Intent(info.intent);
		icon = info.iconBitmap;
	}

	/** The icon, loaded through the builder the first time it is asked for. */
	public Bitmap getIcon(AppInfoBuilder builder) {
		if (icon == null) {
			// A custom icon wins over the builder. Once an icon is set it is kept, so a customIcon
			// assigned later is not seen.
			icon = customIcon != null ? customIcon : builder.loadIcon(intent);
		}
		return icon;
	}
}
