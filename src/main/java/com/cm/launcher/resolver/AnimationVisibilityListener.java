/*
 * Makes the target view visible as soon as an animation starts. The end and repeat callbacks do
 * nothing, and the manager reference is kept but never read here.
 */
package com.cm.launcher.resolver;

import android.view.View;
import android.view.animation.Animation;

final class AnimationVisibilityListener implements Animation.AnimationListener
{
    private final View view;
    final WindowManagerUtil manager;
    
    AnimationVisibilityListener(final WindowManagerUtil manager, final View view) {
        this.manager = manager;
        this.view = view;
    }
    
    @Override
    public final void onAnimationEnd(final Animation animation) {
    }
    
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public final void onAnimationStart(final Animation animation) {
        // Visibility is switched on at the start, so the view appears together with the
        // animation's first frame.
        view.setVisibility(View.VISIBLE);
    }
}
