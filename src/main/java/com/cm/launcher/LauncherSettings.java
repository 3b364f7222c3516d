/*
 * Builds the content uris of the favorites table. A row uri appends the id as a second path
 * segment, which ParsedUri turns into an _id selection.
 */
package com.cm.launcher;

import android.net.Uri;

/**
 * Addresses of the favorites table that LauncherProvider serves. A uri carrying notify=false
 * changes the table without telling observers.
 */
public final class LauncherSettings {
	public static final Uri CONTENT_URI = Uri.parse("content://com.cm.launcher.settings/favorites");
	static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.cm.launcher.settings/favorites?notify=false");

	/** The row with the given id. */
	public static Uri getContentUri(long id, boolean notify) {
		// Example: id 12 with notify false ends in favorites/12?notify=false.
		return Uri.parse("content://com.cm.launcher.settings/favorites/" + id + "?notify=" + notify);
	}
}
