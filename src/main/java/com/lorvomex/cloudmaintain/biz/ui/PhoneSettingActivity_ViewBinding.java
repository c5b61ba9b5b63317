/*
 * Binds PhoneSettingActivity to its layout. The constructor sets sHeader and etPhone from the root
 * view and throws if either id is missing or has the wrong type; unbind nulls both fields.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class PhoneSettingActivity_ViewBinding<T extends PhoneSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PhoneSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled below, so a second unbind fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sHeader = null;
    target.etPhone = null;
  }
}
