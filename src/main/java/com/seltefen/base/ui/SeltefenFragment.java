package com.seltefen.base.ui;

import android.support.v4.app.Fragment;

/**
 * Fragment base whose loading dialog is the hosting BaseActivity's.
 */
public class SeltefenFragment extends Fragment {

    public void showLoading() {
        ((BaseActivity) getActivity()).showLoading();
    }

    public void dismissLoading() {
        ((BaseActivity) getActivity()).dismissLoading();
    }
}
