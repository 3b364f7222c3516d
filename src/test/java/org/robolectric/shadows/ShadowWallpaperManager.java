package org.robolectric.shadows;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Takes the place of Robolectric 4.18.1's own shadow, which names an SDK 36 class and so breaks
 * every WallpaperManager call on SDK 35; the framework's WallpaperManager runs unshadowed but for
 * setBitmap, which keeps the bitmap for the tests.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    /** The bitmap last set with setBitmap(Bitmap). */
    public static Bitmap bitmap;

    @Implementation
    protected void setBitmap(Bitmap set) {
        bitmap = set;
    }

    @Resetter
    public static void reset() {
        bitmap = null;
    }
}
