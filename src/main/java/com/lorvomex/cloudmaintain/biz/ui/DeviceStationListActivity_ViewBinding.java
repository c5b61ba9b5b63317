/*
 * Binds DeviceStationListActivity's header, list view and pull-to-refresh frame from the source
 * view, and forwards list row clicks to onItemClick with just the row position. unbind() nulls the
 * three fields, removes the item-click listener through the kept list reference, and throws if the
 * binding was already cleared.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class DeviceStationListActivity_ViewBinding<T extends DeviceStationListActivity> implements Unbinder {
  protected T target;

  private View boundLvContent;

  @UiThread
  public DeviceStationListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    // The list view is also kept here because unbind() nulls target.lvContent before removing the
    // listener.
    boundLvContent = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the position p2 is forwarded; the parent, the row view and the row id are
          // dropped.
          target.onItemClick(p2);
        }
      });
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sHeader = null;
    target.lvContent = null;
    target.ptrFrame = null;

    ((AdapterView<?>) boundLvContent).setOnItemClickListener(null);
    boundLvContent = null;

    this.target = null;
  }
}
