/*
 * Tests the local theme screens: listing, applying, deleting and setting wallpapers. Files copied
 * from the stub server's theme folder into PathConfig.themeDir stand in for downloaded themes and
 * are named by name, id and ".mx". Starting activities, taking the next started intent and waiting
 * all go through helpers borrowed from ThemeStoreTest. openDetail clicks the list row whose theme
 * has a given name and starts the detail screen on the intent that click fired. @Before empties
 * the folder, so each test sees only the files it copies in itself.
 */
package com.jalmelio.launcher.manager.activity;

import static com.jalmelio.launcher.manager.activity.ThemeStoreTest.app;
import static com.jalmelio.launcher.manager.activity.ThemeStoreTest.next;
import static com.jalmelio.launcher.manager.activity.ThemeStoreTest.scrollToEnd;
import static com.jalmelio.launcher.manager.activity.ThemeStoreTest.start;
import static com.jalmelio.launcher.manager.activity.ThemeStoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.cm.launcher.R;
import com.cm.launcher.TestServer;
import com.cm.launcher.preference.LauncherPrefs;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.PathConfig;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/** Local themes, applying and deleting them, their wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemeTest {

    @Before
    public void emptyThemeFolder() throws Exception {
        // The store-side tests in this class download from this server.
        TestServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(PathConfig.themeDir);
        // mkdirs comes first because listFiles returns null for a missing directory, and the loop
        // would then throw.
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
    }

    /** A theme file as the store saves it: name + id + ".mx", from the server's theme folder. */
    static File themeFile(String name, int id) throws Exception {
        // themeDir is concatenated directly, so it must end with a separator. For example,
        // ("Ocean", 101) becomes themeDir + "Ocean101.mx".
        File file = new File(PathConfig.themeDir + name + id + ".mx");
        // REPLACE_EXISTING lets a test copy the same theme twice without failing.
        Files.copy(new File("stubs/server/data/themes/" + id + "/theme.apk").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    static Local openLocal() {
        return start(Local.class, new Intent());
    }

    static ListView list(Local local) {
        return local.findViewById(R.id.listview);
    }

    static LocalDetail openDetail(Local local, String name) {
        ListView list = list(local);
        for (int i = 0; i < list.getCount(); i++) {
            if (((T_LocalThemeItem) list.getItemAtPosition(i)).getThemeName().equals(name)) {
                // The click fires the list's item listener with a null view; the detail is then
                // started from the intent that click queued.
                list.performItemClick(null, i, i);
                return start(LocalDetail.class, next());
            }
        }
        // Fails with the theme name when no row matches.
        throw new AssertionError(name);
    }

    @Test
    public void listShowsDefaultAndDownloadedThemes30APage() throws Exception {
        themeFile("Ocean", 101);
        themeFile("Night", 104);
        for (int i = 0; i < 30; i++) {
            // These copies have no REPLACE_EXISTING option, which works only because @Before
            // emptied the folder.
            Files.copy(new File("stubs/server/data/themes/105/theme.apk").toPath(), new File(PathConfig.themeDir + "Graphite" + i + ".mx").toPath());
        }
        ForeignMainActivity store = start(ForeignMainActivity.class, new Intent());
        store.findViewById(R.id.local_button).performClick(); // "My themes"
        Local local = start(Local.class, next());
        ListView list = list(local);
        // There are 33 entries in all (the default, Ocean, Night and 30 Graphite), and the first
        // page holds 30 of them, with the default at position 0.
        assertEquals(30, list.getCount());
        assertEquals(local.getString(R.string.t_default_theme), ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // The scroll listener is read from AbsListView's private mOnScrollListener field, because
        // the screen sets it on the list itself. Scrolling to the end loads the remaining 3.
        scrollToEnd(list, (AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"));
        assertEquals(33, list.getCount());
    }

    @Test
    public void detailPreviewsAppliesAndDeletesButKeepsTheDefault() throws Exception {
        File ocean = themeFile("Ocean", 101);
        Local local = openLocal();
        LocalDetail detail = openDetail(local, "Ocean");
        assertEquals("Ocean", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(90, ((BitmapDrawable) detail.previewImage.getDrawable()).getBitmap().getWidth()); // the theme file's "wallpaper"

        detail.findViewById(R.id.local_detail_apply).performClick();
        SharedPreferences prefs = app().getSharedPreferences("launcher.preferences.almostnexus", 0);
        // Applying writes the theme's package name and turns theme icons on in the launcher
        // preferences.
        assertEquals("com.jalmelio.theme.ocean", prefs.getString("themePackageName", null));
        assertTrue(prefs.getBoolean("themeIcons", false));
        assertEquals(detail.getString(R.string.theme_apply_success), ShadowToast.getTextOfLatestToast());
        // After a successful apply, the home screen is started.
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));

        detail.findViewById(R.id.local_detail_delete).performClick();
        assertFalse(ocean.exists());
        assertTrue(detail.isFinishing());
        // Deleting removes the file, closes the detail and leaves only the default theme in the
        // list.
        assertEquals(1, list(local).getCount());

        LocalDetail builtIn = openDetail(local, local.getString(R.string.t_default_theme));
        builtIn.findViewById(R.id.local_detail_delete).performClick();
        // The default theme refuses deletion with a toast, and its detail stays open.
        assertEquals(builtIn.getString(R.string.theme_default_not_deletable), ShadowToast.getTextOfLatestToast());
        assertFalse(builtIn.isFinishing());
    }

    @Test
    public void downloadedThemeIsAppliedFromItsStoreDetailAndHomeRestarts() throws Exception {
        Theme_OnlineDetail detail = ThemeStoreTest.openDetail(0);
        assertEquals("Night", detail.themeInfo.getName());
        download(detail);
        detail.applyButton.performClick();
        // The apply finishes asynchronously, so the test waits for isApplied before checking the
        // toast and the preferences.
        assertTrue(waitFor(() -> detail.themeInfo.isApplied()));
        assertEquals(detail.getString(R.string.theme_apply_success), ShadowToast.getTextOfLatestToast());
        assertEquals("com.jalmelio.theme.night", app().getSharedPreferences("launcher.preferences.almostnexus", 0).getString("themePackageName", null));
        assertEquals(0xff14142b, ShadowWallpaperManager.bitmap.getPixel(0, 0)); // the theme file's "wallpaper"
        // A second press on a theme that is already applied starts the home screen.
        detail.applyButton.performClick();
        assertTrue(next().hasCategory(Intent.CATEGORY_HOME));
    }

    /** Sets the wallpaper of the named local theme from its detail page; tells whether it was taken as landscape. */
    static boolean setWallpaper(Local local, String name) {
        LocalDetail detail = openDetail(local, name);
        detail.findViewById(R.id.local_detail_wallpaper).performClick();
        ThemeWallpaper wallpaper = start(ThemeWallpaper.class, next());
        // Resets the toasts so the check below sees only the toast from this press.
        ShadowToast.reset();
        wallpaper.actionButton.performClick();
        assertEquals(wallpaper.getString(R.string.wallpaper_set_success), ShadowToast.getTextOfLatestToast());
        return LauncherPrefs.isLandWallpaper(wallpaper);
    }

    @Test
    public void themeWallpaperIsSetInItsShape() throws Exception {
        themeFile("Ocean", 101);
        themeFile("Night", 104);
        Local local = openLocal();
        assertTrue(setWallpaper(local, "Night"));
        assertFalse(setWallpaper(local, "Ocean"));
        // Night, Ocean, Night: the alternating results show that the landscape flag is rewritten
        // on every set, not only switched on once.
        assertTrue(setWallpaper(local, "Night"));
        // the default theme: the built-in wallpaper, portrait
        assertFalse(setWallpaper(local, local.getString(R.string.t_default_theme)));
    }

    static void download(Theme_OnlineDetail detail) throws Exception {
        detail.findViewById(R.id.t_selectfileico).performClick();
        // Displayed child 2 is the downloaded state; ThemeStoreTest shows 1 before a download and
        // 0 while it runs.
        assertTrue(waitFor(() -> detail.switcher.getDisplayedChild() == 2));
    }

    @Test
    public void themeDeletedLocallyDownloadsAgain() throws Exception {
        download(ThemeStoreTest.openDetail(1));
        openDetail(openLocal(), "Forest").findViewById(R.id.local_detail_delete).performClick();
        Theme_OnlineDetail detail = ThemeStoreTest.openDetail(1);
        // Once the file is deleted, the store's detail is back in its not-downloaded state.
        assertEquals(1, detail.switcher.getDisplayedChild());
        download(detail);
        assertTrue(new File(PathConfig.themeDir + "Forest102.mx").exists());
    }

    @Test
    public void themeDownloadedInAnEarlierRunApplies() throws Exception {
        themeFile("Forest", 102);
        // With no pending downloads in memory, the detail can only find the theme through its file
        // in the folder, which child 2 confirms.
        ForeignMainActivity.pendingItems.clear(); // a new process knows no downloads yet
        Theme_OnlineDetail detail = ThemeStoreTest.openDetail(1);
        assertEquals(2, detail.switcher.getDisplayedChild());
        detail.applyButton.performClick();
        assertTrue(waitFor(() -> detail.themeInfo.isApplied()));
    }
}
