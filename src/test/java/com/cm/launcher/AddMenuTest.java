/*
 * Robolectric tests that drive the launcher's add menu through Fixture helpers. Activity results
 * are fed back by hand with receiveResult, standing in for the picker and shortcut-maker screens.
 * Tests check both the stored desktop rows and the views on desktop page 2, and one starts the
 * launcher again to show that the state survives a reload. Storage state, main looper time and the
 * search service are controlled through Robolectric shadows.
 */
package com.cm.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.cm.launcher.one_key_change_wallpaper.ActivityMarket_One_Change_Wallpaper;
import com.jalmelio.launcher.manager.util.PathConfig;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.shadows.ShadowToast;

/** The add menu (dialog 1) of the desktop menu, the new desktop folder and the search entry. */
@RunWith(RobolectricTestRunner.class)
public class AddMenuTest {
    /**
     * Created lazily by tapRow, so a test can change storage state or add rows before the launcher
     * starts.
     */
    private Launcher launcher;
    private ComponentName mail;
    private ComponentName maps;

    @Before
    public void setUp() {
        // Three apps are installed before each test; mail and maps are kept for building a folder
        // result by component name.
        mail = Fixture.install("Mail");
        maps = Fixture.install("Maps");
        Fixture.install("Notes");
    }

    private Intent tapRow(int row) {
        // Only the first tap builds the launcher; later taps reuse it, so results reach the same
        // activity.
        if (launcher == null) {
            launcher = Fixture.launcher();
        }
        return Fixture.addMenuRow(launcher, row);
    }

