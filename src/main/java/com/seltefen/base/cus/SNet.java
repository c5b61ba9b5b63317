/*
 * Singleton INet that creates services through the cus Dispatcher and enqueues calls
 * asynchronously. Each call is kept in a list so cancel can stop them together and then empty the
 * list.
 */
package com.seltefen.base.cus;

import com.seltefen.base.net.INet;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class SNet implements INet {

    public static SNet getInstance() {
        return ourInstance;
    }

    private static SNet ourInstance = new SNet();

    public List<Call<?>> calls;

    private SNet() {
    }

    @Override
    public <T> T getDispatcher(Class<T> mClass) {
        return Dispatcher.getInstance().register(mClass);
    }

    @Override
    public <T> Call<T> biu(Call<T> call, Callback<T> callback) {
        // Recorded before enqueue so cancel can reach it; the list keeps finished calls too and
        // only empties on cancel.
        getCalls().add(call);
        call.enqueue(callback);
        return call;
    }

    @Override
    public void cancel() {
        for (Call<?> c : getCalls()) {
            if (!c.isCanceled()) {
                c.cancel();
            }
        }
        calls.clear();
    }

    @Override
    public List<Call<?>> getCalls() {
        if (calls == null) {
            calls = new ArrayList<>();
        }
        return calls;
    }
}
