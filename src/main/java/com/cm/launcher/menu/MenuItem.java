/*
 * Pairs a drawable resource id with the label that a menu row shows.
 */
package com.cm.launcher.menu;

public final class MenuItem {
	public int iconRes;
	String label;

	public MenuItem(int iconRes, String label) {
		this.iconRes = iconRes;
		this.label = label;
	}
}
