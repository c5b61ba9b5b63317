package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.interceptor.ParamsInterceptor;
import com.lorvomex.cloudmaintain.base.interceptor.ResponseInterceptor;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.seltefen.base.cus.Dispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Callback;

/** Job 30: the request and response interceptors. */
public class InterceptorTest extends AppTestBase {

    @Test
    public void paramsInterceptorLogsAndPassesRequestsOn() {
        OkHttpClient client = (OkHttpClient) Dispatcher.getInstance().retrofit.callFactory();
        boolean registered = false;
        for (Interceptor i : client.interceptors()) {
            registered |= i instanceof ParamsInterceptor;
        }
        assertTrue(registered);

        ShadowLog.clear();
        assertEquals("35", ManagementTest.await((Callback<String> cb) -> ApiService.getSafetyScore("11", cb)));
        assertTrue(logged("ParamInterceptor", "GET"));
        assertTrue(logged("GET_Params", "u:11"));
        assertTrue(logged("GET_Params", "t:2"));

        HttpResult<String> upload = ManagementTest.await(cb -> ApiService.uploadFile(new File("scene.jpg"), cb));
        assertEquals("1", upload.getData());
        assertTrue(logged("POST_Params", "files:scene.jpg"));
    }

    @Test
    public void responseInterceptorKeepsDataOnlyForCode1000() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ResponseInterceptor()).build();
        Response refused = client.newCall(new Request.Builder()
                .url(serverUrl() + "feedBack.ashx?userId=11&content=ok").build()).execute();
        JSONObject body = new JSONObject(refused.body().string());
        assertEquals(200, body.getInt("code"));
        assertFalse(body.has("data"));
        assertEquals("application/json", refused.body().contentType().type() + "/" + refused.body().contentType().subtype());

        // Not JSON: passed on as it came.
        Response bare = client.newCall(new Request.Builder()
                .url(serverUrl() + "alarm.ashx?u=11&t=2").build()).execute();
        assertEquals("35", bare.body().string());

        OkHttpClient replying = client.newBuilder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":1000,\"data\":[1,2]}"))
                .build()).build();
        JSONObject kept = new JSONObject(replying.newCall(new Request.Builder()
                .url(serverUrl() + "any.ashx").build()).execute().body().string());
        assertEquals(2, kept.getJSONArray("data").length());
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.equals(item.msg));
    }
}
