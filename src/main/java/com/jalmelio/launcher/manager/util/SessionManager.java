/*
 * Keeps one process-wide registry of open screens, keyed by name, which ThemeSettings.handleBack
 * empties through finishAll.
 */
package com.jalmelio.launcher.manager.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * The open theme manager screens by name, so that leaving the store closes them all.
 */
public final class SessionManager {
	private static SessionManager instance = new SessionManager();
	/**
	 * A second addActivity with the same name replaces the earlier screen, and finishAll then no
	 * longer reaches that earlier one.
	 */
	private HashMap<String, Activity> activities = new HashMap<String, Activity>();

	public static SessionManager getInstance() {
		return instance;
	}

	public void addActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public void finishAll() {
		for (Activity activity : activities.values())
			activity.finish();
		activities.clear();
	}
}
