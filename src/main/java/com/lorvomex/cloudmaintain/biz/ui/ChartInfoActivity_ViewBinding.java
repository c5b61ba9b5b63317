/*
 * Connects ChartInfoActivity's six annotated view fields to its layout. The constructor finds each
 * view by id and casts it to the field's type. unbind nulls all six fields and drops the target.
 * Calling unbind a second time throws IllegalStateException because the target is already null.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class ChartInfoActivity_ViewBinding<T extends ChartInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChartInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type makes this lookup fail with an error that names the field,
    // so the activity never sees a null view from here.
    target.stationValue = Utils.findRequiredViewAsType(source, R.id.station_value, "field 'stationValue'", TextView.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.chartWeekend = Utils.findRequiredViewAsType(source, R.id.chartWeekend, "field 'chartWeekend'", LineChart.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stationValue = null;
    target.stationName = null;
    target.chart = null;
    target.chartWeekend = null;
    target.scrollView = null;
    target.sHeader = null;

    this.target = null;
  }
}
