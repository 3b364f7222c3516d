/*
 * Background thread that logs the workspace's wallpaper size and the current time. Then, unless
 * orientation was portrait, it suggests that size to the wallpaper manager.
 */
package com.cm.launcher;

import com.cm.launcher.main.ui.Logger;

/**
 * Suggests the desired wallpaper dimensions when not in portrait.
 * 
 */
final class WallpaperDimensionThread extends Thread {
    final Workspace workspace;
    final boolean isPortrait;

    WallpaperDimensionThread(Workspace workspace, String name) {
        super(name);
        this.workspace = workspace;
        // Orientation is read on the creating thread at construction, so run uses the value from
        // that moment, not from when the thread starts.
        this.isPortrait = workspace.getPortrait(workspace.getContext());
    }

    @Override
    public void run() {
        Logger.log("etest", "wallpaper w = " + workspace.mWallpaperWidth + " h = " + workspace.mWallpaperHeight);
        Logger.log("etest", "current time = " + System.currentTimeMillis());
        // Also skipped when the workspace has no wallpaper manager.
        if (!this.isPortrait && workspace.mWallpaperManager != null) {
            workspace.mWallpaperManager.suggestDesiredDimensions(workspace.mWallpaperWidth, workspace.mWallpaperHeight);
        }
    }
}
