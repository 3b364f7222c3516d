/*
 * Rereads the wallpaper-scrolling preference into the workspace and applies it. When scrolling is
 * off, offset steps and offsets are zeroed and the wallpaper offset is recentered. When it is on,
 * isFirst is set, the wallpaper dimension is reset and a layout is requested.
 */
package com.cm.launcher;

import com.cm.launcher.preference.LauncherPrefs;

/**
 * Updates wallpaper offsets
 * 
 */
final class WallpaperOffsetUpdater implements Runnable {
    final Workspace workspace;

    WallpaperOffsetUpdater(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void run() {
        workspace.mScrollWallpaper = LauncherPrefs.isWallpaperScrolling(workspace.getContext());
        if (!workspace.mScrollWallpaper) {
            workspace.mWallpaperManager.setWallpaperOffsetSteps(0, 0);
            workspace.mWallpaperManager.setWallpaperOffsets(workspace.mWindowToken, 0, 0);
            workspace.centerWallpaperOffset();
        } else {
            workspace.isFirst = true;
            workspace.setWallpaperDimension();
            workspace.requestLayout();
        }
    }
}
