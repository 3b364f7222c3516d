/*
 * Shows one local theme found by its package name in Local.themeList, with a preview and four
 * buttons that share one click listener. currentTheme is static and holds the last theme shown.
 * Deleting removes the file, updates Local's list and adapter, and closes the screen.
 * Local.themeList must already be filled when showTheme runs.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cm.launcher.R;
import com.jalmelio.Imageloader.ImageLoader;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.ThemeFileLoader;
import com.jalmelio.launcher.manager.util.ThemeHelper;

import java.io.File;

/**
 * One local theme (by the "packagename" extra): its wallpaper as preview, and apply, delete and
 * wallpaper buttons.
 */
public class LocalDetail extends Activity {
	/**
	 * This is set only by showTheme, and applyTheme reads it.
	 */
	static T_LocalThemeItem currentTheme;
	ImageLoader imageLoader;
	String themePackageName;
	View contentView;
	View loadingView;
	ImageView previewImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_local_detail);
		contentView = findViewById(R.id.container);
		loadingView = findViewById(R.id.progressBar1);
		previewImage = (ImageView) findViewById(R.id.image);
		// Posting runs showTheme after onCreate, so the layout is already in place.
		new Handler().post(new LocalDetailInitTask(this));
	}

	/** Finds the theme in the local list and shows it. */
	static void showTheme(LocalDetail detail) {
		// The first match by package name wins, and the loop stops there.
		for (T_LocalThemeItem item : Local.themeList) {
			if (item.getThemePackageName().equals(detail.themePackageName)) {
				currentTheme = item;
				break;
			}
		}
		((TextView) detail.findViewById(R.id.title)).setText(currentTheme.getThemeName());
		// A null wallpaper falls back to the built-in default image.
		Bitmap preview = ThemeFileLoader.wallpaperOf(detail, currentTheme);
		if (preview != null) {
			detail.previewImage.setImageBitmap(preview);
		} else {
			detail.previewImage.setImageResource(R.drawable.default_wallpaper);
		}
		View.OnClickListener listener = new LocalDetailClickListener(detail);
		int[] ids = { R.id.local_detail_back, R.id.local_detail_delete, R.id.local_detail_wallpaper, R.id.local_detail_apply };
		// One listener serves back, delete, wallpaper and apply, and it tells them apart by view
		// id.
		for (int id : ids) {
			detail.findViewById(id).setOnClickListener(listener);
		}
	}

	static void release(LocalDetail detail) {
		detail.imageLoader.closeCache();
	}

	void applyTheme() {
		ThemeHelper.applyTheme(this, currentTheme);
		ThemeHelper.showToast(getString(R.string.theme_apply_success));
	}

	/** Deletes the theme file and takes the theme off the local list. */
	void deleteTheme(LocalDetail detail, T_LocalThemeItem theme) {
		// The file is deleted first. File.delete reports failure only through its return value,
		// and the list entry is removed either way.
		new File(theme.getThemeFilePath()).delete();
		Local.themeList.remove(theme);
		if (Local.listAdapter != null) {
			// The visible list resets to its first 30 entries, even if more pages had been shown.
			Local.listAdapter.setItems(Local.themeList.subList(0, Math.min(30, Local.themeList.size())));
		}
		detail.finish();
	}
}
