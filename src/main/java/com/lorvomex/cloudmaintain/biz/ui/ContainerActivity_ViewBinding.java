/*
 * Connects ContainerActivity's fields to the views found under the given source view, forwards
 * pager and radio-button events to the activity's handlers, and copies five tab-name strings onto
 * it. The constructor does every lookup and listener hookup in one pass, and each lookup is a
 * required one. unbind() reverses that pass. Views that received a listener are also held in the
 * bound* fields, so unbind() can still reach them after it has nulled the activity's own fields. A
 * binding can be unbound once; a second unbind() call throws IllegalStateException.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class ContainerActivity_ViewBinding<T extends ContainerActivity> implements Unbinder {
  protected T target;

  /**
   * Pager reference kept apart from target.viewPager, because unbind() nulls the target field
   * before it removes the page-change listener.
   */
  private View boundViewPager;

  /**
   * Held so unbind() can remove this exact listener instance, since a ViewPager can carry several
   * page-change listeners and removal matches by instance.
   */
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  /**
   * Kept only so unbind() can clear this button's checked-change listener; the other bound* button
   * fields follow the same rule.
   */
  private View boundIbMenuOne;

  private View boundIbMenuTwo;

  private View boundIbMenuThree;

  private View boundIbMenuFour;

  private View boundIbMenuFive;

  /**
   * The two warning buttons have no field on the activity, so these references are unbind()'s only
   * way to reach them.
   */
  private View boundRbUndefinedWarn;

  private View boundRbFinishedWarn;

  @UiThread
  public ContainerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted description goes into the error raised when the id is missing from the layout,
    // naming the field or method that needed it.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    boundViewPager = view;
    // Only page selection reaches the activity; the scroll-state and scroll-offset callbacks are
    // left empty on purpose.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    // All five menu buttons share one handler, which gets the CompoundButton itself so it can tell
    // which tab changed and whether it was checked or unchecked.
    view = Utils.findRequiredView(source, R.id.ibMenuOne, "field 'ibMenuOne' and method 'onCheckedChangedListener'");
    target.ibMenuOne = Utils.castView(view, R.id.ibMenuOne, "field 'ibMenuOne'", RadioButton.class);
    boundIbMenuOne = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChangedListener(p0, p1);
        }
      });
    view = Utils.findRequiredView(source, R.id.ibMenuTwo, "field 'ibMenuTwo' and method 'onCheckedChangedListener'");
    target.ibMenuTwo = Utils.castView(view, R.id.ibMenuTwo, "field 'ibMenuTwo'", RadioButton.class);
    boundIbMenuTwo = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChangedListener(p0, p1);
        }
      });
    view = Utils.findRequiredView(source, R.id.ibMenuThree, "field 'ibMenuThree' and method 'onCheckedChangedListener'");
    target.ibMenuThree = Utils.castView(view, R.id.ibMenuThree, "field 'ibMenuThree'", RadioButton.class);
    boundIbMenuThree = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChangedListener(p0, p1);
        }
      });
    view = Utils.findRequiredView(source, R.id.ibMenuFour, "field 'ibMenuFour' and method 'onCheckedChangedListener'");
    target.ibMenuFour = Utils.castView(view, R.id.ibMenuFour, "field 'ibMenuFour'", RadioButton.class);
    boundIbMenuFour = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChangedListener(p0, p1);
        }
      });
    view = Utils.findRequiredView(source, R.id.ibMenuFive, "field 'ibMenuFive' and method 'onCheckedChangedListener'");
    target.ibMenuFive = Utils.castView(view, R.id.ibMenuFive, "field 'ibMenuFive'", RadioButton.class);
    boundIbMenuFive = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChangedListener(p0, p1);
        }
      });
    // These four views get no listener, so no bound reference is kept for them and unbind() only
    // nulls the fields.
    target.rlBar = Utils.findRequiredViewAsType(source, R.id.rlBar, "field 'rlBar'", RelativeLayout.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rgType, "field 'rgType'", RadioGroup.class);
    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    target.spStationName = Utils.findRequiredViewAsType(source, R.id.spStationName, "field 'spStationName'", Spinner.class);
    // Listener-only binding: the view is not stored on the activity, and its checked changes go to
    // onCheckedChanged, a separate handler from the menu buttons' onCheckedChangedListener.
    view = Utils.findRequiredView(source, R.id.rbUndefinedWarn, "method 'onCheckedChanged'");
    boundRbUndefinedWarn = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = Utils.findRequiredView(source, R.id.rbFinishedWarn, "method 'onCheckedChanged'");
    boundRbFinishedWarn = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    // The tab names are read once, here at bind time, from the source view's resources, and are
    // never re-read later.
    Resources res = source.getResources();
    target.menu_tab_1_name = res.getString(R.string.menu_tab_1_name);
    target.menu_tab_2_name = res.getString(R.string.menu_tab_2_name);
    target.menu_tab_3_name = res.getString(R.string.menu_tab_3_name);
    target.menu_tab_4_name = res.getString(R.string.menu_tab_4_name);
    target.menu_tab_5_name = res.getString(R.string.menu_tab_5_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing this.target only at the end means a repeated unbind() fails
    // at the null check instead of touching cleared references.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.viewPager = null;
    target.ibMenuOne = null;
    target.ibMenuTwo = null;
    target.ibMenuThree = null;
    target.ibMenuFour = null;
    target.ibMenuFive = null;
    target.rlBar = null;
    target.rgType = null;
    target.sHeader = null;
    target.spStationName = null;

    ((ViewPager) boundViewPager).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    boundViewPager = null;
    ((CompoundButton) boundIbMenuOne).setOnCheckedChangeListener(null);
    boundIbMenuOne = null;
    ((CompoundButton) boundIbMenuTwo).setOnCheckedChangeListener(null);
    boundIbMenuTwo = null;
    ((CompoundButton) boundIbMenuThree).setOnCheckedChangeListener(null);
    boundIbMenuThree = null;
    ((CompoundButton) boundIbMenuFour).setOnCheckedChangeListener(null);
    boundIbMenuFour = null;
    ((CompoundButton) boundIbMenuFive).setOnCheckedChangeListener(null);
    boundIbMenuFive = null;
    ((CompoundButton) boundRbUndefinedWarn).setOnCheckedChangeListener(null);
    boundRbUndefinedWarn = null;
    ((CompoundButton) boundRbFinishedWarn).setOnCheckedChangeListener(null);
    boundRbFinishedWarn = null;

    this.target = null;
  }
}
