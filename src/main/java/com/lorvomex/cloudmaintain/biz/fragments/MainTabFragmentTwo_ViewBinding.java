/*
 * Connects MainTabFragmentTwo to its inflated view: the constructor sets lvContent and ptrFrame,
 * forwards list taps to onItemClick with only the position, and loads the tab title string. unbind
 * nulls those fields, removes the click listener and drops the target, so calling it a second time
 * throws IllegalStateException.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;

public class MainTabFragmentTwo_ViewBinding<T extends MainTabFragmentTwo>
    implements Unbinder {
  /**
   * Non-null until unbind, which uses null to mark the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the item click listener.
   */
  private View lvContentView;

  @UiThread
  public MainTabFragmentTwo_ViewBinding(final T target, View source) {
    this.target = target;

    // One lookup serves both the field and the click listener; a missing id throws with this
    // description.
    View view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The row view and row id are dropped; the fragment gets only the position.
        target.onItemClick(p2);
      }
    });
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);

    Resources res = source.getResources();
    target.title = res.getString(R.string.menu_tab_2_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvContent = null;
    target.ptrFrame = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    lvContentView = null;

    // Marks the binding as cleared for the check above.
    this.target = null;
  }
}
