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

    @Test
    public void insertQueryUpdateDeleteAndBulkInsert() {
        final int[] changes = {0};
        resolver.registerContentObserver(LauncherSettings.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override public void onChange(boolean self) { changes[0]++; }
        });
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
        assertEquals(2, resolver.bulkInsert(LauncherSettings.CONTENT_URI, new ContentValues[] {Fixture.values(8, 1, -100, 0, 0, 0, "A"), Fixture.values(9, 1, -100, 0, 0, 0, "B")}));
        assertEquals(3, Fixture.count(null));
        assertEquals(1, resolver.delete(LauncherSettings.getContentUri(8, true), null, null));
        assertEquals(2, Fixture.count(null));
        ShadowLooper.idleMainLooper();
        assertEquals(true, changes[0] > 0);
    }

    @Test(expected = RuntimeException.class)
    public void rowWithoutIdIsRefused() {
        ContentValues v = Fixture.values(1, 1, -100, 0, 0, 0, "x");
        v.remove("_id");
        resolver.insert(LauncherSettings.CONTENT_URI, v);
    }
}
