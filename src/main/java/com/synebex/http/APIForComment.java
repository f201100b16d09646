/*
 * Posts a form request through the shared loopj client, adding the token and userId from
 * HttpConfig, and keeps the latest JSON reply in a field. getInstnace creates one instance on
 * first use and returns it afterwards, so every caller of it shares responseq.
 */
package com.synebex.http;

import android.util.Log;

import com.synebex.utils.ToastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.xutils.x;

public class APIForComment {

	public static APIForComment getInstnace() {
		if (sInstnace == null)
			sInstnace = new APIForComment();
		return sInstnace;
	}

	private final String TAG = APIForComment.class.getSimpleName();
	protected AsyncHttpClient mClient = HttpUtils.getClient();
	private static APIForComment sInstnace;

	public JSONObject sendrequest(String url, RequestParams params) {

		// Both values are added to the caller's own params object, which is changed in place
		// before it is posted.
		params.add("token", HttpConfig.token);
		params.add("userId", HttpConfig.userId);
		Log.e("rdg", "添加返回=====");
		mClient = HttpUtils.getClient();
		mClient.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.e("rdg", "添加返回111111111====="+response);
				 responseq=response;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// On failure the raw response text is toasted through the xUtils application
				// context, and responseq keeps its earlier value.
				ToastManager.makeToast(x.app(), responseString);
			}
		});
		// The request is asynchronous, so this returns the previously received response
		return responseq;

	}
	private JSONObject responseq;
}
