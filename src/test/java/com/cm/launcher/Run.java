package com.cm.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: runs an Activity (the home screen unless an argument names another) in Robolectric and
 * saves its window, over the built-in wallpaper, as a PNG. The host stands for a device with a few
 * apps installed, two of them placed on the desktop and one in the hotseat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class Run {
    public static void main(String[] a) {
        if (a.length > 0 && !a[0].isEmpty()) System.setProperty("run.activity", a[0]);
        Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("run.activity", "com.cm.launcher.Launcher");
        String[] apps = {"Mail", "Camera", "Music", "Maps", "Notes", "Clock"};
        for (int i = 0; i < apps.length; i++) {
            install(apps[i]);
            if (i < 3) {
                place(i + 1, apps[i], i < 2 ? -100 : -200, i < 2 ? i : 1);
            }
        }
        Activity act = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View v = act.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable wallpaper = act.getDrawable(R.drawable.default_wallpaper);
        wallpaper.setBounds(0, 0, 480, 800);
        wallpaper.draw(canvas);
        v.draw(canvas);
        File out = new File("target/screens/" + act.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved " + out);
    }

    private static void install(String title) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + title.toLowerCase();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = title;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName cn = new ComponentName(info.packageName, info.packageName + ".Main");
        Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = title;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private static void place(long id, String title, int container, int cellX) {
        String pkg = "com.example." + title.toLowerCase();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(pkg, pkg + ".Main"));
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("intent", intent.toUri(0));
        v.put("container", container);
        v.put("screen", container == -100 ? 2 : 0);
        v.put("itemType", 1);
        v.put("cellX", cellX);
        v.put("spanX", 1);
        v.put("spanY", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(LauncherSettings.CONTENT_URI, v);
    }
}
