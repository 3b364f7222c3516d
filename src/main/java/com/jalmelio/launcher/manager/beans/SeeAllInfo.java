/*
 * Public fields filled elsewhere; items starts as an empty ThemeList rather than null.
 */
package com.jalmelio.launcher.manager.beans;

/**
 * One digest section or category: its title, the list URL behind "see all", and the themes shown
 * in the digest.
 */
public class SeeAllInfo {
	public String title;
	public String dataUrl;
	public ThemeList items = new ThemeList();
}
