/*
 * Record of a theme on disk whose name, package and file path are fixed in the constructor and
 * only read back; T_DownloadUnit gets one from ThemeFileLoader after each finished download.
 */
package com.jalmelio.launcher.manager.model;

/**
 * A theme on this device: its name, package and theme file (.mx).
 */
public class T_LocalThemeItem {
	private String themeName;
	private String themePackageName;
	private String themeFilePath;

	public T_LocalThemeItem(String name, String packageName, String filePath) {
		this.themeName = name;
		this.themePackageName = packageName;
		this.themeFilePath = filePath;
	}

	public String getThemeName() {
		return themeName;
	}

	public String getThemePackageName() {
		return themePackageName;
	}

	public String getThemeFilePath() {
		return themeFilePath;
	}
}
