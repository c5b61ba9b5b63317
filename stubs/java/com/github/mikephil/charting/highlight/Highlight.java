// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight): a selected
// entry, by x value (the entry index for a pie) and data set index.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }
}
