// Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components): the
// on/off switch and text style shared by axes, legend and description (text size in dp).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private float yOffset = 5f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextSize(float textSize) {
        // The size is stored as given, unlike MPAndroidChart, which limits text size to 6 to 24
        // dp.
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public float getYOffset() {
        return yOffset;
    }
}
