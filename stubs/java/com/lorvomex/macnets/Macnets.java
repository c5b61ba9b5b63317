// Stand-in for the maker's tunnel plugin sign-in (com.lorvomex.macnets.Macnets). The sign-in
// service is not rebuilt and nothing is contacted: login reports connecting(), then success()
// when every argument is non-empty, or error(reason), all on the main thread.
package com.lorvomex.macnets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Macnets {
    private static final Macnets INSTANCE = new Macnets();

    public interface OnMacnetsLoginListener {
        void success();

        void connecting();

        void error(String error);
    }

    public static Macnets getInstance() {
        return INSTANCE;
    }

    public void login(Context context, String account, String domain, String password, String mac,
                      final OnMacnetsLoginListener listener) {
        final String reason = context == null ? "no context"
                : TextUtils.isEmpty(account) ? "empty account"
                : TextUtils.isEmpty(domain) ? "empty domain"
                : TextUtils.isEmpty(password) ? "empty password"
                : TextUtils.isEmpty(mac) ? "no MAC address" : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.connecting();
                if (reason == null) listener.success();
                else listener.error(reason);
            }
        });
    }
}
