/*
 * Holds one list of items behind a getter and setter; items stays null until setItems runs,
 * including in the empty pages that DefaultWallpaperSource creates.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.callback.ListResult;

/**
 * A page of recommended apps, kept per list URL in DefaultWallpaperSource.
 */
public class T_AppPageListPageInfo extends ListResult {
	public ThemeList items;

	public ThemeList getItems() {
		return items;
	}

	public void setItems(ThemeList items) {
		this.items = items;
	}
}
