/*
 * Time interpolator that chains two curves. The fraction first goes through a reversed ease curve,
 * and that result is then decelerated with factor 3.
 */
package com.cm.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

final class CompoundEaseInterpolator implements TimeInterpolator {
    private final ReversedEaseInterpolator easeIn;
    private final DecelerateInterpolator decelerate;

    public CompoundEaseInterpolator() {
        easeIn = new ReversedEaseInterpolator(0.35f);
        decelerate = new DecelerateInterpolator(3.0f);
    }

    @Override
    public float getInterpolation(float t) {
        // Both stages map 0 to 0 and 1 to 1, so the combined curve keeps the animation's
        // endpoints.
        return decelerate.getInterpolation(easeIn.getInterpolation(t));
    }
}
