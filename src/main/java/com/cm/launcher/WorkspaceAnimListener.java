/*
 * Animator listener for a view transition. At start it shows the wallpaper and makes the view
 * visible, unshifted and on top. At end it resets the view's scale and tells an AnimatedLayout
 * that the transition finished. It may also hide the workspace scroll indicator and the dock
 * divider.
 */
package com.cm.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

final class WorkspaceAnimListener extends AnimatorListenerAdapter {

    final Launcher launcher;
    private final View view;
    private final Launcher launcherRef;
    private final ValueAnimator animator;
    private final boolean keepDock;
    boolean cancelled;

    WorkspaceAnimListener(Launcher launcher, View view,
            Launcher launcherRef, ValueAnimator animator,
            boolean keepDock) {
        this.cancelled = false;
        this.launcher = launcher;
        this.view = view;
        this.launcherRef = launcherRef;
        this.animator = animator;
        this.keepDock = keepDock;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // The flag is needed because onAnimationEnd still runs after a cancel; a cancelled run
        // skips the final wallpaper update.
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.view.setScaleX(1.0F);
        this.view.setScaleY(1.0F);
        if ((this.view instanceof AnimatedLayout)) {
            ((AnimatedLayout) this.view).onTransitionEnd(this.animator, false);
        }
        // The scroll indicator and dock divider are hidden only when keepDock is false and the
        // screen is not large.
        if ((!this.keepDock)
                && (!LauncherApplication.isScreenLarge())) {
            Launcher.mWorkspace.hideScrollingIndicator();
            this.launcher.hideDockDivider();
        }
        if (!this.cancelled) {
            this.launcher.updateWallpaperVisibility(true);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.launcher.updateWallpaperVisibility(true);
        // Translation is zeroed so the view starts at its layout position.
        this.view.setTranslationX(0.0F);
        this.view.setTranslationY(0.0F);
        this.view.setVisibility(View.VISIBLE);
        this.view.bringToFront();
    }

}
