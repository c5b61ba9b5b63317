// Stand-in for MPAndroidChart's IDataSet (com.github.mikephil.charting.interfaces.datasets): a
// labelled, coloured list of entries with its bounds.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** The colour for index i, cycling through the set's colours. */
    int getColor(int index);

    YAxis.AxisDependency getAxisDependency();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
