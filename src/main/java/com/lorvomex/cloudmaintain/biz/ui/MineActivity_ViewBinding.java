/*
 * Binds MineActivity to its layout. The constructor fills sHeader, reads title from string
 * resources and gives each of the three row views a click listener that forwards to the activity's
 * onClick. The row views are kept in fields so unbind can detach those listeners and drop every
 * reference, and unbind may run only once.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  protected T target;

  /**
   * These are held only so that unbind can remove the listeners set on them.
   */
  private View llFeedBackView;
  private View llBuyCareView;
  private View llPhoneSettingView;

  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    View view;
    // The lookup throws if the layout has no such id, and the message names onClick as the binding
    // that needed it.
    view = Utils.findRequiredView(source, R.id.llFeedBack, "method 'onClick'");
    llFeedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llBuyCare, "method 'onClick'");
    llBuyCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPhoneSetting, "method 'onClick'");
    llPhoneSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The title is resolved once, at bind time, through the root view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.mine);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sHeader = null;

    // Clearing the listeners stops row clicks from reaching the activity after unbind.
    llFeedBackView.setOnClickListener(null);
    llFeedBackView = null;
    llBuyCareView.setOnClickListener(null);
    llBuyCareView = null;
    llPhoneSettingView.setOnClickListener(null);
    llPhoneSettingView = null;
  }
}
