package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * A tap on a full-screen preview closes the screen.
 */
final class LocalFullScreenFirstImageListener implements View.OnClickListener {
	final LocalFullScreenInitTask task;

	LocalFullScreenFirstImageListener(LocalFullScreenInitTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.finish();
	}
}
