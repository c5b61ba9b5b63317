/*
 * Static entry point that configures the cus Dispatcher from the assets config.properties,
 * optionally overridden by a given server address, then passes the context to SPicasso.
 */
package com.seltefen.base.cus;

import android.content.Context;

import com.seltefen.base.net.picasso.SPicasso;

import okhttp3.Interceptor;

import retrofit2.Converter;

public class Seltefen {

    public static void init(Context context, Interceptor... interceptor) {
        init(context, true, null, interceptor);
    }

    /**
     * Turns Gson off, so only the given factory and Scalars convert responses.
     */
    public static void init(Context context, Converter.Factory factory, Interceptor... interceptor) {
        init(context, false, factory, interceptor);
    }

    public static void init(Context context, boolean isGson, Converter.Factory factory, Interceptor... interceptor) {
        Dispatcher.getInstance().init(context, isGson, factory, interceptor);
        SPicasso.inject(context);
    }

    /**
     * serverAddr comes after the factory here but before it in the Dispatcher call. An empty
     * address keeps the config one and builds nothing yet.
     */
    public static void init(Context context, boolean isGson, Converter.Factory factory,String serverAddr, Interceptor... interceptor) {
        Dispatcher.getInstance().init(context, isGson, serverAddr, factory, interceptor);
        SPicasso.inject(context);
    }

    public static String getServerAddress() {
        return Dispatcher.getInstance().getServerAddress();
    }
}
