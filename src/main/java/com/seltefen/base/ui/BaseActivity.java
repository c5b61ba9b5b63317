package com.seltefen.base.ui;

import android.app.Dialog;
import android.view.Window;

import com.seltefen.base.R;
import com.seltefen.base.cus.SNet;

/**
 * Screen base with the network entry and a loading dialog.
 */
public class BaseActivity extends SeltefenActivity {

    private Dialog loadingDialog;

    /**
     * Needs no context, so it can run in a field initializer.
     */
    public <T> T getDispatcher(Class<T> mClass) {
        return SNet.getInstance().getDispatcher(mClass);
    }

    /**
     * Cancels the calls enqueued through SNet.
     */
    public void cancel() {
        SNet.getInstance().cancel();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loading);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
