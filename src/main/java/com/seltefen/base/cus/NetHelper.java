/*
 * Singleton holder of one lazily built OkHttpClient that every Dispatcher shares. Whichever
 * getOkHttpClient overload runs first fixes the timeouts and interceptors. Later calls return that
 * same client and ignore their arguments, and cancel stops all calls on its dispatcher.
 */
package com.seltefen.base.cus;

import com.seltefen.base.net.interceptors.BaseInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class NetHelper {

    public static NetHelper getInstance() {
        return ourInstance;
    }

    private static NetHelper ourInstance = new NetHelper();

    private NetHelper() {
    }

    /**
     * Builds a client with OkHttp's default timeouts if none exists yet, then cancels every queued
     * and running call on it.
     */
    public void cancel() {
        OkHttpClient client = getOkHttpClient();
        client.dispatcher().cancelAll();
    }

    /**
     * Null until the first getOkHttpClient call; after that it is never reset, so one client
     * serves the whole process.
     */
    private OkHttpClient okHttpClient;

    /**
     * OkHttpClient 可定制 拦截器
     * 默认提供日志拦截器
     *
     * @return OkHttpClient http服务
     */
    public OkHttpClient getOkHttpClient(Interceptor... interceptors) {
        // No timeouts are set on this path, so OkHttp's builder defaults apply.
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient
                    .Builder();
            // Interceptors run in the order added: BaseInterceptor, header logging (no bodies, so no form values), then the
            // caller's in array order.
            builder.addInterceptor(new BaseInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor()
                            .setLevel(HttpLoggingInterceptor.Level.HEADERS));
            // A null array adds nothing beyond the two built-in interceptors; an empty varargs
            // array does the same.
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }


    public OkHttpClient getOkHttpClient(long connectTimeout, long readTimeout, long writeTimeout, Interceptor... interceptors) {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient
                    .Builder();
            // Values are seconds; for example the Dispatcher default "10" gives 10-second connect,
            // read and write timeouts.
            builder.connectTimeout(connectTimeout,
                    TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout,
                            TimeUnit.SECONDS)
                    .readTimeout(readTimeout,
                            TimeUnit.SECONDS);
            builder.addInterceptor(new BaseInterceptor())
                    .addInterceptor(new HttpLoggingInterceptor()
                            .setLevel(HttpLoggingInterceptor.Level.HEADERS));
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Passes a null array, so a first build here gets only the two built-in interceptors and
     * default timeouts.
     */
    public OkHttpClient getOkHttpClient() {
        return getOkHttpClient((Interceptor[]) null);
    }

    public OkHttpClient getOkHttpClient(long connectTimeout, long readTimeout, long writeTimeout) {
        return getOkHttpClient(connectTimeout, readTimeout, writeTimeout, (Interceptor[]) null);
    }
}
