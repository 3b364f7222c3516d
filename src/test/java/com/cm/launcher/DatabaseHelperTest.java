package com.cm.launcher;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the favorites provider: new ids and which uris name a table or a row. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private static ContentValues row(long id) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", "x");
        return v;
    }

    @Test
    public void maxIdIsTheHighestIdOrZero() {
        resolver.query(LauncherSettings.CONTENT_URI, null, null, null, null).close();
        assertEquals(0, app.getLauncherProvider().getMaxId());
        resolver.insert(LauncherSettings.CONTENT_URI, row(12));
        resolver.insert(LauncherSettings.CONTENT_URI, row(5));
        assertEquals(12, app.getLauncherProvider().getMaxId());
    }

    @Test
    public void rowUrisNameOneItemAndTakeNoSelection() {
        assertEquals("vnd.android.cursor.dir/favorites", resolver.getType(LauncherSettings.CONTENT_URI));
        assertEquals("vnd.android.cursor.item/favorites", resolver.getType(LauncherSettings.getContentUri(3, true)));
        try {
            resolver.delete(LauncherSettings.getContentUri(3, false), "title=?", new String[] {"x"});
            throw new AssertionError("row uri with a selection");
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.insert(LauncherSettings.getContentUri(3, false), row(3));
            throw new AssertionError("insert into a row uri");
        } catch (IllegalArgumentException expected) {
        }
    }
}
