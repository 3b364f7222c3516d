/*
 * Public fields only, with no checks; readers must allow for null items and for a null bannerInfo,
 * which starts unset.
 */
package com.jalmelio.launcher.manager.beans;

import com.jalmelio.launcher.manager.callback.ListResult;

/**
 * One page of a theme list. items stays null when the page has no "items" (statusCode 403: the
 * service is stopped). nextPageUrl is null or empty on the last page.
 */
public class ThemePageData extends ListResult {
	public int statusCode;
	public ThemeList items;
	public String nextPageUrl;
	public boolean hasMore;
	public ThemeList bannerInfo;
}
