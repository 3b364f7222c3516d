/*
 * Forwards service polls to the widget's handler: each percent is stored in the shared static
 * currentProgress and sent as arg1 of a handler message.
 */
package com.cm.launcher.widget.taskmanager;

final class ServiceProgressListener implements ProgressListener {

	final TaskManagerConnection connection;

	ServiceProgressListener(TaskManagerConnection connection) {
		this.connection = connection;
	}

	@Override
	public final void onProgress(int progress) {

		// running is cleared while a clean runs, so polls are dropped and do not interleave with
		// the clean's own progress animation.
		if (connection.owner.running) {
			TaskManager.currentProgress = progress;
			connection.owner.message = connection.owner.handler.obtainMessage();
			connection.owner.message.arg1 = TaskManager.currentProgress;
			// Send off the progress
			connection.owner.handler.sendMessage(connection.owner.message);
		}

	}
}
