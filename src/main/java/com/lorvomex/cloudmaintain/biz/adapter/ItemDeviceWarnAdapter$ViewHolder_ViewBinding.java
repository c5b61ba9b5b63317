/*
 * Looks up the seven views of an ItemDeviceWarnAdapter.ViewHolder inside a row and assigns them to
 * the holder's fields; unbind nulls those same fields. No listeners are attached here, because the
 * adapter sets the button's click listener itself on every bind.
 */
package com.lorvomex.cloudmaintain.biz.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;

public class ItemDeviceWarnAdapter$ViewHolder_ViewBinding<T extends ItemDeviceWarnAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ItemDeviceWarnAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.itemLy = Utils.findRequiredViewAsType(source, R.id.item_ly, "field 'itemLy'", RelativeLayout.class);
    target.fav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'fav'", ImageView.class);
    target.dataType = Utils.findRequiredViewAsType(source, R.id.dataType, "field 'dataType'", ImageView.class);
    // alarmSign is typed as a plain View, so this lookup does no cast.
    target.alarmSign = Utils.findRequiredView(source, R.id.alarm_sign, "field 'alarmSign'");
    target.stationValue = Utils.findRequiredViewAsType(source, R.id.station_value, "field 'stationValue'", TextView.class);
    // Each lookup throws if the id is absent from the layout, and the message names the field.
    target.attationButtonOn = Utils.findRequiredViewAsType(source, R.id.attation_button_on, "field 'attationButtonOn'", ImageButton.class);
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataType = null;
    target.itemLy = null;
    target.attationButtonOn = null;
    target.stationName = null;
    target.stationValue = null;
    target.fav = null;
    target.alarmSign = null;

    this.target = null;
  }
}
