/*
 * Subclasses the MPAndroidChart LineData type without adding members, so it behaves exactly like
 * LineData.
 */
package com.lorvomex.cloudmaintain.beans;

import com.github.mikephil.charting.data.LineData;

public class ChartLineData extends LineData {
}
