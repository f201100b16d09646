/*
 * Last step of password recovery: takes the phone number and SMS code passed by FindPasswordActy,
 * reads the new password twice and posts them to the reset endpoint. On a reply code of 0 the
 * server message is shown and the user is sent to LoginActy. Any other code, a parse error or a
 * network failure shows a failure toast and keeps this screen open.
 */
package com.synebex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_setting_password_layout)
public class SettingPasswordActy extends BaseActivity {
	@ViewInject(R.id.first_password_edit) private EditText firstPaswordEdit;
	@ViewInject(R.id.ok_password_edit) private EditText okPasswordEdit;
	@ViewInject(R.id.titlebar_text) private TextView titlebarTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titlebarTv.setText("设置密码");
	}

	@Event({R.id.back_image,R.id.ok_btn})
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.ok_btn://确认按钮,提交新密码
			// These keys match the extras put by FindPasswordActy; if this screen starts without
			// them, both values are null.
			String phoneNum = getIntent().getStringExtra("phoneNumStr1");
			String smsValid = getIntent().getStringExtra("smsValidate");
			String firstPwdStr = firstPaswordEdit.getText().toString();
			String okPwdStr = okPasswordEdit.getText().toString();
			// Both fields must reach 6 characters before validatePassword runs, which then also
			// caps the first at 20 and requires the two to be equal.
			if(firstPwdStr.length() < 6 || okPwdStr.length() < 6){
				ToastUtil.show(getApplicationContext(), "密码最少为6位数");
			}else if(validatePassword(firstPwdStr, okPwdStr)){
				settingPwd(phoneNum, smsValid, firstPwdStr, okPwdStr);//设置密码
			}
			break;
		case R.id.back_image:
			finish();
			break;
		}
	}
	/**
	 * 设置密码
	 */
	private void settingPwd(String phoneNum,String smsValid,String firstPwdStr,String okPwdStr) {
		// Used as a full URL, not joined to HttpConfig.httpHost as in the login and register
		// calls.
		String url = HttpConfig.repwd;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("mobile", phoneNum);
		params.put("verifyCode", smsValid);
		// Only the first password is sent, because validatePassword has already required the
		// confirmation to equal it.
		params.put("pwd", firstPwdStr);
		client.post(url, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.e("rrrrrrr", "response="+response);
				try {
					// getString throws JSONException when code is absent, and the catch below
					// turns that into the generic failure toast.
					if(response.getString("code").equalsIgnoreCase("0")){
						String msg = response.getString("msg");
						ToastManager.makeToast(SettingPasswordActy.this, msg);
						//设置密码成功,进入登录页面
						Intent intent = new Intent(SettingPasswordActy.this,LoginActy.class);
						startActivity(intent);
						finish();
					}else{
						// optString falls back to the default text when the reply has no msg.
						ToastManager.makeToast(SettingPasswordActy.this, response.optString("msg", "设置密码失败"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastManager.makeToast(SettingPasswordActy.this, "设置密码失败");
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastManager.makeToast(SettingPasswordActy.this, "设置密码失败,请检查网络");
			}

			// This overload handles error replies whose body parses as JSON, and the one above
			// handles other bodies; both show the same toast.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				ToastManager.makeToast(SettingPasswordActy.this, "设置密码失败,请检查网络");
			}
			
		});
	}
	//校验两次输入的密码
		private boolean validatePassword(String firstPasswordStr,String okPasswordStr) {
			// The first failing rule shows its toast: the first entry must be 6 to 20 characters,
			// and then both entries must be equal.
			boolean b = false;
			if (firstPasswordStr.length() < 6 || firstPasswordStr.length()> 20) {
				ToastManager.makeToast(this, "密码长度不正确,请输入6~20位的字符!");
			}else if (!firstPasswordStr.equals(okPasswordStr)) {
				ToastManager.makeToast(this, "第一次输入的密码和第二次输入的密码不一致!");
			}
			else {
				b = true;
			}
			return b;
		}
}
