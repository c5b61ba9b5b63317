/*
 * Shows a full-screen splash screen, waits 1.5 seconds, then routes the user. On the first launch,
 * recorded in the welcomeLoad preferences, it opens WelcomeActivity. After that, it calls
 * UserUtils.loginValid and opens ContainerActivity when the callback reports a valid cache. The
 * launcher finishes itself on both paths, so it does not stay in the back stack.
 */
package com.lorvomex.cloudmaintain.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

public class LauncherActivity extends CmBaseActivity {

    private ImageView ivLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_launcher);
        initView();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                moveNext();
            }
        }, 1500);
    }

    private void initView() {
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
    }


    public void moveNext() {
        // The first run shows the welcome pages, which do the login check themselves.
        if (getSharedPreferences("welcomeLoad", MODE_PRIVATE)
                .getBoolean("isFirstLoad", true)) {
            // The flag is cleared before the guide opens, so every later launch goes straight to
            // the login check.
            getSharedPreferences("welcomeLoad", MODE_PRIVATE).edit().putBoolean("isFirstLoad", false).apply();
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }
        UserUtils.loginValid(new UserUtils.LoginValidListener() {
            @Override
            public void checker(final boolean cacheValid) {
                if (cacheValid) {
                    Intent intentHome = new Intent(LauncherActivity.this, ContainerActivity.class);
                    startActivity(intentHome);
                }
            }
        }, LoginModuleActivity.class);
        // finish runs as soon as loginValid returns, not inside the callback, so the launcher
        // closes whether or not the cache is valid.
        finish();
    }
}
