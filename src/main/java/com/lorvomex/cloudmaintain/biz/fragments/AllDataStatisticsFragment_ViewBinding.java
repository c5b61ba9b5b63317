/*
 * Binds the fragment's title text, list and pie chart from the inflated layout by id, and forwards
 * list item clicks to the fragment's onItemClick. unbind undoes this once, clearing the fields and
 * the click listener; a second call throws.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lorvomex.cloudmaintain.R;

public class AllDataStatisticsFragment_ViewBinding<T extends AllDataStatisticsFragment> implements Unbinder {
  protected T target;

  private View lvContentView;

  @UiThread
  public AllDataStatisticsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Looked up as a plain View first, so the same reference serves both the field cast and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    // Kept here because unbind nulls target.lvContent before it detaches the listener.
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.lvContent = null;
    target.pieChart = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    lvContentView = null;

    this.target = null;
  }
}
