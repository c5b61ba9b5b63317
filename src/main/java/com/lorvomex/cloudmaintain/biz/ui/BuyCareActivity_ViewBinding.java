/*
 * Connects BuyCareActivity's annotated fields to its layout. The constructor finds each view by
 * id, casts it to the field's type, and loads the two string resources into title and sure. unbind
 * clears the four view fields and drops the target. A second unbind call throws
 * IllegalStateException because the target is already null.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class BuyCareActivity_ViewBinding<T extends BuyCareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BuyCareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or wrong view type makes this lookup fail with an error that names the field,
    // instead of leaving it null.
    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvMsgTip = Utils.findRequiredViewAsType(source, R.id.tvMsgTip, "field 'tvMsgTip'", TextView.class);
    target.spTime = Utils.findRequiredViewAsType(source, R.id.spTime, "field 'spTime'", Spinner.class);
    Resources res = source.getResources();
    target.title = res.getString(R.string.need_care);
    target.sure = res.getString(R.string.sure);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view references are cleared; title and sure keep their strings.
    target.sHeader = null;
    target.etPhone = null;
    target.tvMsgTip = null;
    target.spTime = null;

    this.target = null;
  }
}
