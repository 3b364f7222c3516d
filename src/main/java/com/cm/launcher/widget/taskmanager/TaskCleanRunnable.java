package com.cm.launcher.widget.taskmanager;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import com.cm.launcher.main.ui.LauncherUtils;

final class TaskCleanRunnable implements Runnable {

	final TaskManager owner;

	TaskCleanRunnable(TaskManager owner) {
		this.owner = owner;
	}

	public final void run() {
		// Order matters: pause poll updates, kill, animate, show the toast, then resume poll
		// updates.
		owner.running = false;
		owner.killTasks();
		// Toasts need a Looper on this worker thread. The loop() at the end serves the toast and
		// quits once a short toast (2 s) is gone, so this thread ends after the clean.
		Looper.prepare();
		owner.animateProgress();
		// releasedMb comes from animateProgress's measurement compared with the one taken in
		// killTasks.
		if (TaskManagerService.releasedMb > 0) {
			LauncherUtils.showShortToast(owner.getContext(), 
					owner.launcher.getResources().getString(R.string.taskmanager_release_mem)
					+ TaskManagerService.releasedMb
					+ owner.launcher.getResources().getString(R.string.taskmanager_release_mem_suff),
					Toast.LENGTH_SHORT);
		} else {
			LauncherUtils.showToast(owner.getContext(), R.string.taskmanager_clear_completed, Toast.LENGTH_SHORT);
		}
		Launcher.isClear = true;
		owner.running = true;
		new Handler().postDelayed(() -> Looper.myLooper().quit(), 5000);
		Looper.loop();
	}
}
