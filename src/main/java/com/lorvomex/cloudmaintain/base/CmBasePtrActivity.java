package com.lorvomex.cloudmaintain.base;

import com.seltefen.base.ui.ptr.BasePtrActivity;

/**
 * Base of the app's pull-to-refresh list screens.
 */
public abstract class CmBasePtrActivity extends BasePtrActivity {
}
