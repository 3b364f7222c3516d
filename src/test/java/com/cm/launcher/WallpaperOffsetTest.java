/*
 * Checks that the launcher's start sets the wallpaper offset to match the desktop page shown. A
 * shadow of WallpaperManager records the horizontal offset it is given, and the test starts on
 * page 1 and reads that value back.
 */
package com.cm.launcher;

import static com.cm.launcher.Fixture.launcher;
import static org.junit.Assert.assertEquals;

import android.app.WallpaperManager;
import android.os.IBinder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/** The wallpaper following the desktop pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = WallpaperOffsetTest.Offsets.class)
public class WallpaperOffsetTest {
	/** Keeps the last horizontal offset the launcher gave the wallpaper. */
	@Implements(WallpaperManager.class)
	public static class Offsets extends ShadowWallpaperManager {
		/**
		 * Stays -1 until the launcher sets an offset; volatile since the write may come from
		 * another thread.
		 */
		static volatile float x = -1;

		@Implementation
		protected void setWallpaperOffsets(IBinder windowToken, float xOffset, float yOffset) {
			x = xOffset;
		}
	}

	@Test
	public void theStartSetsTheOffsetOfThePageShown() throws Exception {
		// Set before the start so the launcher opens on page 1.
		Launcher.sScreen = 1;
		launcher();
		// Page 1 must give an x offset of exactly 0.25.
		assertEquals(0.25f, Offsets.x, 0);
	}
}
