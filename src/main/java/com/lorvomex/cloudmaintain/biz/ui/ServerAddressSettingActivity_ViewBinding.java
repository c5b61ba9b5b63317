/*
 * Binds ServerAddressSettingActivity to its layout. The constructor fills the header, the three
 * text fields and the checkbox, routes clicks on the checkbox and the login button to the
 * activity's onClick, and loads three strings from resources. The two clickable views are kept so
 * that unbind can remove their listeners after it nulls the activity's view fields.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class ServerAddressSettingActivity_ViewBinding<T extends ServerAddressSettingActivity> implements Unbinder {
  protected T target;

  private View cbUsePluginView;
  private View btnLoginMacnetsView;

  @UiThread
  public ServerAddressSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.sHeader = Utils.findRequiredViewAsType(source, R.id.sHeader, "field 'sHeader'", SHeader.class);
    target.etServerAddress = Utils.findRequiredViewAsType(source, R.id.etServerAddress, "field 'etServerAddress'", EditText.class);
    target.etMacnetsAccount = Utils.findRequiredViewAsType(source, R.id.etMacnetsAccount, "field 'etMacnetsAccount'", EditText.class);
    target.etMacnetsPassword = Utils.findRequiredViewAsType(source, R.id.etMacnetsPassword, "field 'etMacnetsPassword'", EditText.class);
    View view;
    // The checkbox is looked up once and used twice: it is cast into the cbUsePlugin field and it
    // gets the click listener. The description names both uses for the error raised if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.cbUsePlugin, "field 'cbUsePlugin' and method 'onClick'");
    target.cbUsePlugin = Utils.castView(view, R.id.cbUsePlugin, "field 'cbUsePlugin'", CheckBox.class);
    cbUsePluginView = view;
    // The checkbox toggles its own state before this listener runs, so isChecked inside onClick
    // already holds the new value.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginMacnets, "method 'onClick'");
    btnLoginMacnetsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // All three strings are resolved once, at bind time, through the root view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.server_address);
    target.sureStr = res.getString(R.string.sure);
    target.inputServerAddressTip = res.getString(R.string.input_server_address);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled right after this check, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sHeader = null;
    target.etServerAddress = null;
    target.etMacnetsAccount = null;
    target.etMacnetsPassword = null;
    target.cbUsePlugin = null;

    cbUsePluginView.setOnClickListener(null);
    cbUsePluginView = null;
    btnLoginMacnetsView.setOnClickListener(null);
    btnLoginMacnetsView = null;
  }
}
