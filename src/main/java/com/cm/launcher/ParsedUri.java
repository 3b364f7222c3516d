/*
 * Turns a provider uri into a table name plus a where clause and its arguments, so that one
 * statement serves either a whole table or a single row.
 */
package com.cm.launcher;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Table and selection named by a provider uri: content://authority/table, or
 * content://authority/table/id for one row.
 */
final class ParsedUri {
	final String table;
	final String selection;
	final String[] selectionArgs;

	/** A uri of a whole table; anything else throws. */
	ParsedUri(Uri uri) {
		// Only a one-segment path passes: favorites works, and favorites/5 throws.
		if (uri.getPathSegments().size() != 1) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		table = uri.getPathSegments().get(0);
		selection = null;
		selectionArgs = null;
	}

	/** A table uri keeps the given selection; a row uri selects its id and takes no selection. */
	ParsedUri(Uri uri, String where, String[] args) {
		List<String> segments = uri.getPathSegments();
		if (segments.size() == 1) {
			selection = where;
			selectionArgs = args;
		} else if (segments.size() == 2 && TextUtils.isEmpty(where)) {
			selection = "_id=?";
			selectionArgs = new String[] { segments.get(1) };
		} else {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		table = segments.get(0);
	}
}
