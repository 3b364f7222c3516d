/*
 * One callback, carrying the animator that finished and the direction it moved in, for views that
 * react after the move.
 */
package com.cm.launcher;

import android.animation.Animator;

/**
 * A view that the launcher moves between the workspace and the drawer; it is told when such a
 * transition ends (toWorkspace true when the workspace is shown again).
 */
interface AnimatedLayout {
	void onTransitionEnd(Animator animator, boolean toWorkspace);
}
