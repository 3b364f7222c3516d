package com.jalmelio.launcher.manager.activity;

import android.support.v4.view.Z;

/**
 * Keeps imagePosition on the page shown.
 */
final class LocalFullScreenPageListener implements Z {
	final LocalFullScreenInitTask task;

	LocalFullScreenPageListener(LocalFullScreenInitTask task) {
		this.task = task;
	}

	@Override
	public void a(int position) {
		task.activity.imagePosition = position;
	}

	@Override
	public void a(int position, float offset) {
	}

	@Override
	public void b(int state) {
	}
}
