package org.robolectric.shadows;

import android.app.WallpaperManager;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Takes the place of Robolectric 4.18.1's own shadow, which names an SDK 36 class and so breaks
 * every WallpaperManager call on SDK 35; the framework's WallpaperManager runs unshadowed.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    @Resetter
    public static void reset() {
    }
}
