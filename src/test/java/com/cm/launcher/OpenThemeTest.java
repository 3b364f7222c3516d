/*
 * Checks the theme click path: ThemeClickListener either opens the locker app when it is installed
 * or starts the OpenTheme dialog. In the dialog, its set button opens the store page for the
 * locker and finishes the dialog. Each test starts the home screen first and clears the activities
 * that start itself launched, so the next started Intent is the listener's.
 */
package com.cm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The locker promotion: ThemeClickListener, the OpenTheme dialog and its button. */
@RunWith(RobolectricTestRunner.class)
public class OpenThemeTest {
    /**
     * The application records every activity started in the test, whichever Activity started it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutTheLockerTheDialogOpensItsStorePage() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The home screen's own start records activities too; clearing them leaves only what the
        // listener starts.
        shadowOf(app).clearNextStartedActivities();
        // A null view is passed, so the listener's result does not depend on which view was
        // tapped.
        new ThemeClickListener(launcher).onClick(null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(OpenTheme.class.getName(), dialog.getComponent().getClassName());
        // The dialog is built from the Intent the listener sent, as the system would start it.
        OpenTheme open = Robolectric.buildActivity(OpenTheme.class, dialog).setup().get();
        open.findViewById(R.id.set_btn).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link carries the locker's package id and a referrer parameter whose value is
        // URL-encoded.
        assertEquals("https://play.google.com/store/apps/details?id=com.vlocker.locker&referrer=utm_source%3D2002", store.getDataString());
        // After sending the user to the store, the dialog finishes itself.
        assertTrue(open.isFinishing());
    }

    @Test
    public void withTheLockerInstalledItOpens() {
        // Installs an activity for the locker package; install returns the component, which must
        // be what the listener starts.
        ComponentName main = Fixture.install(new ComponentName("com.vlocker.locker", "com.vlocker.locker.Main"), null, 0, 0);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        new ThemeClickListener(launcher).onClick(null);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }
}
