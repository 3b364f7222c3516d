/*
 * Interpolator that passes the fraction through a scaled ease curve with factor 0.13 and then
 * through a decelerate curve with factor 0.75.
 */
package com.cm.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

final class DecelerateThenEaseInterpolator implements TimeInterpolator {
    private final DecelerateInterpolator decelerate;
    private final ScaledEaseInterpolator easeOut;

    public DecelerateThenEaseInterpolator() {
        decelerate = new DecelerateInterpolator(0.75f);
        easeOut = new ScaledEaseInterpolator(0.13f);
    }

    @Override
    public float getInterpolation(float t) {
        // The inner call runs first, so easing comes before deceleration. Both stages keep 0 and 1
        // fixed.
        return decelerate.getInterpolation(easeOut.getInterpolation(t));
    }
}
