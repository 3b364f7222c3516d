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

/** The favorites database behind content://com.cm.launcher.settings/favorites. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues row(long id, String title, int screen) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("container", -100);
        v.put("screen", screen);
        v.put("itemType", 1);
        return v;
    }

    private int count(String selection) {
        try (Cursor c = resolver.query(LauncherSettings.CONTENT_URI, null, selection, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void insertQueryUpdateDeleteAndBulkInsert() {
        final int[] changes = {0};
        resolver.registerContentObserver(LauncherSettings.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override public void onChange(boolean self) { changes[0]++; }
        });
        resolver.insert(LauncherSettings.CONTENT_URI, row(7, "Mail", 1));
        try (Cursor c = resolver.query(LauncherSettings.getContentUri(7, false), null, null, null, null)) {
            c.moveToFirst();
            assertEquals("Mail", c.getString(c.getColumnIndexOrThrow("title")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("screen")));
        }
        ContentValues title = new ContentValues();
        title.put("title", "Post");
        assertEquals(1, resolver.update(LauncherSettings.getContentUri(7, false), title, null, null));
        assertEquals(1, count("title='Post'"));
        assertEquals(2, resolver.bulkInsert(LauncherSettings.CONTENT_URI, new ContentValues[] {row(8, "A", 0), row(9, "B", 0)}));
        assertEquals(3, count(null));
        assertEquals(1, resolver.delete(LauncherSettings.getContentUri(8, true), null, null));
        assertEquals(2, count(null));
        ShadowLooper.idleMainLooper();
        assertEquals(true, changes[0] > 0);
    }

    @Test(expected = RuntimeException.class)
    public void rowWithoutIdIsRefused() {
        ContentValues v = row(1, "x", 0);
        v.remove("_id");
        resolver.insert(LauncherSettings.CONTENT_URI, v);
    }
}
