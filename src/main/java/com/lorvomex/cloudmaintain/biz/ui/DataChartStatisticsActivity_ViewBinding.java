/*
 * Binds DataChartStatisticsActivity's header, radio buttons, radio group, fragment container and
 * title string from the source view, and sends clicks on rbAll and rbTime to the activity's
 * onClick. Clicks go through ButterKnife's DebouncingOnClickListener, which drops extra clicks
 * that arrive in quick succession. unbind() nulls the fields, removes both click listeners through
 * the kept references, and throws if the binding was already cleared.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

/**
 * Binds header, menu buttons, container and title string; rbAll and rbTime get a listener, so
 * they are kept for unbind().
 */
public class DataChartStatisticsActivity_ViewBinding<T extends DataChartStatisticsActivity> implements Unbinder {
  protected T target;

  private View boundRbAll;
  private View boundRbTime;

  @UiThread
  public DataChartStatisticsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rbAll, "field 'rbAll' and method 'onClick'");
    target.rbAll = Utils.castView(view, R.id.rbAll, "field 'rbAll'", RadioButton.class);
    boundRbAll = view;
    // Both buttons route to the same onClick, which branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbTime, "field 'rbTime' and method 'onClick'");
    target.rbTime = Utils.castView(view, R.id.rbTime, "field 'rbTime'", RadioButton.class);
    boundRbTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgMenu = Utils.findRequiredViewAsType(source, R.id.rgMenu, "field 'rgMenu'", RadioGroup.class);
    target.containerFrameLayout = Utils.findRequiredViewAsType(source, R.id.containerFrameLayout, "field 'containerFrameLayout'", FrameLayout.class);

    Resources res = source.getResources();
    // The title is read once from resources at bind time; the activity's initHeader uses this
    // value.
    target.title = res.getString(R.string.line_analyze);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is cleared at the end of unbind(), so a second call stops here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sHeader = null;
    target.rbAll = null;
    target.rbTime = null;
    target.rgMenu = null;
    target.containerFrameLayout = null;

    // Listeners are removed through boundRbAll and boundRbTime, because target.rbAll and
    // target.rbTime were nulled just above.
    boundRbAll.setOnClickListener(null);
    boundRbAll = null;
    boundRbTime.setOnClickListener(null);
    boundRbTime = null;

    this.target = null;
  }
}
