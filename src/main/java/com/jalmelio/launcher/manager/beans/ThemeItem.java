/*
 * Public fields with no logic; readers must allow for a null info.
 */
package com.jalmelio.launcher.manager.beans;

import com.cm.launcher.bean.ThemeItemInfo;

/**
 * One banner: title is the banner image URL, info the theme it shows (may be null).
 */
public class ThemeItem {
	public String title;
	public ThemeItemInfo info;
}
