/*
 * Wraps one AsyncHttpClient behind a lazily created instance, with a timeout of 600 * 1000 ms,
 * that is ten minutes. The post and get helpers start the request and immediately return that same
 * client, so all callers share its settings. Results arrive later on the given handler.
 */
package com.synebex.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class NetWorkUtils {
	private  AsyncHttpClient httpClien = null;
	static private NetWorkUtils instance = null;

	public AsyncHttpClient onPostNetWorkRunPressed(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		httpClien.post(context, url, params, asyncHttpResponseHandler);
		return httpClien;
	}

	public AsyncHttpClient onGetNetWorkRunPressed(Context context, String url, RequestParams params,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		httpClien.get(context, url, params, asyncHttpResponseHandler);
		return httpClien;
	}

	private NetWorkUtils() {
		httpClien = new AsyncHttpClient();
		httpClien.setTimeout(600 * 1000);
	}

	static public NetWorkUtils getInstance() {
		if (instance == null) {
			instance = new NetWorkUtils();
		}
		return instance;
	}

}
