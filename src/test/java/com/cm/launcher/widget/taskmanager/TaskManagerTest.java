/*
 * Drives the desktop task-manager widget under Robolectric, with a shadow ActivityManager whose
 * free memory the tests set and which gives back 64 MB for every package it is asked to kill.
 * widget() installs two apps, inserts the widget row and sets free memory to half of the total. It
 * then creates TaskManagerService and registers its binder for the widget's bind intent, and only
 * then opens the launcher, so that any bind made during launch finds the service. The tests click
 * the widget and wait on the static Launcher.isClear. They then check the shared static killed
 * list and the toast.
 */
package com.cm.launcher.widget.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.cm.launcher.AppEntry;
import com.cm.launcher.Fixture;
import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import com.cm.launcher.clear.list.ClearListActivity;
import com.cm.launcher.util.AppPrefs;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The task manager widget (built-in widget 3) on the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaskManagerTest.Processes.class)
public class TaskManagerTest {
    /**
     * Declared long so that 64 * MB and free() + 64 * MB are computed in long arithmetic.
     */
    private static final long MB = 1024 * 1024;

    /** The platform's process killing: each kill frees 64 MB. */
    @Implements(ActivityManager.class)
    public static class Processes extends ShadowActivityManager {
        /**
         * Static because Robolectric makes its own shadow instances, so it is shared by every test
         * and cleared in widget(). It is copy-on-write because the kills come from the clean's own
         * thread while the test thread reads the list.
         */
        static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            // Each kill raises available memory by 64 MB, so the amount the widget reports as
            // freed is always 64 times the number of kills.
            setFree(free() + 64 * MB);
        }
    }

    private static long free() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    private static void setFree(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        // Keeping totalMem equal to MemoryUtils.getTotalMemory() makes the bars' percentages
        // exact: with total/2 free the widget shows 50, and with total/10 free it shows 90.
        info.totalMem = MemoryUtils.getTotalMemory();
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.ACTIVITY_SERVICE));
        am.setMemoryInfo(info);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private TaskManagerService service;

    /** The widget on page 2 of the desktop, half the memory free, Mail and Maps installed. */
    private TaskManager widget() {
        Fixture.install("Mail");
        Fixture.install("Maps");
        ContentValues widget = Fixture.values(1, 24, -100, 2, 0, 0, null);
        widget.put("widgetType", 3);
        widget.put("spanX", 4);
        Fixture.insert(widget);
        setFree(MemoryUtils.getTotalMemory() / 2);
        service = Robolectric.buildService(TaskManagerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.jalmelio.taskmanager.service").setPackage(app.getPackageName()),
                new ComponentName(app, TaskManagerService.class), service.onBind(null));
        Fixture.launcher();
        // Cleared after launch so that only kills from the tests' own clicks are counted.
        Processes.killed.clear();
        // The cast assumes the inserted widget is the first child of that page.
        return (TaskManager) Fixture.page(2).getChildAt(0);
    }

    /** Threads running a clean. */
    private static long cleaners() {
        // Takes a snapshot of all live threads and counts those with a TaskCleanRunnable frame in
        // their current stack. A thread stops being counted once that frame leaves its stack.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.toString(stack).contains(TaskCleanRunnable.class.getName())).count();
    }

    @Test
    public void widgetBindsItsServiceShowsMemoryAndCleansBackgroundApps() {
        long total = MemoryUtils.getTotalMemory();
        assertTrue(total > 0);
        TaskManager view = widget();
        assertTrue(service.listener != null);
        assertEquals(View.VISIBLE, view.lowBar.getVisibility());
        assertEquals(50, view.lowBar.getProgress());
        setFree(total / 10);
        // Idling the main looper for exactly one poll interval lets the service's next memory poll
        // reach the widget.
        ShadowLooper.idleMainLooper(TaskManagerService.pollIntervalMs, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, view.highBar.getVisibility());
        assertEquals(View.GONE, view.lowBar.getVisibility());
        assertEquals(90, view.highBar.getProgress());

        // Counts the threads before the click, so the final wait only needs the count to fall back
        // to this baseline.
        long before = cleaners();
        Launcher.isClear = false;
        view.performClick();
        Fixture.waitFor(() -> Launcher.isClear);
        assertTrue(Processes.killed.contains("com.example.mail"));
        assertTrue(Processes.killed.contains("com.example.maps"));
        // In MB, because the shadow frees 64 per kill: two kills give 128. Every killed package
        // counts, not only Mail and Maps.
        long freed = 64 * Processes.killed.size();
        assertEquals(view.getContext().getString(R.string.taskmanager_release_mem) + freed
                + view.getContext().getString(R.string.taskmanager_release_mem_suff), ShadowToast.getTextOfLatestToast());
        // The clean's thread ends once its toast is gone.
        assertTrue(Fixture.waitFor(() -> {
            // Each round advances the main looper by a second, which lets the toast's display time
            // run out.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return cleaners() <= before;
        }));
    }

    @Test
    public void appsPutOnTheListFromTheQuickActionsKeepRunningThroughTheClean() {
        TaskManager view = widget();
        view.performLongClick();
        ViewGroup rows = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Finds the row by its label rather than its position, so the order of the popup's
            // rows does not matter.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(app.getString(R.string.uninstallclear))) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ClearListActivity.class.getName(), open.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(ClearListActivity.class, open).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.mask_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if ("Mail".equals(((AppEntry) grid.getItemAtPosition(i)).title.toString())) {
                // The grid has had no layout pass, so the clicked row view is built through the
                // adapter.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        list.findViewById(R.id.clear_button).performClick();
        // Waits because the choice may be saved asynchronously; the saved key is Mail's flattened
        // ComponentName.
        Fixture.waitFor(() -> AppPrefs.isAppSelected(app, Fixture.app("Mail").getComponent().flattenToString()));

        Launcher.isClear = false;
        view.performClick();
        Fixture.waitFor(() -> Launcher.isClear);
        assertTrue(Processes.killed.contains("com.example.maps"));
        // The clean skips Mail because of the saved selection and still kills Maps.
        assertFalse(Processes.killed.contains("com.example.mail"));
    }
}
