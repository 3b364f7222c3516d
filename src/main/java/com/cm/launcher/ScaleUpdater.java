/*
 * Animation updater that sets a view's X and Y scale from two fractions weighted against a fixed
 * scale.
 */
package com.cm.launcher;

import android.view.View;

final class ScaleUpdater extends AnimationUpdater {

    final Launcher launcher;
    private final View view;
    private final float scale;

    ScaleUpdater(Launcher launcher, View view, float scale) {
        this.launcher = launcher;
        this.view = view;
        this.scale = scale;
    }

    @Override
    public final void applyProgress(float startFraction, float endFraction) {
        // Both axes get endFraction plus startFraction times scale. With scale 0.8, fractions 1
        // and 0 give 0.8; fractions 0 and 1 give 1.
        this.view.setScaleX(1.0F * endFraction + startFraction * this.scale);
        this.view.setScaleY(1.0F * endFraction + startFraction * this.scale);
    }

}
