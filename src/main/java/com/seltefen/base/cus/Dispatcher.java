/*
 * Singleton that owns the one Retrofit used for all services. It is built lazily on the static
 * server address, with NetHelper's client and timeouts read from the assets config.properties.
 * Each init except the deprecated one loads that config, may override the address, and triggers
 * the first build; register then creates services from the cached instance. The arguments that
 * reach the first build stay fixed, since later getRetrofit calls return the cached Retrofit.
 * setInterceptors replaces it with a copy on an extended client.
 */
package com.seltefen.base.cus;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.Properties;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class Dispatcher {
    private static final String CONFIG_FILE = "config.properties";
    //属性key
    private static final String SERVER_ADDRESS = "SERVER_ADDRESS";
    private static final String CONNECT_TIMEOUT = "CONNECT_TIMEOUT";
    private static final String READ_TIMEOUT = "READ_TIMEOUT";
    private static final String WRITE_TIMEOUT = "WRITE_TIMEOUT";
    private static final String DEFAULT_TIMEOUT = "10";
    public Retrofit retrofit;
    /**
     * Static, so every caller sees the address last set by loadConfig or an init; it becomes the
     * base URL only at the first Retrofit build.
     */
    private static String serverAddress;
    // "10" seconds until a config is loaded, so an init given only an address can build too.
    private String connectTimeout = DEFAULT_TIMEOUT;
    private String readTimeout = DEFAULT_TIMEOUT;
    private String writeTimeout = DEFAULT_TIMEOUT;


    public static Dispatcher getInstance() {
        return ourInstance;
    }

    private static Dispatcher ourInstance = new Dispatcher();

    private Dispatcher() {
    }

    /**
     * Returns null for a null interface; otherwise the Retrofit is built on first use with Gson,
     * no extra factory and no extra interceptors.
     */
    public <T> T register(Class<T> api) {
        if (api != null) {
            return getRetrofit().create(api);
        } else {
            return null;
        }
    }

    private Retrofit getRetrofit(Interceptor... interceptor) {
        return getRetrofit(true, null, interceptor);
    }

    private Retrofit getRetrofit(boolean isGson, Converter.Factory factory, Interceptor... interceptor) {
        // Only the first call builds; later calls return the cached instance and ignore their
        // isGson, factory and interceptor arguments.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit
                    .Builder();
            builder.baseUrl(serverAddress);

            // Retrofit asks converter factories in the order added: Gson first, then the given
            // factory, then Scalars.
            if (isGson) {
                builder.addConverterFactory(GsonConverterFactory.create());
            }
            if (factory!=null){
                builder.addConverterFactory(factory);
            }

            builder.addConverterFactory(ScalarsConverterFactory.create());
            // Timeouts are parsed from strings as seconds, so a non-numeric config value throws
            // NumberFormatException here. NetHelper keeps its first client, so these values apply
            // only if no client exists yet.
            builder.client(interceptor != null ? NetHelper.getInstance().getOkHttpClient(Long.valueOf(connectTimeout),
                    Long.valueOf(readTimeout),
                    Long.valueOf(writeTimeout),
                    interceptor)
                    : NetHelper.getInstance().getOkHttpClient(Long.valueOf(connectTimeout),
                    Long.valueOf(readTimeout),
                    Long.valueOf(writeTimeout)));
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
            // A missing SERVER_ADDRESS key makes trim throw; the catch then leaves the address and
            // all three timeouts as they were.
            serverAddress = properties.getProperty(SERVER_ADDRESS).trim();
            connectTimeout = properties.getProperty(CONNECT_TIMEOUT, DEFAULT_TIMEOUT).trim();
            readTimeout = properties.getProperty(READ_TIMEOUT, DEFAULT_TIMEOUT).trim();
            writeTimeout = properties.getProperty(WRITE_TIMEOUT, DEFAULT_TIMEOUT).trim();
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
        init(context, true, null, interceptor);
    }

    public void init(Context context, Converter.Factory factory, Interceptor... interceptor) {
        loadAssetsServerAddr(context);
        // isGson is false here, so only the given factory and Scalars convert.
        getRetrofit(false, factory, interceptor);
    }

    public void init(Context context, boolean isGson, Converter.Factory factory, Interceptor... interceptors) {
        loadAssetsServerAddr(context);
        getRetrofit(isGson, factory, interceptors);
    }

    @Deprecated
    public void init(boolean isGson, String serverAddr, Converter.Factory factory, Interceptor... interceptors) {
        // Does not read config.properties, so the timeouts keep their current values, "10" unless
        // a config was loaded earlier.
        serverAddress = serverAddr;
        getRetrofit(isGson, factory, interceptors);
    }

    public void init(Context context, boolean isGson, String serverAddr, Converter.Factory factory, Interceptor... interceptors) {
        loadAssetsServerAddr(context);
        // The passed address overrides the one from config.properties. With an empty address
        // the config one stays and nothing is built here, so a later register builds with the
        // defaults.
        if (!TextUtils.isEmpty(serverAddr)) {
            serverAddress = serverAddr;
            getRetrofit(isGson, factory, interceptors);
        }
    }

    /**
     * init(context) loads the config and builds with Gson, so the getRetrofit after it only
     * returns that cached instance.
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
     * Cancels every queued and running call on NetHelper's shared client, not only the calls
     * tracked by SNet.
     */
    public void cancelAll() {
        NetHelper.getInstance().cancel();
    }

    /**
     * Builds the Retrofit first if none exists, so calling this before init uses the default Gson
     * setup on the current address.
     */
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
