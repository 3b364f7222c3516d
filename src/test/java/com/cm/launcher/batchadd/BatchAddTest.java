/*
 * Runs the batch-add flow end to end. setUp fills 14 of page 2's cells, builds the launcher and
 * gets from Fixture.addMenuRow the Intent the launcher started for picking. picker() builds
 * BatchAddAppActivity from that Intent. Its result is handed back to the launcher with the same
 * Intent, since receiveResult matches a result to the request that started it. The tests then
 * check both the page's views and the favorites rows counted through Fixture.count.
 */
package com.cm.launcher.batchadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cm.launcher.AppEntry;
import com.cm.launcher.Fixture;
import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Batch add: apps picked in BatchAddAppActivity, at most the free cells, go on the desktop page. */
@RunWith(RobolectricTestRunner.class)
public class BatchAddTest {
    private Launcher launcher;
    private Intent start;

    /** Page 2 (the one shown) has two free cells. */
    @Before
    public void setUp() {
        Fixture.install("Mail");
        Fixture.install("Maps");
        Fixture.install("Notes");
        // Item i goes to column i mod 4, row i div 4. i = 13 gives (1,3), so the 14 items fill
        // rows 0 to 2 and two cells of row 3, leaving two free.
        for (int i = 0; i < 14; i++) {
            Fixture.row(i + 1, 1, -100, 2, i % 4, i / 4, "Mail");
        }
        launcher = Fixture.launcher();
        // This Intent is reused both to build the picker and to deliver its result.
        start = Fixture.addMenuRow(launcher, 1);
    }

    private BatchAddAppActivity picker() {
        // setup() takes the activity through create, start and resume so its views exist.
        BatchAddAppActivity picker = Robolectric.buildActivity(BatchAddAppActivity.class, start).setup().get();
        // Laying out the window gives the grid child views, which tap reads with getChildAt.
        Fixture.layout(picker.getWindow().getDecorView());
        return picker;
    }

    private static void tap(BatchAddAppActivity picker, int position) {
        // The position doubles as the row id. getChildAt matches the adapter position only while
        // the grid is unscrolled.
        picker.gridView.performItemClick(picker.gridView.getChildAt(position), position, position);
    }

    @Test
    public void pickedAppsUpToTheFreeCellsArePlacedAndStored() {
        // The two free cells reach the picker as SurplusSpace, which caps how many apps can be
        // checked.
        assertEquals(2, start.getIntExtra("SurplusSpace", -1));
        BatchAddAppActivity picker = picker();
        tap(picker, 1);
        tap(picker, 2);
        // The third tap goes past the two-cell cap: it is refused, the count stays 2 and the
        // max_choice toast shows.
        tap(picker, 3);
        assertEquals(2, picker.adapter.getCheckedCount());
        assertEquals(picker.getString(R.string.max_choice), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.batch_app_choice_select_submit).performClick();
        assertEquals(25, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // AppInfo holds keys into the adapter's items map, not the entries themselves, so each
        // name is looked up there below.
        ArrayList names = (ArrayList) result.getSerializableExtra("AppInfo");
        assertEquals(2, names.size());

        shadowOf(launcher).receiveResult(start, 25, result);
        // 14 existing items plus 2 picked gives 16 views on page 2.
        assertEquals(16, Fixture.page(2).getChildCount());
        for (Object name : names) {
            String uri = ((AppEntry) picker.adapter.getItems().get(name)).intent.toUri(0);
            // Each picked app's intent URI is stored exactly once on screen 2, so nothing is saved
            // twice.
            assertEquals(1, Fixture.count("container=-100 AND screen=2 AND intent=?", uri));
        }
        assertEquals(16, Fixture.count("container=-100 AND screen=2"));
    }

    @Test
    public void cancelPlacesNothing() {
        BatchAddAppActivity picker = picker();
        tap(picker, 1);
        // Cancel finishes the picker with the one checked app not returned.
        picker.findViewById(R.id.batch_app_choice_select_cancel).performClick();
        assertTrue(picker.isFinishing());
        // Whatever code and Intent cancel left are delivered, and the page still has its original
        // 14 rows.
        shadowOf(launcher).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(14, Fixture.count("container=-100 AND screen=2"));
    }
}
