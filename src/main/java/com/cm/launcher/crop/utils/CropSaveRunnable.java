/*
 * Wraps a save job so that, however the job ends, the progress dialog is closed on the thread of
 * the given handler, which must be the thread that owns the dialog.
 */
package com.cm.launcher.crop.utils;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs the save job off the UI thread, then dismisses the progress dialog on the handler's thread.
 */
public final class CropSaveRunnable implements Runnable {
	private final Runnable job;
	private final ProgressDialog dialog;
	private final Handler handler;

	public CropSaveRunnable(MonitoredActivity activity, Runnable job, ProgressDialog dialog,
			Handler handler) {
		this.job = job;
		this.dialog = dialog;
		this.handler = handler;
	}

	public final void run() {
		try {
			job.run();
		} finally {
			// Inside finally, so the dialog is dismissed even when the job throws; the exception
			// still propagates after the dismiss is posted.
			handler.post(new Runnable() {
				public void run() {
					// The dialog may already have been closed by the time the post runs.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
