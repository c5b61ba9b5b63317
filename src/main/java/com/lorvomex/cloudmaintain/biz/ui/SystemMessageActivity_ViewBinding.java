/*
 * Connects SystemMessageActivity's annotated fields and its item-click handler to the views inside
 * a given root view, and undoes that in unbind. The constructor looks up each required view,
 * assigns it to the activity and wires a ListView listener that forwards clicks to onItemClick.
 * unbind nulls those fields and removes the listener.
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

public class SystemMessageActivity_ViewBinding<T extends SystemMessageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can still detach the click listener after target.lvContent has been cleared.
   */
  private View lvContentView;

  @UiThread
  public SystemMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    // The title comes from resources rather than a view, so unbind leaves it set.
    target.title = source.getResources().getString(R.string.system_notice);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sHeader = null;
    target.lvContent = null;
    target.ptrFrame = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    lvContentView = null;

    this.target = null;
  }
}
