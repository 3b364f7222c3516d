/*
 * Drawer comparator chosen from the stored sort-order preference, comparing either by collated
 * title alone or by install time first.
 */
package com.cm.launcher;

import android.content.Context;

import java.util.Comparator;

/**
 * Order of the drawer, kept by LauncherPreferences ("name" or "installfirst").
 */
public enum SortMode implements Comparator<ItemInfo> {
	Name("name"), InstallTime("installfirst");

	final String key;

	SortMode(String key) {
		this.key = key;
	}

	public static SortMode of(Context context) {
		// Any stored value other than installfirst, including none, selects Name.
		return InstallTime.key.equals(LauncherPreferences.getSortOrder(context)) ? InstallTime : Name;
	}

	/**
	 * By title; or latest installed first, then by title. Drawer folders count as installed at 0.
	 */
	@Override
	public int compare(ItemInfo a, ItemInfo b) {
		if (this == InstallTime) {
			// Arguments are swapped for descending order. Example: install times 200 and 100 give
			// Long.compare(100, 200) = -1, so the newer app sorts first; folders, counted as 0,
			// follow all apps.
			int result = Long.compare(installTime(b), installTime(a));
			if (result != 0) {
				return result;
			}
		}
		return LauncherModel.sCollator.compare(title(a), title(b));
	}

	static String title(ItemInfo item) {
		// Items must be AppInfo or CustomItemInfo, since anything else is cast to the latter; a
		// null title sorts as empty.
		CharSequence title = item instanceof AppInfo ? ((AppInfo) item).title : ((CustomItemInfo) item).title;
		return title == null ? "" : title.toString();
	}

	private static long installTime(ItemInfo item) {
		return item instanceof AppInfo ? ((AppInfo) item).firstInstallTime : 0;
	}
}
