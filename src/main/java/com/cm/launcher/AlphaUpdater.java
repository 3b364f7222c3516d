/*
 * Animation updater that sets a view's alpha from the end fraction.
 */
package com.cm.launcher;

import android.view.View;

final class AlphaUpdater extends AnimationUpdater {

    final Launcher launcher;
    private final View view;

    AlphaUpdater(Launcher launcher, View view) {
        this.launcher = launcher;
        this.view = view;
    }

    @Override
    public final void applyProgress(float startFraction, float endFraction) {
        // The start fraction has weight zero, so alpha equals endFraction; for example, 0.25 gives
        // alpha 0.25.
        this.view.setAlpha(0.0F * startFraction + 1.0F * endFraction);
    }

}
