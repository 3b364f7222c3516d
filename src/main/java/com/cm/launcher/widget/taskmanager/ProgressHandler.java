/*
 * Handles memory-usage messages on the handler's thread: the percent in msg.arg1 picks which bar
 * is visible, then all three bars take that percent.
 */
package com.cm.launcher.widget.taskmanager;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {

	final TaskManager owner;

	ProgressHandler(TaskManager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		owner.updateProgressBars(msg.arg1);
		owner.lowBar.setProgress(msg.arg1);
		owner.midBar.setProgress(msg.arg1);
		owner.highBar.setProgress(msg.arg1);
		super.handleMessage(msg);
	}
}
