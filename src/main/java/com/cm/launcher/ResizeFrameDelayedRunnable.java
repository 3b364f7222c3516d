/*
 * When run, fits a widget resize frame back around its widget, using the animated path of
 * updateFrame.
 */
package com.cm.launcher;

final class ResizeFrameDelayedRunnable implements Runnable {
	final AppWidgetResizeFrame frame;

	ResizeFrameDelayedRunnable(AppWidgetResizeFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		frame.updateFrame(true);
	}
}
