/*
 * One process-wide instance, created eagerly. Each slot holds one object until the next set
 * replaces it, so an object must be set just before the screen that reads it starts. App pages
 * differ: each list URL keeps its own page for the life of the process.
 */
package com.jalmelio.launcher.manager.cache;

import com.jalmelio.launcher.manager.beans.T_AppPageListPageInfo;
import com.jalmelio.launcher.manager.beans.ThemeList;

import java.util.HashMap;

/**
 * Objects handed from one theme screen to the next: the first and second slot (the theme item
 * for the detail screen, or the two preview drawables), the local wallpaper drawable (value), the
 * digest categories and the app pages per list URL.
 */
public final class DefaultWallpaperSource {
	private static DefaultWallpaperSource instance = new DefaultWallpaperSource();
	private Object first;
	private Object second;
	private Object value;
	private ThemeList themeList;
	private HashMap<String, T_AppPageListPageInfo> appPages = new HashMap<String, T_AppPageListPageInfo>();

	public static DefaultWallpaperSource getInstance() {
		return instance;
	}

	public Object getFirst() {
		return first;
	}

	public void setFirst(Object first) {
		this.first = first;
	}

	public Object getSecond() {
		return second;
	}

	public void setSecond(Object second) {
		this.second = second;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public ThemeList getThemeList() {
		return themeList;
	}

	public void setThemeList(ThemeList themeList) {
		this.themeList = themeList;
	}

	/** The page kept for this URL, made empty on first use. */
	public T_AppPageListPageInfo getAppPageInfo(String url) {
		T_AppPageListPageInfo info = appPages.get(url);
		// The first request for a URL stores an empty page, so a later call with the same URL
		// returns that same object.
		if (info == null) {
			info = new T_AppPageListPageInfo();
			appPages.put(url, info);
		}
		return info;
	}
}
