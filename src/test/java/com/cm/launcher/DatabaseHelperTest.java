package com.cm.launcher;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under the favorites provider: new ids and which uris name a table or a row. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void maxIdIsTheHighestIdOrZero() {
        resolver.query(LauncherSettings.CONTENT_URI, null, null, null, null).close();
        assertEquals(0, app.getLauncherProvider().getMaxId());
        resolver.insert(LauncherSettings.CONTENT_URI, Fixture.values(12, 1, -100, 0, 0, 0, "x"));
        resolver.insert(LauncherSettings.CONTENT_URI, Fixture.values(5, 1, -100, 0, 0, 0, "x"));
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
            resolver.insert(LauncherSettings.getContentUri(3, false), Fixture.values(3, 1, -100, 0, 0, 0, "x"));
            throw new AssertionError("insert into a row uri");
        } catch (IllegalArgumentException expected) {
        }
    }
}
