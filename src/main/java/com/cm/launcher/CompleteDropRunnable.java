/*
 * Finishes a deferred drop: completeDrop on the delete target first, then the controller's
 * deferred drag end, which removes the drag image.
 */
package com.cm.launcher;

/**
 * Ends a drop on the delete bar once its animation has finished.
 */
final class CompleteDropRunnable implements Runnable {
	final DeleteDropTarget target;
	private final DragObject d;

	CompleteDropRunnable(DeleteDropTarget target, DragObject d) {
		this.target = target;
		this.d = d;
	}

	@Override
	public final void run() {
		target.completeDrop(d);
		target.dragController.onDeferredEndDrag();
	}
}
