package com.lorvomex.cloudmaintain.application;

import android.app.Application;
import android.text.TextUtils;

import com.lorvomex.cloudmaintain.base.interceptor.ParamsInterceptor;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.seltefen.base.cus.Seltefen;

/**
 * Sets up the network client at start: the stored server address, or config.properties when none
 * is stored. That address is then stored, so the calls that read the stored one use it too.
 */
public class OSApplication extends Application {

    private static OSApplication instance;

    public static OSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String serverAddress = SharedPreferenceUtils.getInstance().getServerAddress(this);
        if (TextUtils.isEmpty(serverAddress)) {
            Seltefen.init(this, new ParamsInterceptor());
            SharedPreferenceUtils.getInstance().storeServerAddress(this, Seltefen.getServerAddress());
        } else {
            Seltefen.init(this, true, null, serverAddress, new ParamsInterceptor());
        }
    }
}
