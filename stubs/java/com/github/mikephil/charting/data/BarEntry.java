// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data): a bar at x made of
// stacked values; its y is their sum.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        yVals = vals;
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) s += v;
        return s;
    }

    public float[] getYVals() {
        return yVals;
    }
}
