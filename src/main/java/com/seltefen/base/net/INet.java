package com.seltefen.base.net;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Network entry: gives API proxies, enqueues calls and keeps them so they can be cancelled.
 */
public interface INet {

    <T> T getDispatcher(Class<T> mClass);

    <T> Call<T> biu(Call<T> call, Callback<T> callback);

    void cancel();

    List<Call<?>> getCalls();
}
