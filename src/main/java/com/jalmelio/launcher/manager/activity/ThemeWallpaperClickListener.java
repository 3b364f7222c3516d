/*
 * Handles the button on a ThemeWallpaper screen and branches on fromSource. Source "1" applies the
 * wallpaper at the intent's "path" if that file exists, and otherwise calls setWallpaper with the
 * "pack" and "file" extras. Source "2" applies an existing file, or else loads a theme archive
 * from the theme directory and applies it. Any other source applies wallpaperFile under the
 * set-as-wallpaper tag, or starts a download under the download tag once storage and network are
 * ready. Every click first sends one analytics event.
 */
package com.jalmelio.launcher.manager.activity;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.cm.launcher.LauncherApplication;
import com.cm.launcher.R;
import com.google.analytics.tracking.android.MapBuilder;
import com.jalmelio.launcher.manager.util.ResourceManager;
import com.jalmelio.launcher.manager.util.ThemeFileLoader;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.util.ThemeHelper;

import java.io.File;

final class ThemeWallpaperClickListener implements View.OnClickListener {
	final ThemeWallpaper wallpaper;
	/**
	 * Assigned only on the source "2" fallback path, just before the loaded theme is applied.
	 */
	private T_LocalThemeItem selectedTheme;

	ThemeWallpaperClickListener(ThemeWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public void onClick(View v) {
		LauncherApplication.getGaTracker()
				.send(MapBuilder.createEvent("ui_event", "click",
						"t_download_apply_theme",
						Long.valueOf(66L)).build());
		if (wallpaper.fromSource != null && wallpaper.fromSource.equals("1")) {
			// A null "path" extra would make the File constructor throw NullPointerException.
			wallpaper.wallpaperFile = new File(
					wallpaper.launchIntent.getStringExtra("path"));
			if (wallpaper.wallpaperFile != null
					&& wallpaper.wallpaperFile.exists()) {
				ThemeHelper.applyWallpaper(wallpaper, wallpaper.launchIntent.getStringExtra("path"), 0);
				LauncherApplication.getGaTracker()
						.send(MapBuilder.createEvent("ui_event", "click",
										"theme_home_apply_wallpaper",
										Long.valueOf(126L)).build());
			} else {
				String str = wallpaper.launchIntent.getStringExtra("file");
				wallpaper.setWallpaper(wallpaper.launchIntent.getStringExtra("pack"), str);
			}
		} else if (wallpaper.fromSource != null
				&& wallpaper.fromSource.equals("2")) {
			wallpaper.wallpaperFile = new File(
					wallpaper.launchIntent.getStringExtra("path"));
			if (wallpaper.wallpaperFile != null
					&& wallpaper.wallpaperFile.exists()) {
				ThemeHelper.applyWallpaper(wallpaper, wallpaper.launchIntent.getStringExtra("path"), 0);
			} else {
				// The archive name is themeDir + name + id + ".mx"; for example, name "a" and id
				// "7" give themeDir + "a7.mx". The path that moveToThemeDir returns is the one
				// actually loaded.
				String themeFile = PathConfig.themeDir
						+ wallpaper.launchIntent.getStringExtra("name")
						+ wallpaper.launchIntent.getStringExtra("id") + ".mx";
				String themePath = ThemeWallpaper.moveToThemeDir(wallpaper, themeFile);
				// A load or apply failure is told in a toast, and the analytics event below is then
				// not sent.
				try {
					selectedTheme = ThemeFileLoader
							.loadTheme(wallpaper, themePath);
					ThemeHelper.applyTheme(wallpaper,
							selectedTheme);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(wallpaper, R.string.theme_apply_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				LauncherApplication.getGaTracker()
						.send(MapBuilder.createEvent("ui_event", "click",
										"theme_home_apply_wallpaper",
										Long.valueOf(126L)).build());
			}
		} else if ((wallpaper.wallpaperFile.exists())
				&& (wallpaper.actionButton.getTag().equals("设为壁纸"))) {
			LauncherApplication.getGaTracker()
					.send(MapBuilder.createEvent(
							"ui_event", "click", "theme_skim_apply_wallpaper",
							Long.valueOf(125L)).build());
			ThemeHelper.applyWallpaper(wallpaper,
					wallpaper.launchIntent.getStringExtra("path"), 0);
		} else {
			// Any tag other than the download tag does nothing.
			if (wallpaper.actionButton.getTag().equals("下载")) {
				// 检查SD卡是否存在
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(
							wallpaper,
							wallpaper.getString(R.string.t_no_sdcard),
							2000).show();
				} else {

					// 检查网络是否可用
					if (!ThemeHelper.isNetworkAvailable(wallpaper)) {
						String str = wallpaper
								.getString(R.string.t_no_network);
						ThemeHelper.showToast(str);
					} else {
						// The download directory is created before the download thread starts.
						ResourceManager.makeDirs(PathConfig.downloadPath);
						try {
							// As a daemon, the thread does not hold the VM open. If creating or
							// starting it throws, message 5 goes to the screen's handler instead.
							Thread localThread = new WallpaperDownloadThread(
									this);
							localThread.setDaemon(true);
							localThread.start();
						} catch (Exception e) {
							wallpaper.handler.sendEmptyMessage(5);
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
