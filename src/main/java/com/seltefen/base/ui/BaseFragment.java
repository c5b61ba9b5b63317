package com.seltefen.base.ui;

/**
 * Base of the library's list fragments.
 */
public class BaseFragment extends SeltefenFragment {
}
