package com.seltefen.base.ui;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.seltefen.base.R;

/**
 * Fragment base with a loading dialog.
 */
public class SeltefenFragment extends Fragment {

    private Dialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getActivity());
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
