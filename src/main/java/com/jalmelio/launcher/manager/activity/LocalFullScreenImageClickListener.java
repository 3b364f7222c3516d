/*
 * Finishes the full-screen activity held by the init task.
 */
package com.jalmelio.launcher.manager.activity;

import android.view.View;

/**
 * A tap on a full-screen preview closes the screen.
 */
final class LocalFullScreenImageClickListener implements View.OnClickListener {
	final LocalFullScreenInitTask task;

	LocalFullScreenImageClickListener(LocalFullScreenInitTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		task.activity.finish();
	}
}
