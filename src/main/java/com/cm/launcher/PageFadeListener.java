/*
 * Animator listener for workspace fades. At the start it sets alpha 0 on every page except the
 * current one. At the end it can restore full alpha on all pages and hide the workspace.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Page listener for fading
 * 
 */
final class PageFadeListener extends AnimatorListenerAdapter {
    private final boolean restoreAlpha;
    private final boolean hideOnEnd;
    final Workspace workspace;

    PageFadeListener(Workspace workspace, boolean restoreAlpha, boolean hideOnEnd) {
        this.workspace = workspace;
        this.restoreAlpha = restoreAlpha;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Alpha is restored only when the caller asked for it and mFadeInAdjacentScreens is off.
        // Otherwise the non-current pages keep the 0 alpha set at start.
        if (!this.workspace.mFadeInAdjacentScreens && this.restoreAlpha) {
            for (int i = 0; i < this.workspace.getChildCount(); i++) {
                CellLayout cl = (CellLayout) this.workspace.getPageAt(i);
                cl.setAlpha(1f);
            }
        }
        // The visibility check avoids setting GONE again on a workspace that is already gone.
        if (this.hideOnEnd && this.workspace.getVisibility() != View.GONE) {
            this.workspace.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {

        for (int i = 0; i < this.workspace.getChildCount(); i++) {
            if (i != this.workspace.mCurrentPage) {
                CellLayout cl = (CellLayout) this.workspace.getPageAt(i);
                cl.setAlpha(0f);
            }
        }
    }
}
