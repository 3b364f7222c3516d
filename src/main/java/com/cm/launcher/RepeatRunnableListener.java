/*
 * Animator listener that runs the given action on every repeat of the animation, but not at its
 * start or end. The list view reference is only stored.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener with Runnable as a repeat action
 * 
 */
final class RepeatRunnableListener extends AnimatorListenerAdapter {
    private final Runnable repeatAction;
    final AllAppsListView view;

    RepeatRunnableListener(AllAppsListView view, Runnable r) {
        super();
        this.view = view;
        repeatAction = r;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        repeatAction.run();
    }
}
