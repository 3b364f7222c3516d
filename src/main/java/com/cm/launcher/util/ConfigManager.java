/*
 * Eager singleton created at class load; context stays null until init runs, and a later init
 * replaces it.
 */
package com.cm.launcher.util;

import android.content.Context;

/**
 * Holds the application context, set once by LauncherApplication.onCreate.
 */
public final class ConfigManager {
	private static final ConfigManager instance = new ConfigManager();

	Context context;

	public static ConfigManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}
}
