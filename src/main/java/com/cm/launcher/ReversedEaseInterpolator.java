/*
 * Mirrors the scaled ease curve by computing 1 - ease(1 - t) with a 0.35 ease factor, so 0 still
 * maps to 0 and 1 maps to 1.
 */
package com.cm.launcher;

import android.animation.TimeInterpolator;

final class ReversedEaseInterpolator implements TimeInterpolator {
    private ScaledEaseInterpolator easing;

    public ReversedEaseInterpolator(float f) {
        easing = new ScaledEaseInterpolator(0.35f);
    }

    @Override
    public float getInterpolation(float t) {
        return 1.0f - easing.getInterpolation(1.0f - t);
    }
}
