/*
 * Folder model: a title and the ordered list of its shortcuts. The constructor sets itemType to 2
 * for folders.
 */
package com.cm.launcher;

import java.util.ArrayList;

/**
 * A folder of shortcuts, on the desktop, the hotseat (container -100, -200) or in the drawer (-1).
 */
public class CustomItemInfo extends ItemInfo {
	public CharSequence title;
	public final ArrayList<AppEntry> contents = new ArrayList<AppEntry>();
	/** Set while no icon view shows this folder. */
	boolean iconRemoved;

	CustomItemInfo() {
		itemType = 2;
	}

	void add(AppEntry entry) {
		// Duplicates are kept; remove drops only the first equal entry.
		contents.add(entry);
	}

	void remove(AppEntry entry) {
		contents.remove(entry);
	}

	boolean isIconRemoved() {
		return iconRemoved;
	}
}
