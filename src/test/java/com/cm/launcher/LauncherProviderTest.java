/*
 * Checks the favorites content provider through the app's ContentResolver, as other apps would
 * reach it. One test runs a row through insert, query, update, bulk insert and delete, checking
 * row counts, the provider's highest id and that observers hear of the changes. The others check
 * the MIME types of table and row uris and that row uris refuse a selection or an insert. The last
 * checks that a row without an _id is refused.
 */
package com.cm.launcher;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The favorites database behind content://com.cm.launcher.settings/favorites: its rows, new ids and which uris name a table or a row. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
    /**
     * The Robolectric application is cast to LauncherApplication, which gives both the resolver
     * below and the provider itself for getMaxId.
     */
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * The steps share one table, so each count below depends on the ones before it.
     */
    @Test
    public void insertQueryUpdateDeleteAndBulkInsertAndTheMaxId() {
        // The query goes through the resolver before getMaxId is read; with no rows stored the
        // highest id is 0.
        resolver.query(LauncherSettings.CONTENT_URI, null, null, null, null).close();
        assertEquals(0, app.getLauncherProvider().getMaxId());
        // A one-element array, because the anonymous observer can only capture an effectively
        // final local, yet must count each call.
        final int[] changes = {0};
        resolver.registerContentObserver(LauncherSettings.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override public void onChange(boolean self) { changes[0]++; }
        });
        // The first argument is the row's _id, 7, which the row uri below names; the fourth is its
        // screen, checked as 1.
        resolver.insert(LauncherSettings.CONTENT_URI, Fixture.values(7, 1, -100, 1, 0, 0, "Mail"));
        try (Cursor c = resolver.query(LauncherSettings.getContentUri(7, false), null, null, null, null)) {
            c.moveToFirst();
            assertEquals("Mail", c.getString(c.getColumnIndexOrThrow("title")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("screen")));
        }
        ContentValues title = new ContentValues();
        title.put("title", "Post");
        assertEquals(1, resolver.update(LauncherSettings.getContentUri(7, false), title, null, null));
        assertEquals(1, Fixture.count("title='Post'"));
        // The ids 9 and 8 arrive out of order; bulkInsert returns how many rows it stored, here 2,
        // so the table then holds 3.
        assertEquals(2, resolver.bulkInsert(LauncherSettings.CONTENT_URI, new ContentValues[] {Fixture.values(9, 1, -100, 0, 0, 0, "A"), Fixture.values(8, 1, -100, 0, 0, 0, "B")}));
        assertEquals(3, Fixture.count(null));
        // Deleting by row uri removes only row 8, one row, and leaves 7 and 9.
        assertEquals(1, resolver.delete(LauncherSettings.getContentUri(8, true), null, null));
        assertEquals(2, Fixture.count(null));
        // The highest id stays 9: it is the largest id ever inserted (7, 9, 8), and deleting 8
        // does not lower it.
        assertEquals(9, app.getLauncherProvider().getMaxId());
        // The observer's Handler is on the main looper, so its onChange calls only run once that
        // looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(true, changes[0] > 0);
    }

    @Test
    public void rowUrisNameOneItemAndTakeNoSelection() {
        // The bare table uri is a directory of rows; a uri that names one id is a single item.
        assertEquals("vnd.android.cursor.dir/favorites", resolver.getType(LauncherSettings.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/favorites", resolver.getType(LauncherSettings.getContentUri(3, true)));
        // A row uri already picks its row, so an extra where clause makes the provider throw
        // IllegalArgumentException.
        try {
            resolver.delete(LauncherSettings.getContentUri(3, false), "title=?", new String[] {"x"});
            throw new AssertionError("row uri with a selection");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Inserts go to the table uri only; a row uri as the target is refused the same way.
            resolver.insert(LauncherSettings.getContentUri(3, false), Fixture.values(3, 1, -100, 0, 0, 0, "x"));
            throw new AssertionError("insert into a row uri");
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Any RuntimeException passes the test, so the exact type the provider throws for a missing
     * _id is left open.
     */
    @Test(expected = RuntimeException.class)
    public void rowWithoutIdIsRefused() {
        ContentValues v = Fixture.values(1, 1, -100, 0, 0, 0, "x");
        // The fixture always sets _id; removing it here is what makes the insert fail.
        v.remove("_id");
        resolver.insert(LauncherSettings.CONTENT_URI, v);
    }
}
