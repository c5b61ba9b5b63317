/*
 * Singleton that reads SERVER_ADDRESS from the assets config.properties, or takes an address
 * directly, and builds one cached Retrofit on it. That Retrofit uses optional Gson then Scalars
 * converters and NetHelper's shared OkHttpClient. Services come from register. The first build
 * fixes converters and interceptors, and later init calls return that instance unchanged. No
 * timeouts are set here, so NetHelper's client keeps OkHttp's defaults unless another caller built
 * it first.
 */
package com.seltefen.base.net;

import android.content.Context;

import com.seltefen.base.cus.NetHelper;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.Properties;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class Dispatcher {
    private static final String CONFIG_FILE = "config.properties";
    //属性key
    private static final String SERVER_ADDRESS = "SERVER_ADDRESS";
    public Retrofit retrofit;
    /**
     * Static and shared by all callers; becomes the base URL only at the first build.
     */
    private static String serverAddress;

    public static Dispatcher getInstance() {
        return ourInstance;
    }

    private static Dispatcher ourInstance = new Dispatcher();

    private Dispatcher() {
    }

    /**
     * Returns null for a null interface; otherwise builds on first use with Gson and no extra
     * interceptors.
     */
    public <T> T register(Class<T> api) {
        if (api != null) {
            return getRetrofit().create(api);
        } else {
            return null;
        }
    }

    private Retrofit getRetrofit(Interceptor... interceptor) {
        return getRetrofit(true, interceptor);
    }

    private Retrofit getRetrofit(boolean isGson, Interceptor... interceptor) {
        // Once built, isGson and interceptor are ignored on every later call.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit
                    .Builder();
            builder.baseUrl(serverAddress);

            if (isGson) {
                builder.addConverterFactory(GsonConverterFactory.create());
            }

            builder.addConverterFactory(ScalarsConverterFactory.create());
            // A null array picks the no-argument client. Either way NetHelper returns its
            // first-built client if one exists.
            builder.client(interceptor != null ? NetHelper.getInstance().getOkHttpClient(interceptor) : NetHelper.getInstance().getOkHttpClient());
            retrofit = builder.build();
            return retrofit;
        } else {
            return retrofit;
        }
    }

    private Retrofit getRetrofit() {
        return getRetrofit((Interceptor[]) null);
    }

    private Dispatcher loadConfig(Context mContext) {
        Properties properties = new Properties();
        try {
            properties.load(mContext.getAssets().open(CONFIG_FILE));
            // A missing key makes trim throw; the catch keeps the previous address.
            serverAddress = properties.getProperty(SERVER_ADDRESS).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public Dispatcher loadAssetsServerAddr(Context mContext) {
        loadConfig(mContext);
        return this;
    }

    public void init(Context context, Interceptor... interceptor) {
        init(context, true, interceptor);
    }

    public void init(Context context, boolean isGson, Interceptor... interceptors) {
        loadAssetsServerAddr(context);
        getRetrofit(isGson, interceptors);
    }

    /**
     * Skips config.properties, so serverAddr alone becomes the base URL.
     */
    public void init(boolean isGson, String serverAddr, Interceptor... interceptors) {
        serverAddress = serverAddr;
        getRetrofit(isGson, interceptors);
    }

    /**
     * init(context) already builds the Retrofit, so the getRetrofit after it only returns the
     * cached one.
     */
    public <T> T init(Context context, Class<T> mClass) {
        init(context);
        getRetrofit((Interceptor[]) null);
        return register(mClass);
    }

    public <T> T init(Context context, Class<T> mClass, Interceptor... mInter) {
        init(context, mInter);
        getRetrofit(mInter);
        return register(mClass);
    }

    /**
     * Cancels every call on NetHelper's shared client.
     */
    public void cancelAll() {
        NetHelper.getInstance().cancel();
    }

    public Dispatcher setInterceptors(Interceptor interceptor) {
        if (interceptor != null) {
            // The cached Retrofit moves to a client with the interceptor, so the services
            // registered from now on send through it.
            OkHttpClient client = ((OkHttpClient) getRetrofit().callFactory())
                    .newBuilder()
                    .addInterceptor(interceptor)
                    .build();
            retrofit = retrofit.newBuilder().client(client).build();
        }
        return this;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}
