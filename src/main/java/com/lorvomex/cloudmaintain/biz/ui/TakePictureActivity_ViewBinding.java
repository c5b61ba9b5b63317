/*
 * Binds the views of a TakePictureActivity layout to the activity's fields and routes three view
 * events to its handler methods, then undoes all of it in unbind. The constructor looks up each id
 * in the source view, casts it and stores it on the target. It also keeps the three views that
 * carry listeners in its own fields, so that unbind can detach them later. unbind may run only
 * once after construction, because it clears target and a second call throws.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.widgets.RGridView;

public class TakePictureActivity_ViewBinding<T extends TakePictureActivity> implements Unbinder {
  protected T target;

  /**
   * These three hold only the views whose listeners are set here, so that unbind can clear those
   * listeners even after the target's fields are nulled.
   */
  private View gvPicturesView;

  private View ivImageView;

  private View ivAddImgView;

  @UiThread
  public TakePictureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the source has no view with this id, and the quoted description
    // names the field in the error.
    view = Utils.findRequiredView(source, R.id.sHeader, "field 'sHeader'");
    target.sHeader = Utils.castView(view, R.id.sHeader, "field 'sHeader'", SHeader.class);
    view = Utils.findRequiredView(source, R.id.gvPictures, "field 'gvPictures' and method 'onItemClick'");
    target.gvPictures = Utils.castView(view, R.id.gvPictures, "field 'gvPictures'", RGridView.class);
    gvPicturesView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.etContent, "field 'etContent'");
    target.etContent = Utils.castView(view, R.id.etContent, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivImage, "field 'ivImage' and method 'onImageClick'");
    target.ivImage = Utils.castView(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    // The debouncing listener collapses rapid repeat taps, so onImageClick is not run several
    // times for one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    // ivAddImg gets no field on the target; only its click is bound, to onViewClicked.
    view = Utils.findRequiredView(source, R.id.ivAddImg, "method 'onViewClicked'");
    ivAddImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // listeners that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sHeader = null;
    target.gvPictures = null;
    target.etTitle = null;
    target.etContent = null;
    target.ivImage = null;

    ((AdapterView<?>) gvPicturesView).setOnItemClickListener(null);
    gvPicturesView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
    ivAddImgView.setOnClickListener(null);
    ivAddImgView = null;

    this.target = null;
  }
}
