/*
 * Tests of the network layer: ParamsInterceptor logging, the Dispatcher inits and interceptor
 * settings, and ResponseInterceptor's rewriting of JSON replies. Two Dispatcher classes are used,
 * the one in base.cus and the one in base.net, and the tests reset the shared state they change:
 * the singleton's retrofit and NetHelper's private okHttpClient, set to null through reflection so
 * the next init builds a new client. ResponseInterceptor is checked on its own client against the
 * test server and against a reply made by a second interceptor.
 */
package com.lorvomex.cloudmaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvomex.cloudmaintain.api.Api;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.interceptor.ParamsInterceptor;
import com.lorvomex.cloudmaintain.base.interceptor.ResponseInterceptor;
import com.seltefen.base.cus.Dispatcher;
import com.seltefen.base.cus.NetHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Callback;
import retrofit2.Retrofit;

/** The request and response interceptors. */
public class InterceptorTest extends AppTestBase {

    @Test
    public void paramsInterceptorLogsAndPassesRequestsOn() {
        // The singleton's call factory is its OkHttpClient; the loop ORs together one instanceof
        // check per application interceptor.
        OkHttpClient client = (OkHttpClient) Dispatcher.getInstance().retrofit.callFactory();
        boolean registered = false;
        for (Interceptor i : client.interceptors()) {
            registered |= i instanceof ParamsInterceptor;
        }
        assertTrue(registered);

        // The log is cleared so only entries from the two calls below are checked.
        ShadowLog.clear();
        // await waits for the callback's result; the GET logs its method under one tag and each
        // parameter name, u and t, as its own entry.
        assertEquals("35", ManagementTest.await((Callback<String> cb) -> ApiService.getSafetyScore("11", cb)));
        assertTrue(logged("ParamInterceptor", "GET"));
        assertTrue(logged("GET_Params", "u"));
        assertTrue(logged("GET_Params", "t"));

        // Names only: no value, the password least of all, goes to the log.
        assertEquals("11|admin", ManagementTest.await((Callback<String> cb) -> ApiService.login("admin", "admin123", cb)));
        // The POST logs its method and the name p, and no entry under the three tags contains the
        // password.
        assertTrue(logged("ParamInterceptor", "POST"));
        assertTrue(logged("POST_Params", "p"));
        for (String tag : new String[] {"GET_Params", "POST_Params", "OkHttp"}) {
            assertFalse(ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains("admin123")));
        }
    }

    @Test
    public void dispatcherInitsBuildWithTheirAddressAndInterceptors() throws Exception {
        // Only an address, as the deprecated init takes it: timeouts default to 10 seconds.
        Constructor<Dispatcher> make = Dispatcher.class.getDeclaredConstructor();
        // The private no-arg constructor gives a Dispatcher apart from the singleton, so this
        // address-only init leaves the shared one alone.
        make.setAccessible(true);
        Dispatcher fresh = make.newInstance();
        fresh.init(true, serverUrl(), null);
        // The base URL is exactly the address that was given.
        assertEquals(serverUrl(), fresh.retrofit.baseUrl().toString());

        // An interceptor set later reaches the requests of the services registered after.
        List<String> seen = new ArrayList<>();
        // Set after init, the interceptor sees the service registered after it: the single request
        // records one path.
        Dispatcher.getInstance().setInterceptors(chain -> {
            seen.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        });
        assertEquals("35", Dispatcher.getInstance().register(Api.class).getSafetyScore(query()).execute().body());
        assertEquals(Collections.singletonList("/alarm.ashx"), seen);

        // An empty address keeps the one of config.properties.
        Dispatcher.getInstance().retrofit = null;
        // With retrofit cleared, init builds it again; given an empty address it takes the base
        // URL from config.properties.
        Dispatcher.getInstance().init(app, true, "", null);
        assertNotNull(Dispatcher.getInstance().register(Api.class));
        assertEquals("http://127.0.0.1:8090/", Dispatcher.getInstance().retrofit.baseUrl().toString());
    }

    @Test
    public void interceptorsOfTheFirstInitReachTheClient() throws Exception {
        // NetHelper keeps one OkHttpClient in this private field; setting it to null makes the
        // next init build a new one.
        Field shared = NetHelper.class.getDeclaredField("okHttpClient");
        shared.setAccessible(true);
        Interceptor first = chain -> chain.proceed(chain.request());
        Interceptor later = chain -> chain.proceed(chain.request());
        // The net Dispatcher is a separate singleton, checked the same way along with a later
        // setInterceptors.
        com.seltefen.base.net.Dispatcher other = com.seltefen.base.net.Dispatcher.getInstance();
        try {
            // As at a start where this init is the first.
            shared.set(NetHelper.getInstance(), null);
            Dispatcher.getInstance().retrofit = null;
            assertNotNull(Dispatcher.getInstance().init(app, Api.class, first));
            assertTrue(interceptors(Dispatcher.getInstance().retrofit).contains(first));

            shared.set(NetHelper.getInstance(), null);
            other.retrofit = null;
            assertNotNull(other.init(app, Api.class, first));
            assertTrue(interceptors(other.retrofit).contains(first));
            other.setInterceptors(later);
            assertTrue(interceptors(other.retrofit).contains(later));
        } finally {
            // The finally block clears the shared client and the singleton's retrofit whatever
            // happens, so later tests build their own.
            shared.set(NetHelper.getInstance(), null);
            Dispatcher.getInstance().retrofit = null;
        }
    }

    /**
     * u=11 and t=2 are the query of the safety score request, which the server answers with 35.
     */
    private static Map<String, String> query() {
        Map<String, String> query = new HashMap<>();
        query.put("u", "11");
        query.put("t", "2");
        return query;
    }

    /**
     * Returns the application interceptors of the OkHttpClient behind the Retrofit; the cast fails
     * if its call factory is another type.
     */
    private static List<Interceptor> interceptors(Retrofit retrofit) {
        return ((OkHttpClient) retrofit.callFactory()).interceptors();
    }

    @Test
    public void responseInterceptorKeepsDataOnlyForCode1000() throws Exception {
        // The client has only ResponseInterceptor, so its effect is all that stands between the
        // server and the body read.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ResponseInterceptor()).build();
        Response refused = client.newCall(new Request.Builder()
                .url(serverUrl() + "feedBack.ashx?userId=11&content=ok").build()).execute();
        JSONObject body = new JSONObject(refused.body().string());
        // A code of 200 is not 1000, so "data" is removed while the code stays and the type is
        // still application/json.
        assertEquals(200, body.getInt("code"));
        assertFalse(body.has("data"));
        assertEquals("application/json", refused.body().contentType().type() + "/" + refused.body().contentType().subtype());

        // Not JSON: passed on as it came.
        Response bare = client.newCall(new Request.Builder()
                .url(serverUrl() + "alarm.ashx?u=11&t=2").build()).execute();
        // A body that is not JSON, here the bare "35", passes unchanged.
        assertEquals("35", bare.body().string());

        // OkHttp runs application interceptors in the order added, so this one is innermost: it
        // answers without the network, and ResponseInterceptor sees its reply.
        OkHttpClient replying = client.newBuilder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":1000,\"data\":[1,2]}"))
                .build()).build();
        JSONObject kept = new JSONObject(replying.newCall(new Request.Builder()
                .url(serverUrl() + "any.ashx").build()).execute().body().string());
        // With code 1000 the data array is kept whole, both items.
        assertEquals(2, kept.getJSONArray("data").length());
    }

    /**
     * A message counts only if it equals the text exactly, not if it merely contains it.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.equals(item.msg));
    }
}
