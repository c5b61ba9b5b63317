// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data): the one slice set of
// a PieChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(new ArrayList<PieDataSet>());
        getDataSets().add(dataSet);
        notifyDataChanged();
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
