/*
 * Binds the seven views of an ItemFocusAdapter.ViewHolder and routes clicks on the attation button
 * to the holder's onClick. The click listener is a DebouncingOnClickListener, which ignores repeat
 * clicks that arrive in quick succession, so a fast double tap yields a single post. unbind clears
 * the fields and the listener, and it may run only once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;

public class ItemFocusAdapter$ViewHolder_ViewBinding<T extends ItemFocusAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Held separately so unbind can still clear the listener after the holder's field has been
   * nulled.
   */
  private View attationButtonOnView;

  @UiThread
  public ItemFocusAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.itemLy = Utils.findRequiredViewAsType(source, R.id.item_ly, "field 'itemLy'", RelativeLayout.class);
    target.fav = Utils.findRequiredViewAsType(source, R.id.fav, "field 'fav'", ImageView.class);
    // Uses R.id.data_type, unlike the warning row binding's R.id.dataType; the item_focus layout
    // must define this id.
    target.dataType = Utils.findRequiredViewAsType(source, R.id.data_type, "field 'dataType'", ImageView.class);
    target.alarmSign = Utils.findRequiredView(source, R.id.alarm_sign, "field 'alarmSign'");
    target.stationValue = Utils.findRequiredViewAsType(source, R.id.station_value, "field 'stationValue'", TextView.class);
    View view;
    // Throws with this description if the view is missing, because both a field and a method
    // depend on it.
    view = Utils.findRequiredView(source, R.id.attation_button_on, "field 'attationButtonOn' and method 'onClick'");
    target.attationButtonOn = Utils.castView(view, R.id.attation_button_on, "field 'attationButtonOn'", ImageButton.class);
    attationButtonOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'stationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemLy = null;
    target.fav = null;
    target.dataType = null;
    target.alarmSign = null;
    target.stationValue = null;
    target.attationButtonOn = null;
    target.stationName = null;

    // Clearing the listener stops a late click from reaching a holder whose views have been
    // released.
    attationButtonOnView.setOnClickListener(null);
    attationButtonOnView = null;

    this.target = null;
  }
}
