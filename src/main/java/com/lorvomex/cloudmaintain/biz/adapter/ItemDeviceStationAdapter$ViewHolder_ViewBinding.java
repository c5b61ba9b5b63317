/*
 * Wires an ItemDeviceStationAdapter.ViewHolder to its row views. The constructor looks up the
 * station name TextView and the attention CheckBox, and it routes the checkbox's checked-change
 * events to the holder's onCheckChanged. unbind undoes this once, clearing the holder's view
 * fields and removing the listener.
 */
package com.lorvomex.cloudmaintain.biz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;

public class ItemDeviceStationAdapter$ViewHolder_ViewBinding<T extends ItemDeviceStationAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can still remove the listener after the holder's own field has been
   * nulled.
   */
  private View attentionButtonOnView;

  @UiThread
  public ItemDeviceStationAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tvStationName, "field 'tvStationName'", TextView.class);
    View view;
    // Throws an exception carrying this description if the row layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.attention_button_on, "field 'attentionButtonOn' and method 'onCheckChanged'");
    target.attentionButtonOn = Utils.castView(view, R.id.attention_button_on, "field 'attentionButtonOn'", CheckBox.class);
    attentionButtonOnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(p0, p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStationName = null;
    target.attentionButtonOn = null;

    ((CompoundButton) attentionButtonOnView).setOnCheckedChangeListener(null);
    attentionButtonOnView = null;

    this.target = null;
  }
}
