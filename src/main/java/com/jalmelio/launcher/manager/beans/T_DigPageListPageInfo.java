/*
 * Both lists start empty and have no setters, so they are filled only through the lists that the
 * getters return.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.callback.ListResult;

/**
 * The digest page: banners (ThemeItem) and sections (SeeAllInfo).
 */
public class T_DigPageListPageInfo extends ListResult {
	private ThemeList banners = new ThemeList();
	private ThemeList sections = new ThemeList();

	public ThemeList getBanners() {
		return banners;
	}

	public ThemeList getSections() {
		return sections;
	}
}
