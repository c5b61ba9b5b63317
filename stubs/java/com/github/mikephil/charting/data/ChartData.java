// Stand-in for MPAndroidChart's ChartData (com.github.mikephil.charting.data): the data sets of a
// chart, their bounds (recomputed by notifyDataChanged) and the value text style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets;
    private float xMin, xMax;
    private final float[] yMin = new float[2], yMax = new float[2];
    private IValueFormatter valueFormatter;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) n += set.getEntryCount();
        return n;
    }

    /** Recomputes the bounds from the data sets. */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin[0] = yMin[1] = Float.MAX_VALUE;
        yMax[0] = yMax[1] = -Float.MAX_VALUE;
        for (T set : dataSets) {
            if (set.getEntryCount() == 0) continue;
            int axis = set.getAxisDependency().ordinal();
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin[axis] = Math.min(yMin[axis], set.getYMin());
            yMax[axis] = Math.max(yMax[axis], set.getYMax());
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    /** The y bounds of the sets on that axis, or of the other axis when it has none. */
    public float getYMin(YAxis.AxisDependency axis) {
        int i = axis.ordinal();
        return yMin[i] != Float.MAX_VALUE ? yMin[i] : yMin[1 - i];
    }

    public float getYMax(YAxis.AxisDependency axis) {
        int i = axis.ordinal();
        return yMax[i] != -Float.MAX_VALUE ? yMax[i] : yMax[1 - i];
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
        // The colour is kept on the data object only, unlike MPAndroidChart, which passes it to
        // each data set.
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        // The size is kept on the data object only, unlike MPAndroidChart, which passes it to each
        // data set.
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
