/*
 * Sends successful JSON-object responses to one abstract callback that also receives the request
 * path, so a subclass can branch on which endpoint answered.
 */
package com.synebex.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * JSON 回调，成功时把请求路径一并交给 doSuccess，一个处理器可分辨多个接口
 */
public abstract class ComJsonHttpResHandler extends JsonHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // With no request URI, the path passed on is "" rather than null.
        doSuccess(statusCode, headers, response, getRequestURI() == null ? "" : getRequestURI().getPath());
    }

    protected abstract void doSuccess(int statusCode, Header[] headers, JSONObject response, String url);
}
