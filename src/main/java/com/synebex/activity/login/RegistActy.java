/*
 * Registers a new account from a phone number, a password typed twice and an SMS code, and links
 * to the user agreement and the login screen. The SMS button validates the number inline, starts
 * the button countdown and requests a code. The register button runs validatePhoneNum,
 * validatePassword and smsValidateCode in that order and stops at the first one that fails.
 * doRegister then posts the form and closes this screen when the status field is 200.
 */
package com.synebex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.my.MyGuanyuActy;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.http.ProcessGetSmsValidate;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.VerifyUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.acty_regist_layout)
public class RegistActy extends BaseActivity {
	private static String TAG = "RegistActy";
	@ViewInject(R.id.phone_number_edit) private EditText phoneNumberEdit;
	@ViewInject(R.id.first_password_edit) private EditText firstPwdEdit;
	@ViewInject(R.id.ok_password_edit) private EditText okPwdEdit;
	@ViewInject(R.id.send_sms_edit) private EditText sendSMSEdit;
	@ViewInject(R.id.titlebar_text) private TextView titlebarTv;
	@ViewInject(R.id.sms_validatebtn) private TextView validateBtn;
	@ViewInject(R.id.user_agreement) private TextView userAgree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titlebarTv.setText("注册");
	}
	
	@Event({R.id.the_next_step_tv,R.id.back_image,R.id.sms_validatebtn,R.id.go_login_tv,R.id.user_agreement})
	private void onClick(View view){
		// Created on every click but filled and used only by the user agreement branch.
		Bundle b=new Bundle();
		switch (view.getId()) {
		case R.id.sms_validatebtn://获取短信验证码	
			//判断手机号码是否合法
			String phoneNumberStr = phoneNumberEdit.getText().toString();//获取手机号码
			// These are the same checks as validatePhoneNum, but the long toasts here use the
			// application context from x.app().
			if (phoneNumberStr.length() == 0) {
				Toast.makeText(x.app(), "请输入手机号码!", Toast.LENGTH_LONG).show();
			} else if (!VerifyUtils.isMobileNO(phoneNumberStr)) {
				Toast.makeText(x.app(), "输入的手机号码格式不正确!", Toast.LENGTH_LONG).show();
			} else{//输入的手机号合法
				TimeUtil timeutil = new TimeUtil(validateBtn, "获取验证码") ;
				timeutil.RunTimer();
				// The same quickLogin type is sent as on the password recovery screen.
				ProcessGetSmsValidate.getSmsValidate(this, "quickLogin", phoneNumberStr, null);
			}
			break;
		case R.id.the_next_step_tv://点击注册按钮,先判断是否合法后,再提交注册
			String pwd=firstPwdEdit.getText().toString();
			String pwds=okPwdEdit.getText().toString();
			
			String phoneNumberStr1 = phoneNumberEdit.getText().toString();
			String smsStr = sendSMSEdit.getText().toString();
			
			// The && short-circuits, so for an invalid phone number the passwords and the code are
			// not checked and only one toast appears.
			if(validatePhoneNum(phoneNumberStr1) && validatePassword(pwd, pwds) && smsValidateCode(smsStr)){//判断输入信息的合法性
				doRegister(phoneNumberStr1, pwd, pwds, smsStr);
			}
			break;
		case R.id.user_agreement://用户协议
			Intent intent1 = new Intent(this,MyGuanyuActy.class);
			b.putString("title", "用户协议");
			// The agreement page opens in MyGuanyuActy, which receives its address under the myurl
			// key.
			b.putString("myurl", HttpConfig.staffdisclaimer);
			
			intent1.putExtras(b);
			startActivity(intent1);
			break;
		case R.id.go_login_tv://去登录
			Intent intent2 = new Intent(this, LoginActy.class);
			startActivity(intent2);
			// Finishing here means that leaving the login screen does not come back to
			// registration.
			finish();
			break;
		case R.id.back_image:
			this.finish();
			break;
		}
	}
	
	//判断手机号码是否合法
	private boolean validatePhoneNum(String phoneNumber) {
		// Returns true only for a non-empty number that VerifyUtils.isMobileNO accepts.
		boolean b = false;
		if ("".equals(phoneNumber) || phoneNumber.length() == 0) {// 判断输入框是否为空
			ToastManager.makeToast(this, "请输入手机号");
		} else if (phoneNumber != null && !VerifyUtils.isMobileNO(phoneNumber)) {// 检查手机号是否合法
			ToastManager.makeToast(this, "输入的手机号格式不正确,请重新输入!");
		} else {// 输入的手机号合法
			b = true;
		}
		return b;
	}
	
	private boolean smsValidateCode(String smsValidateCode) {
		// Only an empty code is rejected; no format or length check is made here.
		boolean b = true;
		if ("".equals(smsValidateCode) || smsValidateCode.length() == 0) {// 判断输入框是否为空
			ToastManager.makeToast(this, "请输入短信验证码");
			b = false;
		}
		return b;
	}
	
	//校验两次输入的密码
	private boolean validatePassword(String firstPasswordStr,String okPasswordStr) {
		boolean b = false;
		// Length is counted in chars. "abc12" (5) fails here, while "abc123" confirmed as "abc124"
		// passes this check and then fails the equality check below.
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
	
	private void doRegister(String mobile,String pwd,String pwds,String verifyCode){
		String url=HttpConfig.httpHost + HttpConfig.register;
		AsyncHttpClient client = HttpUtils.getClient();
		RequestParams params = new RequestParams();
		// Both password copies are sent, as pwd and pwds, together with the fixed type value
		// reg_check.
		params.add("token", HttpConfig.token);
		params.add("mobile", mobile);
		params.add("pwd", pwd);
		params.add("pwds", pwds);
		params.add("type", "reg_check");
		params.add("verifyCode", verifyCode);
	client.post(url, params, new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			Log.e(TAG, "用户注册:" + response);
			String message = null;
			try{
				message = response.getString("msg");
				// status is read with getString, which turns a numeric 200 into "200", so either
				// form matches.
				if(response.getString("status").equalsIgnoreCase("200")){
					ToastManager.makeToast(RegistActy.this, message);
					RegistActy.this.finish();
				}else{
					ToastManager.makeToast(RegistActy.this, message);
				}
			}catch(JSONException e){
				ToastManager.makeToast(x.app(), message);
				e.printStackTrace();
			}
			super.onSuccess(statusCode, headers, response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			// responseString is the raw error body and is shown as it is.
			ToastManager.makeToast(x.app(), responseString);
			}
		});
	}
}
