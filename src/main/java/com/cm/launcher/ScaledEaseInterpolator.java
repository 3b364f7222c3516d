/*
 * Ease curve 1 - factor/(factor + t), divided by its value at t = 1 so that it maps 0..1 onto
 * 0..1. With factor 0.35, t = 0.5 gives about 0.79.
 */
package com.cm.launcher;

import android.animation.TimeInterpolator;

final class ScaledEaseInterpolator implements TimeInterpolator {
    private float factor;

    public ScaledEaseInterpolator(float f) {
        factor = f;
    }

    @Override
    public float getInterpolation(float t) {
        float top = 1.0f - factor / (factor + t);
        float bot = 1.0f - factor / (factor + 1.0f);

        return top / bot;
    }
}
