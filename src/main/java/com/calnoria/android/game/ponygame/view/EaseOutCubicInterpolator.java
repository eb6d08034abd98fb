/*
 * Maps animation progress t by (t-1)^3+1, so motion starts fast and slows to a stop; t=0.5 gives
 * 0.875.
 */
package com.calnoria.android.game.ponygame.view;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
