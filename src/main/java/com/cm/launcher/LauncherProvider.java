/*
 * Content provider over a SQLite database managed by DatabaseHelper. Each request URI is resolved
 * by ParsedUri into a table, selection and arguments, then run against the writable database.
 * Writes notify observers of the URI unless its notify parameter says otherwise, and query cursors
 * watch the request URI. Every inserted row must carry an _id. On creation the provider records a
 * large-screen flag, builds the helper and registers itself with LauncherApplication.
 */
package com.cm.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cm.launcher.util.AppListUtils;

public class LauncherProvider extends ContentProvider {
	static final Uri APP_WIDGET_RESET_URI = Uri.parse("content://com.cm.launcher.settings/appWidgetReset");
	private DatabaseHelper dbHelper;
	/**
	 * Set in onCreate: true only when the display is wider than 500 and taller than 900 pixels.
	 */
	static boolean isLargeScreen = false;

	static long insertItem(SQLiteDatabase db, String table,
			String nullColumnHack, ContentValues values) {
		return insertRow(db, table, null, values);
	}

	/**
	 * Joins key=value terms with OR, walking the array from its end: key "_id" with {3, 5} gives
	 * "_id=5 OR _id=3". An empty array gives an empty string.
	 */
	static String buildOrClause(String key, int[] value) {
		StringBuilder builder = new StringBuilder();
		for (int i = -1 + value.length; i >= 0; i--) {
			builder.append(key).append("=").append(value[i]);
			if (i > 0)
				builder.append(" OR ");
		}
		return builder.toString();
	}

	/**
	 * Resolves the single-row URI for the id into a table and selection, then deletes that row
	 * directly, without notifying observers.
	 */
	static void deleteId(SQLiteDatabase db, long id) {
		Uri uri = LauncherSettings.getContentUri(id, false);
		ParsedUri parsed = new ParsedUri(uri, null, null);
		db.delete(parsed.table, parsed.selection, parsed.selectionArgs);
	}

	/**
	 * Observers are notified when the notify parameter is absent or exactly "true"; any other
	 * value, such as "false", suppresses the notification.
	 */
	private void notifyChange(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if ((notify == null) || ("true".equals(notify))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
	}

	/**
	 * Rows without an _id are rejected with a RuntimeException; otherwise the result is
	 * db.insert's row id, or -1 on failure.
	 */
	static long insertRow(SQLiteDatabase db, String table,
			String nullColumnHack, ContentValues values) {
		if ((!values.containsKey("_id"))
				|| (!values.containsKey("_id"))) {
			throw new RuntimeException(
					"Error: attempting to add item without specifying an id");
		}
		return db.insert(table, nullColumnHack, values);
	}

	/**
	 * Synchronized so that concurrent callers do not open the writable database at the same time.
	 */
	private synchronized SQLiteDatabase getDatabase() {
		SQLiteDatabase db = this.dbHelper
				.getWritableDatabase();
		return db;
	}

	public final long getMaxId() {
		return this.dbHelper.getMaxId();
	}

	/**
	 * Inserts all rows in one transaction. If an insert fails, it returns 0 before
	 * setTransactionSuccessful, so endTransaction rolls back the earlier rows and nothing is
	 * notified. Otherwise it notifies once and returns values.length.
	 */
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int result = 0;
		ParsedUri parsed = new ParsedUri(uri);
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			int length = values.length;
			for (int i = 0; i < length; i++) {
				if (insertRow(db, parsed.table, null, values[i]) < 0)
					return result;
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		notifyChange(uri);
		result = values.length;
		return result;
	}

	public int delete(Uri uri, String selection, String[] selectionArgs) {
		ParsedUri parsed = new ParsedUri(uri, selection, selectionArgs);
		SQLiteDatabase db = getDatabase();
		int deletedRows = db.delete(parsed.table, parsed.selection,
				parsed.selectionArgs);
		// Observers are notified only when at least one row was deleted.
		if (deletedRows > 0) {
			notifyChange(uri);
		}
		return deletedRows;
	}

	/**
	 * With no selection from the URI this returns a collection type, otherwise a single-row type,
	 * each suffixed with the table name.
	 */
	public String getType(Uri uri) {
		ParsedUri parsed = new ParsedUri(uri, null, null);
		return TextUtils.isEmpty(parsed.selection) ? "vnd.android.cursor.dir/"
				+ parsed.table : "vnd.android.cursor.item/" + parsed.table;
	}

	public Uri insert(Uri uri, ContentValues initialValues) {
		Uri res = null;
		ParsedUri parsed = new ParsedUri(uri);
		SQLiteDatabase db = getDatabase();
		long id = insertRow(db, parsed.table, null, initialValues);

		// A failed insert returns -1, so the method returns null without notifying; on success it
		// returns and notifies the URI with the new id appended.
		if (id > 0) {
			res = ContentUris.withAppendedId(uri, id);
			notifyChange(res);
		}

		return res;
	}

	public boolean onCreate() {
		int systemIconDensity = (int) getContext().getResources().getDimension(android.R.dimen.app_icon_size);
		if (systemIconDensity <= 72) {
			isLargeScreen = false;
		}

        // This size test alone decides isLargeScreen, so 720x1280 sets it true.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if(dm.widthPixels >500 && dm.heightPixels>900) {
            isLargeScreen = true;
        }else{
            isLargeScreen = false;
        }

        AppListUtils.init();
		dbHelper = new DatabaseHelper(getContext());
		((LauncherApplication) getContext())
				.setLauncherProvider(this);
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		ParsedUri parsed = new ParsedUri(uri, selection, selectionArgs);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(parsed.table);

		SQLiteDatabase db = getDatabase();
		Cursor c = qb.query(db, projection, parsed.selection,
				parsed.selectionArgs, null, null, sortOrder);
		// The cursor watches the request uri, so a notifyChange on it refreshes open queries.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		ParsedUri parsed = new ParsedUri(uri, selection, selectionArgs);
		SQLiteDatabase db = getDatabase();
		int count = db.update(parsed.table, values, parsed.selection,
				parsed.selectionArgs);
		// Observers are notified only when at least one row changed.
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}
}
