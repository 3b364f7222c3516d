package com.cm.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import com.cm.launcher.main.ui.CustomDialog;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Fake installed apps, desktop rows and a loaded home screen for the picker tests. */
public final class PickerFixture {
    public static ComponentName install(String title) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + title.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = title;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName cn = new ComponentName(info.packageName, info.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = title;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** A shortcut row of the app (titled as its package ends) on the desktop page, in cell (cellX + 4 * cellY). */
    public static void place(long id, ComponentName cn, int screen, int cell) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", cn.getPackageName().substring("com.example.".length()));
        v.put("intent", new Intent(Intent.ACTION_MAIN).setComponent(cn).toUri(0));
        v.put("container", -100);
        v.put("screen", screen);
        v.put("itemType", 1);
        v.put("cellX", cell % 4);
        v.put("cellY", cell / 4);
        v.put("spanX", 1);
        v.put("spanY", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.CONTENT_URI, v);
    }

    /** The add menu's row, opened from the desktop menu; what the launcher started. */
    public static Intent addMenuRow(Launcher launcher, int row) {
        ((GridView) launcher.findViewById(R.id.desktop_menu)).performItemClick(null, 0, 0);
        ((CustomDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, row, row);
        return shadowOf(launcher).getNextStartedActivity();
    }

    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    public static Launcher launcher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitFor(() -> !launcher.mWorkspaceLoading);
        return launcher;
    }

    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public static Cursor rows(String selection, String... args) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(LauncherSettings.CONTENT_URI, null, selection, args, null);
    }

    public static int count(String selection, String... args) {
        try (Cursor c = rows(selection, args)) {
            return c.getCount();
        }
    }
}
