/*
 * Copies each animation frame's value into the workspace background alpha. The animator must
 * produce Float values, or the cast throws a ClassCastException.
 */
package com.cm.launcher;

import android.animation.ValueAnimator;

/**
 * Sets alpha listener for background in Workspace
 * 
 */
final class BackgroundAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    final Workspace workspace;

    BackgroundAlphaListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Float bgAlpha = ((Float) animation.getAnimatedValue()).floatValue();
        workspace.setBackgroundAlpha(bgAlpha);
    }
}
