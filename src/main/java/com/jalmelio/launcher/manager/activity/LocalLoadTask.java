/*
 * Reads the themes on the thread that runs this task, then hands the list to Local.show on the UI
 * thread.
 */
package com.jalmelio.launcher.manager.activity;

import com.jalmelio.launcher.manager.model.T_LocalThemeItem;

import java.util.List;

/**
 * Reads the local themes off the main thread and shows them on it.
 */
final class LocalLoadTask implements Runnable {
	final Local activity;

	LocalLoadTask(Local activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final List<T_LocalThemeItem> items = Local.readThemes(activity);
		// The adapter must be changed on the UI thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.show(items);
			}
		});
	}
}
