package com.cm.launcher;

import android.view.View;

/**
 * An item being dragged.
 */
public class DragObject {
	/** The dragged item, an ItemInfo. */
	public Object dragInfo;
	public DragSource dragSource;
	/** The view that follows the finger. */
	public View dragView;
	/** Set once the drop has been handled. */
	public boolean dragComplete;
	/** The centre of the drag view, in the drag layer's coordinates. */
	public int x;
	public int y;
}
