// Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation): the easing
// curves the chart animations use.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad;

        /** Maps animation time 0..1 to progress 0..1. */
        public float getInterpolation(float t) {
            if (this == Linear) return t;
            return t < 0.5f ? 2 * t * t : 1 - (2 - 2 * t) * (2 - 2 * t) / 2;
        }
    }
}
