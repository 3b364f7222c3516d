/*
 * Opens or creates launcher.db through SQLiteOpenHelper; onCreate builds the favorites table on
 * first open. getMaxId gives the top _id for callers that assign ids themselves.
 */
package com.cm.launcher;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * launcher.db with its one table, favorites. Rows are inserted with their own _id; new ids are
 * getMaxId() + 1.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
	DatabaseHelper(Context context) {
		// Schema version 1; raising it would call onUpgrade, which leaves the table as it is.
		super(context, "launcher.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// position: an app's place in the drawer, a built-in widget's position; widgetType: which
		// built-in widget; icon: a shortcut's own icon (PNG).
		db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
				+ " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
				+ " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
				+ " widgetType INTEGER NOT NULL DEFAULT 0, position INTEGER NOT NULL DEFAULT -1,"
				+ " rank INTEGER NOT NULL DEFAULT 0, itemKey TEXT, icon BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only one.
	}

	/** The highest _id in the table, 0 when it is empty. */
	long getMaxId() {
		// getWritableDatabase may create the file and run onCreate first. An aggregate query
		// always returns one row, so moveToFirst succeeds even when the table is empty, and the
		// NULL maximum reads as 0.
		Cursor c = getWritableDatabase().rawQuery("SELECT MAX(_id) FROM favorites", null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			// The cursor is closed even if reading it throws.
			c.close();
		}
	}
}
