/*
 * Requests an SMS verification code by posting type, mobile, the HttpConfig token and an optional
 * username to the sendPhoneCode path through the shared loopj client, then reports the outcome
 * with toasts. The two overloads differ only in that the one given a Handler also sends it an
 * empty message with what = 1 when the server's code is "0".
 */
package com.synebex.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.synebex.utils.ToastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessGetSmsValidate {
	private static String TAG =  "rrrrrrrrr";
	// 获取短信验证码
	public static void getSmsValidate(final Context context, final String smsType,
			String phone, String username,final Handler handler) {
		String url = HttpConfig.httpHost + HttpConfig.sendPhoneCode;
		RequestParams params = new RequestParams();
		params.add("type", smsType);
		params.add("mobile", phone);
		params.add("token", HttpConfig.token);
		// username is sent only when it is not null.
		if (username != null) {
			params.add("username", username);
		}

		AsyncHttpClient client =HttpUtils.getClient();
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.e(TAG,"短信验证码:"+response);
				String message = null;
				try {
					message = response.getString("msg");
					// Success is a code of "0", compared ignoring case; any other code shows the
					// server's msg. If msg is missing, getString throws before message is set, so
					// the catch toasts null. If only code is missing, the msg already read is
					// shown.
					if(response.getString("code").equalsIgnoreCase("0")){
						ToastManager.makeToast(context, "短信验证码已发送,请查收");
						// Message 1 is the only signal the Handler gets. A non-zero code, or an
						// HTTP failure, which is not overridden here, sends nothing.
						handler.sendEmptyMessage(1);
					}else{
						ToastManager.makeToast(context, message);
					}
					
					
				} catch (JSONException e) {
					ToastManager.makeToast(context, message);
					e.printStackTrace();
				}
				super.onSuccess(statusCode, headers, response);
			}
		});
	}
	
	// 获取短信验证码
		public static void getSmsValidate(final Context context, final String smsType,
				String phone, String username) {
			String url = HttpConfig.httpHost + HttpConfig.sendPhoneCode;
			RequestParams params = new RequestParams();
			params.add("type", smsType);
			params.add("mobile", phone);
			params.add("token", HttpConfig.token);
			if (username != null) {
				params.add("username", username);
			}

			AsyncHttpClient client =HttpUtils.getClient();
			client.post(url, params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.e(TAG,"短信验证码:"+response);
					String message = null;
					try {
						message = response.getString("msg");
						if(response.getString("code").equalsIgnoreCase("0")){
							ToastManager.makeToast(context, "短信验证码已发送,请查收");
						}else{
							ToastManager.makeToast(context, message);
						}
						
						
					} catch (JSONException e) {
						ToastManager.makeToast(context, message);
						e.printStackTrace();
					}
					super.onSuccess(statusCode, headers, response);
				}
			});
		}
		
}
