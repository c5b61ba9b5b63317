/*
 * Binds SettingActivity to its layout. The constructor sets sHeader and the container frame from
 * the root view and reads the settings title from resources, and unbind nulls the two view fields.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // title is filled here, but unbind leaves it set because it is a string, not a view.
    target.title = res.getString(R.string.settings);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sHeader = null;
    target.container = null;
  }
}
