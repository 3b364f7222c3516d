/*
 * Tests the app list the model builds from the shadow PackageManager and how it follows
 * broadcasts. Installed packages with a launchable activity become AppInfo entries in the static
 * allAppsList, and a drawer row's id and rank are joined onto the entry. A drawer folder becomes a
 * CustomItemInfo that holds its shortcuts. Package added, removed and locale-changed broadcasts
 * update the list, and a removal also deletes the app's rows and views; because broadcasts are
 * handled later, each check waits for the list to change.
 */
package com.cm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app list the model loads from the PackageManager, its broadcasts and its writes to the favorites. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Searches the static list in order and returns the first AppInfo whose component is in that
     * package, or null.
     */
    static AppInfo find(String pkg) {
        for (ItemInfo item : LauncherModel.allAppsList.data) {
            if (item instanceof AppInfo && ((AppInfo) item).componentName.getPackageName().equals(pkg)) {
                return (AppInfo) item;
            }
        }
        return null;
    }

    /**
     * Counts the views on page 0 whose tag is an AppEntry, so folder icons and items inside
     * folders are not counted.
     */
    private static int shortcuts(Launcher launcher) {
        ViewGroup page = Fixture.page(0);
        int n = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            n += page.getChildAt(i).getTag() instanceof AppEntry ? 1 : 0;
        }
        return n;
    }

    private void broadcast(String action, String pkg, boolean replacing) {
        // EXTRA_REPLACING is always set, false included.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    @Test
    public void loadsLaunchableAppsWithTheirRowsAndDrawerFolders() throws Exception {
        ComponentName mail = Fixture.install("Mail");
        ComponentName camera = Fixture.install("Camera");
        // The package is installed but its launcher filter is removed, so it has no launchable
        // activity and must not be listed.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(Fixture.install("Service"));
        // Drawer row 11 (type 0) for Mail; rank is not among values()' columns, so it is set to 2
        // with an update on that row's URI.
        Fixture.row(11, 0, -1, 0, 3, 0, "Mail");
        ContentValues place = new ContentValues();
        place.put("rank", 2);
        resolver.update(LauncherSettings.getContentUri(11, false), place, null, null);
        // Folder 20 in the same container as the drawer row, with a Camera shortcut inside it
        // (container 20).
        Fixture.row(20, 2, -1, 0, 0, 0, "Tools");
        Fixture.row(21, 1, 20, 0, 1, 0, "Camera");
        Fixture.launcher();

        AppInfo info = find("com.example.mail");
        assertEquals("Mail", info.title.toString());
        assertNotNull(info.iconBitmap);
        assertEquals(mail, info.intent.getComponent());
        assertEquals(11, info.id);
        assertEquals(2, info.rank);
        assertNotNull(find("com.example.camera"));
        assertNull(find("com.example.service"));
        CustomItemInfo folder = null;
        for (ItemInfo item : LauncherModel.allAppsList.data) {
            if (item instanceof CustomItemInfo) {
                folder = (CustomItemInfo) item;
            }
        }
        assertEquals("Tools", folder.title.toString());
        assertEquals(camera, folder.contents.get(0).intent.getComponent());
        // Apps inside a drawer folder are marked true under their flattened component name.
        assertEquals(Boolean.TRUE, app.getModel().appFolderStates.get(camera.flattenToString()));
    }

    @Test
    public void followsPackageAndLocaleBroadcasts() throws Exception {
        ComponentName mail = Fixture.install("Mail");
        // Mail is placed twice: on the desktop and inside folder 2, so only one shortcut view
        // counts on page 0.
        Fixture.row(1, 1, -100, 0, 1, 0, "Mail");
        Fixture.row(2, 2, -100, 0, 2, 0, "Tools");
        Fixture.row(3, 1, 2, 0, 0, 0, "Mail");
        Launcher launcher = Fixture.launcher();
        assertEquals(1, shortcuts(launcher));
        AppInfo info = find("com.example.mail");
        // Position 3 is written to the database before the removal, so Mail's drawer row is among
        // the rows the removal has to delete.
        info.position = 3;
        LauncherModel.updateAppInDatabase(app, info);

        Fixture.install("Notes");
        // The package is installed before the broadcast, so it is there when the model looks it
        // up.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        assertTrue(Fixture.waitFor(() -> find("com.example.notes") != null));
        assertEquals("Notes", find("com.example.notes").title.toString());

        // An update removes and adds again: the removal with EXTRA_REPLACING keeps the app.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
        // Both the filter and the package are removed, so no lookup can find Mail anymore.
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(mail);
        shadowOf(app.getPackageManager()).removePackage("com.example.mail");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail", false);
        assertTrue(Fixture.waitFor(() -> find("com.example.mail") == null));
        assertNotNull(find("com.example.notes"));
        // Its drawer row and its desktop and folder shortcuts are gone from the database and the screen.
        assertEquals(0, Fixture.count("intent LIKE '%com.example.mail%'"));
        assertEquals(0, shortcuts(launcher));
        assertTrue(Launcher.sFolders.get(2L).contents.isEmpty());

        // An app installed without a broadcast shows up when the locale change reloads the list.
        Fixture.install("Clock");
        // Clock was installed with no broadcast, so only the reload triggered by the locale change
        // can add it.
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(Fixture.waitFor(() -> find("com.example.clock") != null));
        // The reload adds no desktop shortcut for the new app.
        assertEquals(0, shortcuts(launcher));
    }
}
