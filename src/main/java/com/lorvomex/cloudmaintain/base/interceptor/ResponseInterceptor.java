/*
 * Rewrites each response body after the network call: when the body is a JSON object whose code is
 * not 1000, its data field is removed before the response goes back to the caller. intercept reads
 * the body as text, passes it through converter, and wraps the result in a new body with the
 * original content type.
 */
package com.lorvomex.cloudmaintain.base.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拦截服务器返回的response,处理将要抛给界面的response
 */

public class ResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String rBody = null;
        MediaType contentType = null;

        /** 读出response中的body**/
        if (response.body() != null) {
            contentType = response.body().contentType();
            // string() reads and closes the body, so the response has to be rebuilt with a fresh
            // body below.
            rBody = response.body().string();
        }

        /** 重新build一个response**/
        if (response.body() != null) {
            ResponseBody body = ResponseBody.create(contentType, converter(rBody));
            response = response.newBuilder().body(body).build();
        }

        return response;
    }

    /**
     * 对response里的body进行处理
     */
    private String converter(String data) {

        try {
            JSONObject object = new JSONObject(data);
            // For example, {"code":1002,"data":{},"msg":"x"} comes out as {"code":1002,"msg":"x"}.
            // Text that is not a JSON object, or that has no numeric code, raises JSONException
            // and is returned unchanged.
            if (object.getInt("code") != 1000) {
                object.remove("data");
                data = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return data;
    }
}
