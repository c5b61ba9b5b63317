// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils): named colour
// palettes for data sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * The palettes hold different RGB values from MPAndroidChart's, so charts built from them will not
 * match the library's colours; getHoloBlue gives the same value as the library.
 */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 235, 160), Color.rgb(255, 245, 150), Color.rgb(255, 210, 140),
            Color.rgb(150, 220, 245), Color.rgb(255, 160, 160)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(215, 80, 130), Color.rgb(250, 150, 20), Color.rgb(245, 200, 90),
            Color.rgb(105, 165, 135), Color.rgb(50, 140, 200)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 50, 55), Color.rgb(190, 150, 15), Color.rgb(245, 95, 15),
            Color.rgb(105, 150, 65), Color.rgb(45, 95, 130)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(205, 230, 225), Color.rgb(150, 205, 205), Color.rgb(120, 180, 175),
            Color.rgb(120, 145, 170), Color.rgb(40, 90, 110)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(65, 40, 90), Color.rgb(50, 65, 105), Color.rgb(70, 85, 120),
            Color.rgb(120, 110, 130), Color.rgb(180, 140, 140)};
    public static final int[] MATERIAL_COLORS = {
            Color.rgb(76, 175, 80), Color.rgb(255, 193, 7), Color.rgb(244, 67, 54),
            Color.rgb(33, 150, 243)};

    /** Android's holo blue. */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
