/*
 * Sends HTTP requests with the Apache HttpClient to the server address stored by
 * SharedPreferenceUtils. Each call builds a fresh client with its own timeout params and returns
 * the reply body as a UTF-8 string. GET builds its query from a map and reports any request
 * failure as "". POST sends the map as a URL-encoded form and rethrows failures. checkLink tests
 * whether a bare address answers with 200.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 *
 */
public class HttpClientUtils {

    private static final String TAG = "HttpClientUtils";

    /**
     * Both timeouts are in milliseconds: 30000 ms for connecting and 30000 ms for waiting on
     * socket data.
     */
    private static int DEFAULT_WAIT_TIME = 30 * 1000;
    private static int DEFAULT_SO_TIME = 30 * 1000;

    /**
     * Lazily created under the class lock in getInstance; all callers share this one instance.
     */
    private static HttpClientUtils instance;

    private HttpClientUtils() {
    }

    public static HttpClientUtils getInstance() {
        synchronized (HttpClientUtils.class) {
            if (instance == null) {
                instance = new HttpClientUtils();
            }
            return instance;
        }
    }

    /**
     * 检查链接是否正常
     *
     * @param address
     * @return
     */
    public boolean checkLink(String address) {
        // Returns true only on status 200; any other status, or a protocol or IO error, gives
        // false.
        Log.d(TAG, "Check Link Start");
        if (address == null || address.length() == 0)
            return false;

        HttpGet get = new HttpGet("http://" + address);
        // A 10000 ms connect and read timeout is used here, shorter than the 30000 ms used for
        // normal requests.
        DefaultHttpClient httpclient = new DefaultHttpClient(getHttpParams(10000, 10000));

        try {
            // Execute HTTP Get Request
            HttpResponse response = httpclient.execute(get);
            Log.d(TAG, "Check Link End");
            // 获取返回的数据
            int code = response.getStatusLine().getStatusCode();
            if (code == 200) {
                return true;
            }
        } catch (ClientProtocolException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // When HttpClient instance is no longer needed,
            // shut down the connection manager to ensure
            // immediate deallocation of all system resources
            httpclient.getConnectionManager().shutdown();
        }
        return false;
    }

    /**
     * Each call returns a new params object, so requests never share timeout settings.
     */
    private synchronized HttpParams getHttpParams(int timeout, int sotimeout) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, sotimeout);
        return params;
    }

    private synchronized HttpParams getHttpParams(int timeout, int sotimeout,
                                                  int socketBufferSize) {
        // Starts from the two timeouts, then adds the socket buffer size.
        HttpParams params = getHttpParams(timeout, sotimeout);
        HttpConnectionParams.setSocketBufferSize(params, socketBufferSize);
        return params;
    }

    /**
     * Throws only when no server address is stored, or when a value cannot be encoded. Any failure
     * during the request itself returns "".
     */
    private String doGetRequest(Context context, String requestText,
                                Map<String, String> values, int timeout, int sotimeout)
            throws Exception {
        Map<String, String> currParams = new HashMap<>();
        String address = SharedPreferenceUtils.getInstance().getServerAddress(
                context);
        if (address == null || address.length() == 0)
            throw new Exception("Invalid server address");

        HttpParams params = getHttpParams(timeout, sotimeout);

        // No scheme is added here, unlike in checkLink, so the stored address must already include
        // one.
        StringBuffer urlBuf = new StringBuffer(address + "/" + requestText);

        DefaultHttpClient httpclient = new DefaultHttpClient(params);

        // The first key is added after "?" and each later key after "&", so {t=1, u=5} gives
        // ".../xtgg.ashx?t=1&u=5" in the map's iteration order. Only values are URL-encoded. A
        // null value makes URLEncoder.encode throw before the try, and that exception reaches the
        // caller.
        if (values != null && values.size() > 0) {
            int i = 0;
            for (String key : values.keySet()) {
                currParams.put(key, values.get(key));
                if (i == 0) {
                    urlBuf.append("?");
                    urlBuf.append(key);
                    urlBuf.append("=");
                    urlBuf.append(URLEncoder.encode(values.get(key)));
                } else {
                    urlBuf.append("&");
                    urlBuf.append(key);
                    urlBuf.append("=");
                    urlBuf.append(URLEncoder.encode(values.get(key)));
                }
                i++;
            }
        }

        HttpGet get = new HttpGet(urlBuf.toString());

        Log.d(TAG, get.getURI().toString());

        String rValue = "";

        try {
            // Execute HTTP Get Request
            HttpResponse response = httpclient.execute(get);
            // 获取返回的数据
            int code = response.getStatusLine().getStatusCode();

            // A status other than 200 is thrown and then caught just below, so the caller gets "".
            if (code != 200) {
                throw new Exception("Status Code: "
                        + response.getStatusLine().getStatusCode());
            }
            rValue = EntityUtils.toString(response.getEntity(), "UTF-8");

            Log.d(TAG, "返回数据: " + rValue);
        } catch (Exception e) {
            // 请求失败时返回空字符串
            rValue = "";
        } finally {
            // When HttpClient instance is no longer needed,
            // shut down the connection manager to ensure
            // immediate deallocation of all system resources
            httpclient.getConnectionManager().shutdown();
        }
        return rValue;
    }

    /**
     * Unlike GET, this sends the parameters as a UTF-8 form body and lets every failure reach the
     * caller.
     */
    private String doPostRequest(Context context, String requestText,
                                 Map<String, String> values, Integer timeout, Integer sotimeout)
            throws Exception {
        String address = SharedPreferenceUtils.getInstance().getServerAddress(
                context);
        if (address == null || address.length() == 0)
            throw new Exception("Invalid server address");
        // The Integer timeouts are unboxed here; the public overload always passes the 30000 ms
        // defaults.
        HttpParams params = getHttpParams(timeout, sotimeout);

        HttpPost post = new HttpPost(address + "/" + requestText);

        DefaultHttpClient httpclient = new DefaultHttpClient(params);

        List<NameValuePair> nvps = new ArrayList<>();
        if (values != null && values.size() > 0) {
            for (String key : values.keySet()) {
                nvps.add(new BasicNameValuePair(key, values.get(key)));
            }
        }
        try {
            post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            // Execute HTTP Post Request
            HttpResponse response = httpclient.execute(post);
            // 获取返回的数据
            int code = response.getStatusLine().getStatusCode();
            if (code != 200) {
                throw new Exception("Status Code: "
                        + response.getStatusLine().getStatusCode());
            }
            String str = EntityUtils
                    .toString(response.getEntity(), "UTF-8");
            Log.d(TAG, "返回数据: " + str);
            return str;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 发送get请求
     * @param context
     * @param requestText
     * @param values
     * @return
     * @throws Exception
     */
    public String doGetRequest(Context context, String requestText,
                               Map<String, String> values) throws Exception {
        // Uses the 30000 ms defaults; a failed request returns "" instead of throwing.
        return doGetRequest(context, requestText, values, DEFAULT_WAIT_TIME,
                DEFAULT_SO_TIME);
    }

    /**
     * 发送post请求
     * @param context
     * @param requestText
     * @param values
     * @return
     * @throws Exception
     */
    public String doPostRequest(Context context, String requestText,
                                Map<String, String> values) throws Exception {
        return doPostRequest(context, requestText, values, DEFAULT_WAIT_TIME,
                DEFAULT_SO_TIME);
    }

}
