/*
 * Binds MainTabFragmentFive's views: the constructor looks up the log-out button and eight more
 * clickable views in the inflated layout, gives each a debounced listener that calls the
 * fragment's onClick, and loads the title string. unbind may run once; it clears the fragment's
 * button field and removes all nine listeners. The View fields exist only so unbind can reach
 * those views again.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;

/**
 * Binds MainTabFragmentFive's log-out button, title string and the one click handler of its nine
 * entries (the ids its @OnClick names); unbind undoes them.
 */
public class MainTabFragmentFive_ViewBinding<T extends MainTabFragmentFive> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listeners; of these views only btnLogOut is also a field.
   */
  private View btnLogOutView;
  private View llChartView;
  private View llNotificationView;
  private View llVersionView;
  private View llPictureView;
  private View llScannerView;
  private View llSettingView;
  private View llSystemNoticeView;
  private View llMineView;

  /**
   * Runs on the UI thread because it touches views; source is the root view the fragment inflated.
   */
  @UiThread
  public MainTabFragmentFive_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method from this text,
    // when the layout lacks the id, so a missing id fails at bind time.
    view = Utils.findRequiredView(source, R.id.btnLogOut, "field 'btnLogOut' and method 'onClick'");
    // castView throws with the given description if the view found is not a Button.
    target.btnLogOut = Utils.castView(view, R.id.btnLogOut, "field 'btnLogOut'", Button.class);
    btnLogOutView = view;
    // Debounced, so a quick double tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on each view is bound only for clicks and is not written into any fragment field.
    view = Utils.findRequiredView(source, R.id.llChart, "method 'onClick'");
    llChartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNotification, "method 'onClick'");
    llNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llVersion, "method 'onClick'");
    llVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPicture, "method 'onClick'");
    llPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llScanner, "method 'onClick'");
    llScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSetting, "method 'onClick'");
    llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSystemNotice, "method 'onClick'");
    llSystemNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMine, "method 'onClick'");
    llMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The title is a plain string field filled from the source view's resources, not a view.
    Resources res = source.getResources();
    target.title = res.getString(R.string.menu_tab_5_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before any other step, so the guard above trips on every later call.
    this.target = null;

    // Drops the fragment's reference so it does not keep the old button after unbinding.
    target.btnLogOut = null;

    // Each anonymous listener holds the target, so removing it before dropping the view keeps the
    // views from holding on to the fragment.
    btnLogOutView.setOnClickListener(null);
    btnLogOutView = null;
    llChartView.setOnClickListener(null);
    llChartView = null;
    llNotificationView.setOnClickListener(null);
    llNotificationView = null;
    llVersionView.setOnClickListener(null);
    llVersionView = null;
    llPictureView.setOnClickListener(null);
    llPictureView = null;
    llScannerView.setOnClickListener(null);
    llScannerView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    llSystemNoticeView.setOnClickListener(null);
    llSystemNoticeView = null;
    llMineView.setOnClickListener(null);
    llMineView = null;
  }
}
