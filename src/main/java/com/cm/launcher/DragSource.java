package com.cm.launcher;

import android.view.View;

/**
 * A view that items are dragged from (the workspace, a folder, the drawer).
 */
public interface DragSource {
	/** After a drop on target (null: none); success says whether the target took the item. */
	default void onDropCompleted(View target, DragObject d, boolean success) {
	}
}
