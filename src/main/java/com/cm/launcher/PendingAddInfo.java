/*
 * Plain mutable holder for an item's id, container, screen, cell position, horizontal span and
 * intent.
 */
package com.cm.launcher;

import android.content.Intent;

final class PendingAddInfo {
	long id;
	long container;
	int screen;
	int cellX;
	int cellY;
	int spanX;
	Intent intent;

	PendingAddInfo() {
	}
}
