/*
 * Checks the clear-list round trip. open() builds ClearListActivity and lays it out,
 * tapMailAndClear checks Mail's row and presses the clear button, and waitFor polls AppPrefs until
 * the stored selection flips. A second open must show the stored pick as checked and counted.
 * Clearing again with the row already checked removes the pick from AppPrefs. row() finds Mail by
 * component rather than by position, because the adapter decides the order.
 */
package com.cm.launcher.clear.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import com.cm.launcher.AppEntry;
import com.cm.launcher.Fixture;
import com.cm.launcher.R;
import com.cm.launcher.util.AppPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The clear list: apps picked in ClearListActivity are stored in AppPrefs and shown checked again. */
@RunWith(RobolectricTestRunner.class)
public class ClearListTest {
    private ComponentName mail;

    @Before
    public void setUp() {
        // The component is kept both to match rows and, flattened to a string, as the AppPrefs
        // key.
        mail = Fixture.install("Mail");
        Fixture.install("Maps");
        Fixture.launcher();
    }

    private static ClearListActivity open() {
        ClearListActivity list = Robolectric.buildActivity(ClearListActivity.class).setup().get();
        Fixture.layout(list.getWindow().getDecorView());
        return list;
    }

    private int row(ClearListActivity list) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (mail.equals(((AppEntry) list.adapter.getItem(i)).intent.getComponent())) {
                return i;
            }
        }
        // Fails the test if the adapter does not list Mail at all.
        throw new AssertionError("Mail not listed");
    }

    private void tapMailAndClear(ClearListActivity list) {
        int row = row(list);
        list.gridView.performItemClick(list.gridView.getChildAt(row), row, row);
        list.findViewById(R.id.clear_button).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void pickedAppsAreStoredAndReadBack() {
        ClearListActivity list = open();
        assertFalse(AppPrefs.isAppSelected(list, mail.flattenToString()));
        tapMailAndClear(list);
        // Polling makes the check independent of when the save completes after the activity
        // finishes.
        Fixture.waitFor(() -> AppPrefs.isAppSelected(list, mail.flattenToString()));
        assertTrue(AppPrefs.isAppSelected(list, mail.flattenToString()));

        ClearListActivity again = open();
        assertEquals(Boolean.TRUE, again.adapter.getCheckStates().get(row(again)));
        // One stored pick shows as the uninstallclear text followed by " ( 1 ) ".
        assertEquals(again.getString(R.string.uninstallclear) + " ( 1 ) ", again.countText.getText().toString());
        // Tapping the already checked row unchecks it, so this clear removes the stored pick.
        tapMailAndClear(again);
        Fixture.waitFor(() -> !AppPrefs.isAppSelected(again, mail.flattenToString()));
        assertFalse(AppPrefs.isAppSelected(again, mail.flattenToString()));
    }
}
