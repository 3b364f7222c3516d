/*
 * Checks what LauncherApplication sets up at start: an icon cache, an analytics tracker and the
 * SDK level, plus the model registered as a receiver for package, locale, storage and
 * global-search broadcasts with an exported flag. It also checks that turning on the tracking
 * preference still puts analytics into dry-run mode after a garbage collection. Finally, a
 * favorites insert made through the notifying URI must reach the running launcher's desktop.
 */
package com.cm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import com.google.analytics.tracking.android.GoogleAnalytics;
import java.lang.ref.WeakReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/** The app's start: the model, icon cache and analytics it sets up and what it registers them for. */
@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationTest {
    /**
     * This only works if the manifest's application class is LauncherApplication.
     */
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startRegistersTheModelForItsBroadcasts() {
        assertNotNull(app.getIconCache());
        assertNotNull(LauncherApplication.getGaTracker());
        assertEquals(Build.VERSION.SDK_INT, LauncherApplication.SdkVersion);
        ShadowApplication shadow = shadowOf(app);
        // Each action must be delivered to the model object itself.
        for (Intent intent : new Intent[] {new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:a")),
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:a")), new Intent(Intent.ACTION_LOCALE_CHANGED),
                new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE), new Intent(SearchManager.INTENT_GLOBAL_SEARCH_ACTIVITY_CHANGED)}) {
            assertTrue(intent.getAction(), shadow.getReceiversForIntent(intent).contains(app.getModel()));
        }
        // Since Android 14 a receiver of broadcasts other than the system's must say whether it is exported.
        for (ShadowApplication.Wrapper w : shadow.getRegisteredReceivers()) {
            // Only the model's own registrations must carry one of the two flags.
            if (w.broadcastReceiver == app.getModel()) {
                assertTrue((w.flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED)) != 0);
            }
        }
    }

    @Test
    public void trackingSettingIsFollowedAfterGarbageCollection() {
        // Dry run is turned off first, so the change made by the preference can be seen.
        GoogleAnalytics.getInstance(app).setDryRun(false);
        // Loops until a weakly held throwaway object is collected, which shows a collection ran; a
        // preference listener held only weakly would then be gone and the setting would not be
        // followed.
        for (WeakReference<Object> probe = new WeakReference<Object>(new Object()); probe.get() != null;) {
            System.gc();
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("trackingPreference", true).commit();
        ShadowLooper.idleMainLooper();
        assertTrue(GoogleAnalytics.getInstance(app).isDryRunEnabled());
    }

    @Test
    public void outsideChangesToTheFavoritesReloadTheLauncher() throws Exception {
        Fixture.install("Mail");
        Fixture.launcher();
        // Unlike Fixture.insert, this uses the notifying URI; the row is a Mail shortcut with id 5
        // at cell (0,0).
        app.getContentResolver().insert(LauncherSettings.CONTENT_URI, Fixture.values(5, 1, -100, 0, 0, 0, "Mail"));
        ViewGroup page = Fixture.page(0);
        // The page is fetched once, and waitFor then polls it until the new shortcut's view
        // appears.
        assertTrue(Fixture.waitFor(() -> page.getChildCount() > 0 && page.getChildAt(0).getTag() instanceof AppEntry));
        assertEquals(5, ((AppEntry) page.getChildAt(0).getTag()).id);
    }
}
