/*
 * Holds one shared async HTTP client for the app; post first adds the logged-in user's token and
 * userId from HttpConfig to the parameters, while get sends the URL untouched.
 */
package com.synebex.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 共用的异步请求客户端；post 带上登录用户的 token 和 userId
 */
public class HttpUtils {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void addHeader(RequestParams params) {
        params.put("token", HttpConfig.token);
        params.put("userId", HttpConfig.userId);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        if (params == null) {
            params = new RequestParams();
        }
        // The caller's params object is changed in place, so both keys stay in it after the call.
        addHeader(params);
        client.post(url, params, handler);
    }

    public static void get(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }
}
