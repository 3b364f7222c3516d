/*
 * Routes clicks on the local theme detail screen by view id: back calls LocalDetail.release and
 * then finishes the activity, delete removes the current theme, wallpaper opens ThemeWallpaper for
 * it, and apply calls the activity's applyTheme. Every action reads the static
 * LocalDetail.currentTheme, so it has to be set before a click arrives, and ids not listed here do
 * nothing.
 */
package com.jalmelio.launcher.manager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cm.launcher.R;
import com.cm.launcher.LauncherApplication;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.cache.DefaultWallpaperSource;
import com.jalmelio.launcher.manager.util.PathConfig;

final class LocalDetailClickListener implements View.OnClickListener {
    final LocalDetail detail;

    LocalDetailClickListener(LocalDetail localDetail) {
        this.detail = localDetail;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.local_detail_back:
                LocalDetail.release(this.detail);
                this.detail.finish();
                return;
            case R.id.local_detail_delete:
                // A theme with the fixed package name checked here is refused with a toast;
                // nothing is deleted and no event is sent for it.
                if (LocalDetail.currentTheme.getThemePackageName().equals("com.jalmelio.launcher")) {
                    Toast.makeText(this.detail, this.detail.getString(R.string.theme_default_not_deletable), 2000).show();
                } else {
                    LauncherApplication.getGaTracker().send(MapBuilder.createEvent("ui_event", "click", "t_delete_localtheme", Long.valueOf(60L)).build());

                    this.detail.deleteTheme(this.detail, LocalDetail.currentTheme);
                }
                break;

            case R.id.local_detail_wallpaper:
                Intent intent = new Intent(this.detail, ThemeWallpaper.class);
                // ThemeWallpaper reads this drawable back when it is started with from "1" and the
                // .jpg at path is missing, so the preview appears without any file or download.
                DefaultWallpaperSource.getInstance().setValue(this.detail.previewImage.getDrawable());
                StringBuilder nameBuilder = new StringBuilder(String.valueOf(LocalDetail.currentTheme.getThemePackageName()));
                String str = LocalDetail.currentTheme.getThemeName();
                nameBuilder.append("@");
                nameBuilder.append(str);
                intent.putExtra("name", "onlinetheme_similar01");
                intent.putExtra("pack", LocalDetail.currentTheme.getThemePackageName());
                intent.putExtra("file", LocalDetail.currentTheme.getThemeFilePath());
                intent.putExtra("path", new StringBuilder(String.valueOf(PathConfig.wallpaperDir)).append(nameBuilder.toString()).append(".jpg").toString());
                intent.putExtra("from", "1");
                this.detail.startActivity(intent);
                break;
            case R.id.local_detail_apply:
                this.detail.applyTheme();
                break;
            default:
                break;
        }
    }
}
