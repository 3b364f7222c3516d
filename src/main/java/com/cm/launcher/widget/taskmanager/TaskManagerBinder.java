/*
 * Local binder that hands the TaskManagerService instance to a client in the same process.
 */
package com.cm.launcher.widget.taskmanager;

import android.os.Binder;

public final class TaskManagerBinder extends Binder {
	final TaskManagerService service;

	public TaskManagerBinder(TaskManagerService service) {
		this.service = service;
	}

	public final TaskManagerService getService() {
		return service;
	}
}
