package com.lorvomex.cloudmaintain.base;

import com.seltefen.base.ui.BaseActivity;

/**
 * Base of the app's screens.
 */
public class CmBaseActivity extends BaseActivity {
}
