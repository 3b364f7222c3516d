/*
 * Runs an Activity and renders a screenshot of it from the command line. main stores the optional
 * Activity name in the "run.activity" system property and runs the start test through JUnit,
 * exiting with 0 only if it passed. start installs six apps, places the first three through
 * favorites rows, builds the Activity, lets it settle and lays out its window. It then draws the
 * default wallpaper and the window onto a 480 by 800 bitmap and writes it to target/screens under
 * the Activity's simple class name.
 */
package com.cm.launcher;

import android.app.Activity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        // An empty first argument is ignored, so the default Activity is used.
        if (a.length > 0 && !a[0].isEmpty()) System.setProperty("run.activity", a[0]);
        Result r = JUnitCore.runClasses(Run.class);
        // Each failure's stack trace is printed, since JUnitCore reports failures only in its
        // Result.
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The property is read inside the test, so it holds the name main passed in.
        String name = System.getProperty("run.activity", "com.cm.launcher.Launcher");
        String[] apps = {"Mail", "Camera", "Music", "Maps", "Notes", "Clock"};
        for (int i = 0; i < apps.length; i++) {
            Fixture.install(apps[i]);
            if (i < 3) {
                // Mail and Camera go on the desktop (-100) on screen 2 with next values 0 and 1;
                // Music goes in the hotseat (-200) on screen 0 with 1. Ids run 1 to 3.
                Fixture.row(i + 1, 1, i < 2 ? -100 : -200, i < 2 ? 2 : 0, i < 2 ? i : 1, 0, apps[i]);
            }
        }
        // The name must be a class that extends Activity; any other class makes asSubclass throw a
        // ClassCastException.
        Activity act = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
        Fixture.settle(200);
        View v = act.getWindow().getDecorView();
        Fixture.layout(v);
        // Same size as the 480 by 800 screen the qualifiers set.
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable wallpaper = act.getDrawable(R.drawable.default_wallpaper);
        wallpaper.setBounds(0, 0, 480, 800);
        // The wallpaper is drawn first, so the window's see-through parts show it.
        wallpaper.draw(canvas);
        v.draw(canvas);
        File out = new File("target/screens/" + act.getClass().getSimpleName() + ".png");
        // Creates target/screens if it is missing, so the stream can open.
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved " + out);
    }
}
