package com.cm.launcher.screen.editer;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import com.cm.launcher.AppEntry;
import com.cm.launcher.Launcher;
import com.cm.launcher.LauncherSettings;
import com.cm.launcher.PickerFixture;
import com.cm.launcher.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screen editor (desktop menu row 3): dragging a page to another place moves its items along. */
@RunWith(RobolectricTestRunner.class)
public class ScreenEditorTest {
    private static String screenOf(String title) {
        return String.valueOf(PickerFixture.count("container=-100 AND title=? AND screen=0", title)) + "/"
                + PickerFixture.count("container=-100 AND title=? AND screen=1", title) + "/"
                + PickerFixture.count("container=-100 AND title=? AND screen=2", title);
    }

    private static CharSequence titleOnPage(int page) {
        ViewGroup layout = (ViewGroup) Launcher.mWorkspace.getChildAt(page);
        return layout.getChildCount() == 1 ? ((AppEntry) layout.getChildAt(0).getTag()).title : null;
    }

    /** Drags the page at place from over place to, and lets the slide end. */
    private static void drag(aiJalmeLioEditDestGridView grid, int from, int to) {
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, from);
        View target = grid.getChildAt(to);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, target.getLeft() + 1, target.getTop() + 1, 0));
        Animation slide = grid.getChildAt(from).getAnimation();
        Transformation t = new Transformation();
        slide.getTransformation(0, t);
        slide.getTransformation(1000, t);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void reorderedPagesTakeTheirItemsAlong() {
        ComponentName[] apps = {PickerFixture.install("Mail"), PickerFixture.install("Maps"), PickerFixture.install("Notes")};
        for (int i = 0; i < 3; i++) {
            PickerFixture.place(i + 1, apps[i], i, 0);
        }
        ContentValues dock = new ContentValues();
        dock.put("_id", 9);
        dock.put("title", "Dock");
        dock.put("container", -200);
        dock.put("screen", 0);
        dock.put("itemType", 1);
        dock.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(apps[0]).toUri(0));
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.CONTENT_URI, dock);
        Launcher launcher = PickerFixture.launcher();

        ((GridView) launcher.findViewById(R.id.desktop_menu)).performItemClick(null, 3, 3);
        Dialog editor = ShadowDialog.getLatestDialog();
        aiJalmeLioEditDestGridView grid = (aiJalmeLioEditDestGridView) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        PickerFixture.layout(grid);
        assertEquals(5, grid.getChildCount());
        drag(grid, 0, 2);
        assertEquals(Arrays.asList(1, 2, 0, 3, 4), ((ScreensAdapter) grid.getAdapter()).order);
        editor.dismiss();
        PickerFixture.waitFor(() -> "mail".equals(titleOnPage(2)));

        assertEquals("0/0/1", screenOf("mail"));
        assertEquals("1/0/0", screenOf("maps"));
        assertEquals("0/1/0", screenOf("notes"));
        assertEquals(1, PickerFixture.count("title='Dock' AND screen=0"));
        assertEquals("mail", titleOnPage(2));
        assertEquals("maps", titleOnPage(0));
    }
}
