/*
 * Shows the warning-info screen: after the base activity's setup, it only inflates the
 * activity_warning_info layout.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;

/**
 * 告警信息界面
 */
public class WarningInfoActivity extends CmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning_info);
    }
}
