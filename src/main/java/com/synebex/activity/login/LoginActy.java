/*
 * Signs a user in with a phone number and password, and links to registration and password
 * recovery. A tap on the login button passes the fields straight to getLogin, which shows the
 * loading dialog and posts the credentials. On a reply code of 0 it saves them to shared
 * preferences, hands the raw reply to LonginUtil and replaces this screen with MainActivity. Every
 * reply path dismisses the dialog, so the dialog must be created in onCreate before any request
 * can start.
 */
package com.synebex.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
import com.synebex.base.BaseActivity;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.ApplicationUtil;
import in.srain.cube.request.JsonData;
import com.synebex.utils.LonginUtil;
import com.synebex.utils.NetWorkUtils;
import com.synebex.utils.ToastManager;
import com.synebex.utils.VerifyUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_login_layout)
public class LoginActy extends BaseActivity{
	private static String TAG = "LoginActy";
	@ViewInject(R.id.phone_number_edit) private EditText phoneNumEdit;
	@ViewInject(R.id.password_edit) private EditText passwordEdit;
	@ViewInject(R.id.titlebar_regist) private TextView titlebarRegistTv;
	
	private CustomLoadingDialog dialog;
	public static String id="";
	public static String  mobile="";
	public static String name="";
	public static String avatar="";
	public static String address="";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titlebarRegistTv.setVisibility(View.VISIBLE);
		// Created here because getLogin shows it and both response callbacks dismiss it.
		dialog=new CustomLoadingDialog(this);
		getSupportActionBar().hide();
	}
	
	@Event({R.id.login_tv,R.id.titlebar_regist,R.id.forget_password_tv,R.id.back_image})
	private void onClick(View view){
		
		switch (view.getId()){
		case R.id.login_tv://登陆按钮
			String username = phoneNumEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// An empty string is passed as the image verification code, and
			// validateUserNameAndPassword is not called on this path, so the fields are sent as
			// typed.
			getLogin(username, password, "");
			break;
		case R.id.titlebar_regist://注册
			Intent intent = new Intent(this,RegistActy.class);
			startActivity(intent);
			break;
		case R.id.forget_password_tv://忘记密码
			Intent intent1 =  new Intent(this,FindPasswordActy.class);
			startActivity(intent1);
			break;
		case R.id.back_image:
			this.finish();
			break;
		}
	}
	
	
	private void getLogin(String username , String password ,String validateCode){
		dialog.show();
		String url=HttpConfig.httpHost + HttpConfig.login;
		HttpUtils.getClient();
		RequestParams params = new RequestParams();
		// The fixed token goes with every request, and imgverify is sent even when it is empty.
		params.add("token", HttpConfig.token);
		params.add("mobile", username);
		params.add("pwd", password);
		params.add("imgverify", validateCode);
		
		NetWorkUtils.getInstance().onPostNetWorkRunPressed(LoginActy.this,url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String str=new String(responseBody);
				JsonData data = JsonData.create(str);
				//取得返回码
				int code=data.optInt("code");
				// Only code 0 counts as success; every other value takes the default branch and
				// its failure toast.
				switch (code) {
				case 0:	
					ToastManager.makeToast(LoginActy.this, "登录成功!");						
						// 存储用户名和密码
						SharedPreferences store = ApplicationUtil.getSharedPreferences();
						SharedPreferences.Editor editor = store.edit();
						editor.putString("USERNAME", username);
						editor.putString("PASSWORD", password);
						// commit() writes synchronously and returns only after the values are
						// stored.
						editor.commit();				
						
						// LonginUtil receives the full response body again as a string and parses
						// it itself.
						LonginUtil.getInstance(LoginActy.this).parserData(new String(responseBody));
					
						Intent intent=new Intent(LoginActy.this,MainActivity.class);
						startActivity(intent);
						// finish() removes the login screen, so Back from MainActivity does not
						// return here.
						finish();
					
					break;
				default:
					ToastManager.makeToast(LoginActy.this, "登录失败!");		
					break;
				}
				// Runs after either branch, so the dialog closes for every reply code.
				dialog.dismiss();
	
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				System.out.println("--->加载网络失败");
				ToastManager.makeToast(LoginActy.this, "网络连接失败,请稍后重试!");
				// Network failures also dismiss the dialog so the user can try again.
				dialog.dismiss();
				
			}
		});
	}
	//登录时判断登录信息的正确性
	private boolean validateUserNameAndPassword(String username,String password,String validateCode){
		// The checks run in order and stop at the first failure, each with its own toast: the user
		// name, the password and the verification code must all be non-empty before the phone
		// number is looked at.
		boolean b = false;
		if("".equals(username) || username.length() == 0){//判断输入框是否为空
			ToastManager.makeToast(this, "请输入用户名!");
		}else if(password.equals("") || password.length() == 0){//判断密码是否为空
			ToastManager.makeToast(this, "请输入用户密码!");
		}else if("".equals(validateCode) || validateCode.length() == 0){//判断验证码是否为空
			ToastManager.makeToast(this, "请输入验证码!");
		}else if(username != null && VerifyUtils.isMobileNO(username)){
			ToastManager.makeToast(this, "输入的手机号码格式不正确,请重新输入!");
		}else{//输入的信息合法
			b = true;
		}
		return b;
	}
}
