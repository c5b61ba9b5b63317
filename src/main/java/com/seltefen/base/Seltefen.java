/*
 * Static entry point that sets up the shared net Dispatcher and then hands the context to
 * SPicasso. The Dispatcher gets its address either from the assets config or from a given string.
 * getServerAddress reads back whatever address the Dispatcher now holds.
 */
package com.seltefen.base;

import android.content.Context;

import com.seltefen.base.net.Dispatcher;
import com.seltefen.base.net.picasso.SPicasso;

import okhttp3.Interceptor;

public class Seltefen {

    public static void init(Context context, Interceptor... interceptor) {
        init(context, true, interceptor);
    }

    public static void init(Context context, boolean isGson, Interceptor... interceptor) {
        Dispatcher.getInstance().init(context, isGson, interceptor);
        SPicasso.inject(context);
    }

    public static void init(Context context, boolean isGson, String serverAddr, Interceptor... interceptor) {
        // Skips config.properties, so serverAddr alone becomes the base URL of the Retrofit built
        // here.
        Dispatcher.getInstance().init(isGson, serverAddr, interceptor);
        SPicasso.inject(context);
    }

    public static String getServerAddress() {
        return Dispatcher.getInstance().getServerAddress();
    }
}
