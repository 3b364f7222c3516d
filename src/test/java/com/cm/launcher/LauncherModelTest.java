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
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app list the model loads from the PackageManager, its broadcasts and its writes to the favorites. */
@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void emptyList() {
        LauncherModel.allAppsList.data.clear();
    }

    /** Installs com.example.<title> with a Main activity, launchable unless told. */
    static ComponentName install(String title, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + title.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName cn = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = title;
        if (launchable) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
        return cn;
    }

    private void insert(long id, String title, ComponentName cn, long container, int itemType) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(cn).toUri(0));
        v.put("container", container);
        v.put("itemType", itemType);
        v.put("screen", 0);
        v.put("cellX", (int) id % 4);
        v.put("cellY", 0);
        v.put("spanX", 1);
        v.put("spanY", 1);
        resolver.insert(LauncherSettings.CONTENT_URI_NO_NOTIFICATION, v);
    }

    private int count(String selection) {
        try (Cursor c = resolver.query(LauncherSettings.CONTENT_URI, null, selection, null, null)) {
            return c.getCount();
        }
    }

    static AppInfo find(String pkg) {
        for (ItemInfo item : LauncherModel.allAppsList.data) {
            if (item instanceof AppInfo && ((AppInfo) item).componentName.getPackageName().equals(pkg)) {
                return (AppInfo) item;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static Launcher startLauncher() throws InterruptedException {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitFor(() -> !launcher.mWorkspaceLoading && !LauncherModel.allAppsList.data.isEmpty());
        return launcher;
    }

    private static int shortcuts(Launcher launcher) {
        ViewGroup page = (ViewGroup) launcher.getWorkspace().getChildAt(0);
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
        ComponentName mail = install("Mail", true);
        ComponentName camera = install("Camera", true);
        install("Service", false);
        insert(11, "Mail", mail, -1, 0);
        ContentValues place = new ContentValues();
        place.put("rank", 2);
        resolver.update(LauncherSettings.getContentUri(11, false), place, null, null);
        insert(20, "Tools", null, -1, 2);
        insert(21, "Camera", camera, 20, 1);
        startLauncher();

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
        ComponentName mail = install("Mail", true);
        insert(1, "Mail", mail, -100, 1);
        Launcher launcher = startLauncher();
        assertEquals(1, shortcuts(launcher));
        AppInfo info = find("com.example.mail");
        info.position = 3;
        LauncherModel.updateAppInDatabase(app, info);

        install("Notes", true);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.notes", false);
        waitFor(() -> find("com.example.notes") != null);
        assertEquals("Notes", find("com.example.notes").title.toString());

        // An update removes and adds again: the removal with EXTRA_REPLACING keeps the app.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.notes", true);
        shadowOf(app.getPackageManager()).clearIntentFilterForActivity(mail);
        shadowOf(app.getPackageManager()).removePackage("com.example.mail");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail", false);
        waitFor(() -> find("com.example.mail") == null);
        assertNotNull(find("com.example.notes"));
        // Its drawer row and its desktop shortcut are gone from the database and the screen.
        assertEquals(0, count("intent LIKE '%com.example.mail%'"));
        assertEquals(0, shortcuts(launcher));

        // An app installed without a broadcast shows up when the locale change reloads the list.
        install("Clock", true);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        waitFor(() -> find("com.example.clock") != null);
        assertEquals(0, shortcuts(launcher));
    }

    @Test
    public void writesItemChangesWithoutNotifying() throws Exception {
        final int[] changes = {0};
        resolver.registerContentObserver(LauncherSettings.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override public void onChange(boolean self) { changes[0]++; }
        });
        ComponentName web = new ComponentName("com.example.web", "com.example.web.Main");
        insert(30, "Folder", null, -100, 2);
        insert(31, "Web", web, 30, 1);
        insert(32, "Web", web, 30, 1);
        insert(33, "Web", web, -100, 1);

        AppEntry shortcut = new AppEntry();
        shortcut.id = 33;
        shortcut.container = -200;
        shortcut.cellX = 3;
        shortcut.title = "Browser";
        shortcut.intent = new Intent(Intent.ACTION_MAIN).setComponent(web);
        LauncherModel.updateItem(app, shortcut);
        assertEquals(1, count("_id=33 AND container=-200 AND cellX=3 AND title='Browser'"));
        CustomItemInfo folder = new CustomItemInfo();
        folder.id = 30;
        LauncherModel.deleteFolderContentsFromDatabase(app, folder);
        assertEquals(1, count(null));
        LauncherModel.deleteItemFromDatabase(app, shortcut);
        assertEquals(0, count(null));

        insert(40, "Other", null, -100, 2);
        AppInfo info = new AppInfo();
        info.componentName = web;
        info.intent = new Intent(Intent.ACTION_MAIN).setComponent(web);
        info.title = "Web";
        info.position = 5;
        LauncherModel.updateAppInDatabase(app, info);
        assertEquals(41, info.id);
        info.position = 6;
        LauncherModel.updateAppInDatabase(app, info);
        assertEquals(1, count("_id=41 AND container=-1 AND itemType=0 AND position=6"));
        assertEquals(2, count(null));
        LauncherModel.deleteAppFromDatabase(app, info);
        assertEquals(0, count("_id=41"));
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
