package com.cm.launcher;

import android.graphics.Rect;

/**
 * A view that dragged items can be dropped on; the drag controller calls it while an item is
 * dragged over it.
 */
interface DraggableView {
	boolean isDropEnabled();

	boolean acceptDrop(DragObject d);

	void onDrop(DragObject d);

	void onDragEnter(DragObject d);

	void onDragOver(DragObject d);

	void onDragExit(DragObject d);

	/** The area that takes drops, in the parent's coordinates (as View.getHitRect). */
	void getHitRect(Rect outRect);
}
