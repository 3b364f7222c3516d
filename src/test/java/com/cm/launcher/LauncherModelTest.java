package com.cm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app list the model loads from the PackageManager, its broadcasts and its writes to the favorites. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    static AppInfo find(String pkg) {
        for (ItemInfo item : LauncherModel.allAppsList.data) {
            if (item instanceof AppInfo && ((AppInfo) item).componentName.getPackageName().equals(pkg)) {
                return (AppInfo) item;
            }
        }
        return null;
    }

    private static int shortcuts(Launcher launcher) {
        ViewGroup page = Fixture.page(0);
        int n = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            n += page.getChildAt(i).getTag() instanceof AppEntry ? 1 : 0;
        }
        return n;
    }

    private void broadcast(String action, String pkg, boolean replacing) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    @Test
    public void loadsLaunchableAppsWithTheirRowsAndDrawerFolders() throws Exception {
        ComponentName mail = Fixture.install("Mail");
        ComponentName camera = Fixture.install("Camera");
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(Fixture.install("Service"));
        Fixture.row(11, 0, -1, 0, 3, 0, "Mail");
        ContentValues place = new ContentValues();
        place.put("rank", 2);
        resolver.update(LauncherSettings.getContentUri(11, false), place, null, null);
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
        assertEquals(Boolean.TRUE, app.getModel().appFolderStates.get(camera.flattenToString()));
    }

    @Test
    public void followsPackageAndLocaleBroadcasts() throws Exception {
        ComponentName mail = Fixture.install("Mail");
        Fixture.row(1, 1, -100, 0, 1, 0, "Mail");
        Launcher launcher = Fixture.launcher();
        assertEquals(1, shortcuts(launcher));
        AppInfo info = find("com.example.mail");
        info.position = 3;
        LauncherModel.updateAppInDatabase(app, info);

        Fixture.install("Notes");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        assertTrue(Fixture.waitFor(() -> find("com.example.notes") != null));
        assertEquals("Notes", find("com.example.notes").title.toString());

        // An update removes and adds again: the removal with EXTRA_REPLACING keeps the app.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(mail);
        shadowOf(app.getPackageManager()).removePackage("com.example.mail");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail", false);
        assertTrue(Fixture.waitFor(() -> find("com.example.mail") == null));
        assertNotNull(find("com.example.notes"));
        // Its drawer row and its desktop shortcut are gone from the database and the screen.
        assertEquals(0, Fixture.count("intent LIKE '%com.example.mail%'"));
        assertEquals(0, shortcuts(launcher));

        // An app installed without a broadcast shows up when the locale change reloads the list.
        Fixture.install("Clock");
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(Fixture.waitFor(() -> find("com.example.clock") != null));
        assertEquals(0, shortcuts(launcher));
    }

    @Test
    public void writesItemChangesWithoutNotifying() throws Exception {
        final int[] changes = {0};
        resolver.registerContentObserver(LauncherSettings.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override public void onChange(boolean self) { changes[0]++; }
        });
        ComponentName web = new ComponentName("com.example.web", "com.example.web.Main");
        Fixture.row(30, 2, -100, 0, 2, 0, "Folder");
        Fixture.row(31, 1, 30, 0, 3, 0, "Web");
        Fixture.row(32, 1, 30, 0, 0, 0, "Web");
        Fixture.row(33, 1, -100, 0, 1, 0, "Web");

        AppEntry shortcut = new AppEntry();
        shortcut.id = 33;
        shortcut.container = -200;
        shortcut.cellX = 3;
        shortcut.title = "Browser";
        shortcut.intent = new Intent(Intent.ACTION_MAIN).setComponent(web);
        LauncherModel.updateItem(app, shortcut);
        assertEquals(1, Fixture.count("_id=33 AND container=-200 AND cellX=3 AND title='Browser'"));
        CustomItemInfo folder = new CustomItemInfo();
        folder.id = 30;
        LauncherModel.deleteFolderContentsFromDatabase(app, folder);
        assertEquals(1, Fixture.count(null));
        LauncherModel.deleteItemFromDatabase(app, shortcut);
        assertEquals(0, Fixture.count(null));

        Fixture.row(40, 2, -100, 0, 0, 0, "Other");
        AppInfo info = new AppInfo();
        info.componentName = web;
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(web);
        info.title = "Web";
        info.position = 5;
        LauncherModel.updateAppInDatabase(app, info);
        assertEquals(41, info.id);
        info.position = 6;
        LauncherModel.updateAppInDatabase(app, info);
        assertEquals(1, Fixture.count("_id=41 AND container=-1 AND itemType=0 AND position=6"));
        assertEquals(2, Fixture.count(null));
        LauncherModel.deleteAppFromDatabase(app, info);
        assertEquals(0, Fixture.count("_id=41"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, changes[0]);
    }

    @Test
    public void hiddenAppsComeFromTheModelAndThePrefs() {
        app.getModel().hiddenApps.put("com.example.a/.A", true);
        app.getModel().hiddenApps.put("com.example.b/.B", false);
        app.getSharedPreferences("jalmelio.launcher.manager.preferences", 0).edit().putBoolean("hidden_com.example.c/.C", true).commit();
        assertTrue(AppsCustomizePagedView.isHidden(app, "com.example.a/.A"));
        assertFalse(AppsCustomizePagedView.isHidden(app, "com.example.b/.B"));
        assertTrue(AppsCustomizePagedView.isHidden(app, "com.example.c/.C"));
    }

    @Test
    public void appsSortByRankThenPositionThenTitle() {
        AppInfo zulu = app(0, 1, "Zulu"), yankee = app(0, 0, "Yankee"), alpha = app(0, -1, "Alpha"), top = app(1, 9, "Top");
        ArrayList<AppInfo> apps = new ArrayList<>(Arrays.asList(zulu, yankee, alpha, top));
        com.cm.launcher.util.AppListUtils.sortApps(apps);
        assertEquals(Arrays.asList(top, alpha, yankee, zulu), apps);
    }

    private static AppInfo app(int rank, int position, String title) {
        AppInfo info = new AppInfo();
        info.rank = rank;
        info.position = position;
        info.title = title;
        info.componentName = new ComponentName("com.example", title);
        return info;
    }
}
