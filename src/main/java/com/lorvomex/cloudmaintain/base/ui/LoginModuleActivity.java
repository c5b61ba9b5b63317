/*
 * Hosts the login screen: it inflates a layout with a container and places a LoginFragment in it
 * through the base class's showFragment, passing two empty strings as the fragment arguments.
 */
package com.lorvomex.cloudmaintain.base.ui;

import android.os.Bundle;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseStackManager;
import com.lorvomex.cloudmaintain.base.fragment.LoginFragment;

public class LoginModuleActivity extends CmBaseStackManager {
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_module);
        showFragment(R.id.container, LoginFragment.newInstance("", ""), true);

    }
}
