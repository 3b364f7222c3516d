/*
 * Lists this device's themes. readThemes builds the list with the default entry first, then each
 * .mx file that ThemeFileLoader can read. The list and adapter are static, so LocalDetail can
 * change them after a deletion. show resets paging and hands the adapter the first 30 items.
 */
package com.jalmelio.launcher.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.cm.launcher.R;
import com.jalmelio.launcher.manager.model.T_LocalThemeItem;
import com.jalmelio.launcher.manager.util.PathConfig;
import com.jalmelio.launcher.manager.util.ThemeFileLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The themes on this device: the default theme, then each theme file in the theme folder; shown
 * 30 more at a time as the list is scrolled to its end.
 */
public class Local extends Activity {
	/** Package name of the built-in default theme. */
	static final String DEFAULT_PACKAGE = "com.jalmelio.launcher";
	/**
	 * This is the whole list read from disk. The adapter may hold only the first part of it.
	 */
	static List<T_LocalThemeItem> themeList;
	/**
	 * The adapter is replaced on each onCreate.
	 */
	static LocalThemeAdapter listAdapter;
	int fromWhere = 0;
	/** Pages of 30 shown so far. */
	int pageIndex = 1;
	/**
	 * LocalListScrollLoader reads this flag, and setLoadMoreEnabled changes it.
	 */
	boolean loadMoreEnabled = true;
	private ListView listView;
	/** Reads the themes in the background, then shows them. */
	Runnable loadTask = new LocalLoadTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_local);
		listView = (ListView) findViewById(R.id.listview);
		listAdapter = new LocalThemeAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new LocalListScrollLoader(this));
		listView.setOnItemClickListener(listAdapter);
		// Posting delays the first read until after onCreate returns.
		new Handler().post(new LocalInitTask(this));
	}

	static List<T_LocalThemeItem> readThemes(Context context) {
		List<T_LocalThemeItem> items = new ArrayList<T_LocalThemeItem>();
		items.add(new T_LocalThemeItem(context.getString(R.string.t_default_theme), DEFAULT_PACKAGE, null));
		// listFiles returns null if the folder is missing or unreadable. The loop guard then just
		// leaves the default entry.
		File[] files = new File(PathConfig.themeDir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Only files ending in .mx are read. Files that ThemeFileLoader cannot read (null) are
			// skipped.
			if (files[i].getName().endsWith(".mx")) {
				T_LocalThemeItem item = ThemeFileLoader.loadTheme(context, files[i].getPath());
				if (item != null) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/** Reads the themes now and shows the first 30. */
	static void loadThemes(Local local) {
		local.show(readThemes(local));
	}

	void show(List<T_LocalThemeItem> items) {
		themeList = items;
		pageIndex = 1;
		// For example, 45 themes show the first 30 and 5 themes show 5. The subList is a view
		// backed by themeList.
		listAdapter.setItems(items.subList(0, Math.min(30, items.size())));
	}

	static void setLoadMoreEnabled(Local local, boolean enabled) {
		local.loadMoreEnabled = enabled;
	}
}
