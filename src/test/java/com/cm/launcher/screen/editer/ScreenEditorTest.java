/*
 * Checks that dragging a page in the screen editor reorders the pages together with their items.
 * The test seeds three shortcuts, one per page, plus a Dock row. It opens the editor from the
 * desktop menu and drives the drag through drag. screenOf and titleOnPage then read the result
 * back from the database and from the laid-out pages.
 */
package com.cm.launcher.screen.editer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import com.cm.launcher.AppEntry;
import com.cm.launcher.Fixture;
import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The screen editor (desktop menu row 3): dragging a page to another place moves its items along. */
@RunWith(RobolectricTestRunner.class)
public class ScreenEditorTest {
    private static String screenOf(String title) {
        // Counts of rows with that title in container -100 on screens 0, 1 and 2, joined by
        // slashes; "0/0/1" means one row, on screen 2.
        return String.valueOf(Fixture.count("container=-100 AND title=? AND screen=0", title)) + "/"
                + Fixture.count("container=-100 AND title=? AND screen=1", title) + "/"
                + Fixture.count("container=-100 AND title=? AND screen=2", title);
    }

    private static CharSequence titleOnPage(int page) {
        ViewGroup layout = Fixture.page(page);
        // The title of the page's only child, or null unless the page holds exactly one view.
        return layout.getChildCount() == 1 ? ((AppEntry) layout.getChildAt(0).getTag()).title : null;
    }

    /** Drags the page at place from over place to, and lets the slide end. */
    private static void drag(aiJalmeLioEditDestGridView grid, int from, int to) {
        // A long click picks up the page, and the move lands one pixel inside the target cell's
        // top-left corner.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, from);
        View target = grid.getChildAt(to);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, target.getLeft() + 1, target.getTop() + 1, 0));
        // The picked page's slide is sampled at 0 and 1000 ms, so it has ended before the up event
        // drops the page.
        Animation slide = grid.getChildAt(from).getAnimation();
        Transformation t = new Transformation();
        slide.getTransformation(0, t);
        slide.getTransformation(1000, t);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void reorderedPagesTakeTheirItemsAlong() {
        String[] titles = {"Mail", "Maps", "Notes"};
        for (int i = 0; i < 3; i++) {
            Fixture.install(titles[i]);
            Fixture.row(i + 1, 1, -100, i, 0, 0, titles[i]);
        }
        Fixture.row(9, 1, -200, 0, 0, 0, "Dock");
        Launcher launcher = Fixture.launcher();

        ((GridView) launcher.findViewById(R.id.desktop_menu)).performItemClick(null, 3, 3);
        Dialog editor = ShadowDialog.getLatestDialog();
        aiJalmeLioEditDestGridView grid = (aiJalmeLioEditDestGridView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        Fixture.layout(grid);
        assertEquals(5, grid.getChildCount());
        drag(grid, 0, 2);
        // Moving cell 0 onto place 2 shifts cells 1 and 2 left, which gives the order [1, 2, 0, 3,
        // 4].
        assertEquals(Arrays.asList(1, 2, 0, 3, 4), ((ScreensAdapter) grid.getAdapter()).order);
        editor.dismiss();
        // Waits until Mail shows on page 2 before the database is read.
        Fixture.waitFor(() -> "Mail".equals(titleOnPage(2)));

        assertEquals("0/0/1", screenOf("Mail"));
        assertEquals("1/0/0", screenOf("Maps"));
        assertEquals("0/1/0", screenOf("Notes"));
        // The Dock row, in container -200, keeps screen 0; only container -100 rows move.
        assertEquals(1, Fixture.count("title='Dock' AND screen=0"));
        assertEquals("Mail", titleOnPage(2));
        assertEquals("Maps", titleOnPage(0));
    }
}
