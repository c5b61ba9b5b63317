/*
 * Logs the request method and the name of each GET query or POST form parameter, then hands a
 * rebuilt request to the rest of the OkHttp chain. intercept triggers the name logging by calling
 * encodeParams, which reads the parameters through getParams. Requests with other methods, and
 * POST bodies that are not form-encoded, log only the method.
 */
package com.lorvomex.cloudmaintain.base.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Logs each request's method and the names of its GET query or POST form parameters (not their
 * values, which carry the password), then passes the request on.
 */
public class ParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.e("ParamInterceptor", request.method());
        // The parameter-name log lines come from this call, by way of getParams.
        encodeParams(request);
        HttpUrl authorizedUrl = request.url()
                .newBuilder()
                .build();
        /*
        重新build一个request，并返回经过service处理后的response
         */
        request = request.newBuilder().url(authorizedUrl).build();
        return chain.proceed(request);
    }

    // Collects the parameter names and values; no encoded value is produced yet.
    private String encodeParams(Request request) {
        Map<String, String> paramsMap = getParams(request);
        List<String> keyList = new ArrayList<>();
        for (String temp : paramsMap.keySet()) {
            keyList.add(temp);
        }

        List<String> valueList = new ArrayList<>();
        for (String temp : paramsMap.keySet()) {
            valueList.add(paramsMap.get(temp));
        }
        return "";
    }

    /**
     * Fills a name-to-value map from the URL query for GET, or from the form body for POST, and
     * logs each name as it goes; any other method gives an empty map. Each repeated name is
     * logged, but the map keeps only the last value: ?a=1&a=2 logs a twice and maps a to 2.
     */
    private Map<String, String> getParams(Request request) {
        Map<String, String> paramsMap = new HashMap<>();
        //打印参数
        if (request.method().equals("GET")) {
            for (int i = 0; i < request.url().querySize(); i++) {
                Log.e("GET_Params", request.url().queryParameterName(i));
                paramsMap.put(request.url().queryParameterName(i), request.url().queryParameterValue(i));
            }
        } else if (request.method().equals("POST")) {
            RequestBody requestBody = request.body();
            FormBody fb;
            // instanceof is also false for a null body, so a POST with no body, or with a JSON or
            // multipart body, leaves fb null and adds nothing.
            if (requestBody instanceof FormBody) {
                fb = (FormBody) request.body();
            } else {
                fb = null;
            }
            if (fb != null) {
                for (int i = 0; i < fb.size(); i++) {
                    Log.e("POST_Params", fb.name(i));
                    paramsMap.put(fb.name(i), fb.value(i));
                }
            }
        }
        return paramsMap;
    }
}
