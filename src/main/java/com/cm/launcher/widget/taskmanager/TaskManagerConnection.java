/*
 * Binding callback for the widget. On connect it replaces the widget's service with the bound
 * instance and registers a listener that forwards polled percents; disconnect does nothing.
 */
package com.cm.launcher.widget.taskmanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class TaskManagerConnection implements ServiceConnection {

	final TaskManager owner;

	TaskManagerConnection(TaskManager taskManager) {
		owner = taskManager;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			owner.service = ((TaskManagerBinder) service).getService();
		} catch (Exception e) {
		}

		// Runs even when the cast fails, so the listener goes on whichever service the owner then
		// holds.
		owner.service.setListener(new ServiceProgressListener(this));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
	}
}
