/*
 * Butter Knife view binding for the fragment. The constructor finds the bar chart and the list by
 * id, assigns them to the fragment's fields and forwards list item clicks to its onItemClick.
 * unbind clears those fields and the listener, and a second unbind throws because target is
 * already null by then.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.lorvomex.cloudmaintain.R;

public class TimeDataStatisticsFragment_ViewBinding<T extends TimeDataStatisticsFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener that the constructor set.
     */
    private View lvContentView;

    @UiThread
    public TimeDataStatisticsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
        View view;
        // A missing view makes the lookup throw, and the description string names the field and
        // method in the error message.
        view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'onItemClick'");
        target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
        lvContentView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.barChart = null;
        target.lvContent = null;

        ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
        lvContentView = null;

        this.target = null;
    }
}
