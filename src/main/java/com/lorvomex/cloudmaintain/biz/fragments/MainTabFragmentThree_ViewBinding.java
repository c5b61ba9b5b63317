/*
 * Connects MainTabFragmentThree to its inflated view. The constructor finds the radio group, the
 * list and the pull-to-refresh frame and stores them in the fragment's fields, forwards list taps
 * and the five filter buttons' check changes to the fragment's handlers, and loads the tab title
 * string. unbind undoes this: it nulls the fragment's view fields, detaches every listener it set
 * and drops the target, so a second call throws.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;

public class MainTabFragmentThree_ViewBinding<T extends MainTabFragmentThree> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as its already-cleared marker.
   */
  protected T target;

  /**
   * Each saved view exists only so that unbind can remove the listener set on it.
   */
  private View lvContentView;// listview监听
  private View rbAllView;
  private View rbUrgentWarnView;
  private View rbImportantWarnView;
  private View rbNormalWarnView;
  private View rbRestoredWarnView;

  @UiThread
  public MainTabFragmentThree_ViewBinding(final T target, View source) {
    this.target = target;

    // A lookup fails with an IllegalStateException carrying the given description when the id is
    // not in source, so each bound view must be in the layout.
    target.rgTypeMenu = Utils.findRequiredViewAsType(source, R.id.rgTypeMenu, "field 'rgTypeMenu'", RadioGroup.class);
    // lvContent is both a field and the source of item clicks, so it is looked up once and cast
    // separately.
    View view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'onItemClick'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position reaches the fragment; the row view and row id are dropped.
        target.onItemClick(p2);
      }
    });
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptrFrame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    // All five filter buttons share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rbAll, "method 'onCheckedChanged'");
    rbAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbUrgentWarn, "method 'onCheckedChanged'");
    rbUrgentWarnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbImportantWarn, "method 'onCheckedChanged'");
    rbImportantWarnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbNormalWarn, "method 'onCheckedChanged'");
    rbNormalWarnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbRestoredWarn, "method 'onCheckedChanged'");
    rbRestoredWarnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });

    // The title is read from the source view's resources, so it follows that view's configuration.
    Resources res = source.getResources();
    target.title = res.getString(R.string.menu_tab_3_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the fragment no longer holds the destroyed views.
    target.rgTypeMenu = null;
    target.lvContent = null;
    target.ptrFrame = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    lvContentView = null;
    ((CompoundButton) rbAllView).setOnCheckedChangeListener(null);
    rbAllView = null;
    ((CompoundButton) rbUrgentWarnView).setOnCheckedChangeListener(null);
    rbUrgentWarnView = null;
    ((CompoundButton) rbImportantWarnView).setOnCheckedChangeListener(null);
    rbImportantWarnView = null;
    ((CompoundButton) rbNormalWarnView).setOnCheckedChangeListener(null);
    rbNormalWarnView = null;
    ((CompoundButton) rbRestoredWarnView).setOnCheckedChangeListener(null);
    rbRestoredWarnView = null;

    // Marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
