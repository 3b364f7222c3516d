/*
 * Base drop target for the bar over the desktop. The drag controller lists it and calls
 * onDragStart and onDragEnd around every drag. As it stands it is drop-enabled but refuses every
 * drop, and its enter, over and exit hooks do nothing.
 */
package com.cm.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A labelled drop target of the bar over the desktop; the drag controller tells it when a drag
 * starts and ends.
 */
class ButtonDropTarget extends TextView implements DraggableView {
	final Launcher launcher;
	/** Set by the Launcher. */
	DragController dragController;
	/** Set while a drag this target shows for runs. */
	boolean dragging;
	final ImageView iconView;

	public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The context must be the Launcher.
		launcher = (Launcher) context;
		iconView = new ImageView(context);
	}

	public void onDragStart(DragSource source, Object info, int dragAction) {
	}

	/** The bar this target showed for the drag hides again, its hover background too. */
	public void onDragEnd() {
		// Only when dragging is true is the parent bar hidden and the grandparent's background
		// cleared; otherwise the end of a drag changes nothing here.
		if (dragging) {
			((View) getParent()).setVisibility(View.GONE);
			((View) getParent().getParent()).setBackground(null);
		}
	}

	@Override
	public boolean isDropEnabled() {
		return true;
	}

	@Override
	public boolean acceptDrop(DragObject d) {
		// Because isDropEnabled is true, DragController can still pick this as the target, call
		// onDragExit, see false here and report the drop to its source as not accepted.
		return false;
	}

	@Override
	public void onDrop(DragObject d) {
	}

	@Override
	public void onDragEnter(DragObject d) {
	}

	@Override
	public void onDragOver(DragObject d) {
	}

	@Override
	public void onDragExit(DragObject d) {
	}
}