    @Test
    public void shortcutIsPickedMadeAndPlaced() {
        // The pick result names the shortcut maker, and the launcher must then start that maker.
        Intent pick = tapRow(4);
        ComponentName maker = new ComponentName("com.example.maps", "com.example.maps.MakeShortcut");
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(maker));
        Intent make = shadowOf(launcher).getNextStartedActivity();
        assertEquals(maker, make.getComponent());
        // A solid red 8x8 icon makes any pixel of the placed icon checkable; the centre pixel (4,
        // 4) is used.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME, "Home").putExtra(Intent.EXTRA_SHORTCUT_ICON, red)
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0")));
        shadowOf(launcher).receiveResult(make, Activity.RESULT_OK, made);
        try (Cursor c = Fixture.rows("title=?", "Home")) {
            assertTrue(c.moveToFirst());
            // The shortcut must be stored with container -100 on screen 2, the page checked below.
            assertEquals(-100, c.getInt(c.getColumnIndexOrThrow("container")));
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("screen")));
            assertTrue(c.getString(c.getColumnIndexOrThrow("intent")).contains("geo:0,0"));
        }
        // Exactly one view on page 2 shows that the shortcut was placed once.
        assertEquals(1, Fixture.page(2).getChildCount());
        assertEquals(Color.RED, iconPixel());
        Fixture.launcher(); // a restart: the desktop is read again from the database
        // The same red after the reload shows that the icon came back with the stored row and was
        // not only kept in memory.
        assertEquals(Color.RED, iconPixel());
    }

    private static int iconPixel() {
        // Index 1 of the compound drawables is the top one, where the icon sits above its label.
        return ((BitmapDrawable) ((TextView) Fixture.page(2).getChildAt(0)).getCompoundDrawables()[1]).getBitmap().getPixel(4, 4);
    }

    @Test
    public void oneKeyWallpaperIsOfferedAndPlacedAsAShortcut() {
        Intent pick = tapRow(4);
        // The pick intent carries, as EXTRA_INTENT, the query whose answers it offers.
        Intent create = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        String wallpaper = ActivityMarket_One_Change_Wallpaper.class.getName();
        // The one-key wallpaper activity must be among the activities that answer that query.
        assertTrue(launcher.getPackageManager().queryIntentActivities(create, 0).stream().anyMatch(r -> r.activityInfo.name.equals(wallpaper)));
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent(create).setClassName(launcher, wallpaper));
        Intent make = shadowOf(launcher).getNextStartedActivity();
        // The maker activity is created and run for real, and its result code and intent are
        // passed back to the launcher.
        Activity maker = Robolectric.buildActivity(ActivityMarket_One_Change_Wallpaper.class, make).setup().get();
        shadowOf(launcher).receiveResult(make, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        // Exactly one row with the wallpaper shortcut's title must exist.
        assertEquals(1, Fixture.count("title=?", launcher.getString(R.string.shortcut_change_wallpaper)));
    }

    @Test
    public void oneKeyWallpaperWaitsOnTheLooperNotInOnCreate() throws Exception {
        // Storage is mounted and two 8x8 PNGs are written into wallpaperDir before the activity
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(PathConfig.wallpaperDir).mkdirs();
        for (String name : new String[] { "a.png", "b.png" }) {
            try (FileOutputStream out = new FileOutputStream(PathConfig.wallpaperDir + name)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Activity one = Robolectric.buildActivity(ActivityMarket_One_Change_Wallpaper.class).setup().get();
        // Advancing the main looper 900 ms and then 600 ms more brackets the 1 s wait: 900 < 1000
        // <= 1500.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(one.isFinishing()); // the 1 s wait has not passed yet
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(one.isFinishing());
    }

    @Test
    public void shareSharesAScreenshotOnlyWithStorage() {
        // With storage removed, the share row starts nothing and shows the no_sdcard toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(tapRow(5));
        assertEquals(launcher.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The window is laid out before sharing, giving the captured view a size.
        Fixture.layout(launcher.getWindow().getDecorView());
        // Robolectric has no media provider: the screenshot's bytes go to this stream.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        shadowOf(launcher.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), image);
        Intent chooser = tapRow(5);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is the same image URI that the output stream was registered for.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Bytes in the stream show that the screenshot was written, not only referred to by URI.
        assertTrue(image.size() > 0);
    }

    @Test
    public void desktopFolderIsNamedFilledStoredAndShown() {
        // Row 2 starts the folder picker, which is built here from the started intent.
        Intent start = tapRow(2);
        DesktopCreateFolderActivity picker = Robolectric.buildActivity(DesktopCreateFolderActivity.class, start).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.grid_content);
        Fixture.layout(picker.getWindow().getDecorView());
        // Items are clicked by position only after layout, because a GridView has no children
        // before it is laid out.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.confirmButton.performClick();
        // Confirming with a single app selected must leave the picker open.
        assertFalse("one app makes no folder", picker.isFinishing());
        // Clicking position 2 adds a second app, making enough for a folder.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Edit, new text and done rename the folder before the second confirm.
        picker.editButton.performClick();
        picker.nameEdit.setText("Work");
        picker.doneButton.performClick();
        picker.confirmButton.performClick();
        assertTrue(picker.isFinishing());

        // The picker's result is handed to the launcher as the answer to its start intent.
        shadowOf(launcher).receiveResult(start, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        long folderId;
        // The folder row is found by itemType 2 and its name; its id is then the container of its
        // two app rows.
        try (Cursor c = Fixture.rows("itemType=2 AND title=?", "Work")) {
            assertTrue(c.moveToFirst());
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow("screen")));
            folderId = c.getLong(c.getColumnIndexOrThrow("_id"));
        }
        assertEquals(2, Fixture.count("itemType=1 AND container=?", String.valueOf(folderId)));
        View icon = Fixture.page(2).getChildAt(0);
        assertTrue(icon instanceof FolderIcon);
        // The icon's tag and Launcher.sFolders must both hold the two apps, so the view and the
        // in-memory map agree.
        assertEquals(2, ((CustomItemInfo) icon.getTag()).contents.size());
        assertEquals(2, Launcher.sFolders.get(folderId).contents.size());
    }

    @Test
    public void aFullPageTakesNoFolderAndNoShortcuts() {
        // Sixteen Mail rows at cells (i % 4, i / 4) fill page 2; i = 13, for example, lands in
        // column 1 of row 3.
        for (int i = 0; i < 16; i++) {
            Fixture.row(i + 1, 1, -100, 2, i % 4, i / 4, "Mail");
        }
        Intent start = tapRow(2);
        ArrayList<String> apps = new ArrayList<>(Arrays.asList(mail.flattenToString(), maps.flattenToString()));
        // The folder result is built directly: a name plus the two apps as flattened component
        // strings.
        shadowOf(launcher).receiveResult(start, Activity.RESULT_OK, new Intent().putExtra("folder_name", "Work").putExtra("AppInfo", apps));
        assertEquals(launcher.getString(R.string.max_choice), ShadowToast.getTextOfLatestToast());
        // Still 16 rows, so neither the folder nor its app shortcuts were written.
        assertEquals(16, Fixture.count(null));
    }

    /** The platform's global search activity, which Robolectric's search service lacks. */
    @Implements(SearchManager.class)
    public static class GlobalSearch extends ShadowSearchManager {
        @Implementation
        protected ComponentName getGlobalSearchActivity() {
            // The test checks that this package reaches the search intent.
            return new ComponentName("com.example.search", "com.example.search.Search");
        }
    }

    @Test
    @Config(shadows = GlobalSearch.class)
    public void drawerSearchStartsTheGlobalSearch() {
        launcher = Fixture.launcher();
        launcher.findViewById(R.id.all_apps_search).performClick();
        // Nothing starts right after the click; the search start waits on the looper until the 300
        // ms below have passed.
        assertNull(shadowOf(launcher).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, search.getAction());
        assertEquals("com.example.search", search.getComponent().getPackageName());
    }
}
