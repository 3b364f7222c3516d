package com.cm.launcher;

/**
 * Something the launcher shows: a row of the favorites table or an entry of the drawer.
 * container: -100 desktop, -200 hotseat, -1 drawer, otherwise the id of the folder holding it.
 */
public class ItemInfo {
	public long id = -1;
	public long container = -1;
	public int screen = -1;
	public int cellX = -1;
	public int cellY = -1;
	public int spanX = 1;
	public int spanY = 1;
	/** 0 app, 1 shortcut, 2 folder, 4 app widget, other values built-in widgets. */
	public int itemType;
	/** Higher ranks sort first. */
	public int rank;
	public String itemKey;
	/** 0 for an entry built from a launchable activity, 1 otherwise. */
	public int entryType;
}
