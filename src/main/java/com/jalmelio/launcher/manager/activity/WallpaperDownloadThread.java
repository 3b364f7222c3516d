/*
 * Downloads a wallpaper for ThemeWallpaper in the background: it sends message 3 to the screen's
 * handler, fetches the resolved "url" extra plus "/down?inline=false", and writes the bytes to the
 * "path" file that ThemeWallpaper's onCreate checks.
 */
package com.jalmelio.launcher.manager.activity;

import com.cm.launcher.LauncherApplication;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.util.ThemeHelper;

import java.io.File;
import java.io.FileOutputStream;

final class WallpaperDownloadThread extends Thread {
    final ThemeWallpaperClickListener owner;

    WallpaperDownloadThread(ThemeWallpaperClickListener listener) {
        super();
        this.owner = listener;
    }

    public final void run() {
        LauncherApplication.getGaTracker().send(MapBuilder.createEvent(
                "ui_event",
                "click",
                "theme_skim_download_wallpaper",
                Long.valueOf(124L)).build());
        this.owner.wallpaper.handler.sendEmptyMessage(3);
        try {
            byte[] wallpaperBytes = this.owner.wallpaper.downloadBytes(ThemeHelper.resolveUrl(this.owner.wallpaper.launchIntent.getStringExtra("url"), this.owner.wallpaper) + "/down?inline=false");
            FileOutputStream fileOutputStream = new FileOutputStream(new File(this.owner.wallpaper.launchIntent.getStringExtra("path")));
            try {
                fileOutputStream.write(wallpaperBytes);
            } finally {
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch(OutOfMemoryError error) {

        }
        // No Runnable was given to the constructor, so Thread.run does nothing here.
        super.run();
    }
}
