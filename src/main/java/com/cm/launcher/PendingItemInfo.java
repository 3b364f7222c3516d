/*
 * Holds a title and cell coordinates; both coordinates start at -1 until they are set.
 */
package com.cm.launcher;

final class PendingItemInfo {
    public String title;
    public int cellX = -1;
    public int cellY = -1;

	PendingItemInfo() {
	}
}
