/*
 * Lets a user who forgot the password request an SMS code for a phone number and then go on to
 * choosing a new password. The number and the code are only checked locally here. They are then
 * handed to SettingPasswordActy as extras, and that screen sends them to the server with the new
 * password.
 */
package com.synebex.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.ProcessGetSmsValidate;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.VerifyUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acty_find_password_layout)
public class FindPasswordActy extends BaseActivity {

	@ViewInject(R.id.phone_number_edit) private EditText phoneNumberEdit;
	@ViewInject(R.id.sms_validate_code_edit) private EditText smsValidateCodeEdit;
	@ViewInject(R.id.sms_validatebtn) private Button validateBtn;
	@ViewInject(R.id.titlebar_text) private TextView titlebarTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titlebarTv.setText("找回密码");
	}
	
	@Event({R.id.sms_validatebtn,R.id.the_next_step_tv,R.id.back_image})
	private void onClick(View view){
		switch (view.getId()) {
		case R.id.sms_validatebtn://获取短信验证码
			String phoneNumStr = phoneNumberEdit.getText().toString();
			// The countdown and the SMS request start only after the number passes
			// validatePhoneNum, so an empty or malformed number shows a toast and sends nothing.
			if(validatePhoneNum(phoneNumStr)){
				TimeUtil timeutil = new TimeUtil(validateBtn, "获取验证码") ;
				timeutil.RunTimer();
				ProcessGetSmsValidate.getSmsValidate(this, "quickLogin", phoneNumStr, null);
			}
			break;
		case R.id.the_next_step_tv://跳转到设置密码界面的逻辑
			String phoneNumStr1 = phoneNumberEdit.getText().toString();
			String smsValidateStr = smsValidateCodeEdit.getText().toString();
			// The length check runs first, so a code such as 12345 shows this toast and the phone
			// number is not checked at all. An empty code is also caught here, by this toast
			// rather than by smsValidateCode.
			if(smsValidateCodeEdit.getText().toString().length() != 6){
				ToastUtil.show(getApplicationContext(), "验证码为6位数，请重新输入!");
			}else if(validatePhoneNum(phoneNumStr1) && smsValidateCode(smsValidateStr)){
				Intent intent = new Intent(this,SettingPasswordActy.class);
				Bundle bundle =new Bundle();
				// These keys must match the getStringExtra calls in SettingPasswordActy.
				bundle.putString("phoneNumStr1", phoneNumStr1);
				bundle.putString("smsValidate", smsValidateStr);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.back_image:
			this.finish();
			break;
		}
	}
	
	//判断手机号码是否合法
	private boolean validatePhoneNum(String phoneNumber) {
		// Returns true only for a non-empty number that VerifyUtils.isMobileNO accepts; each
		// failure shows its own toast and returns false.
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
		// Only an empty code is rejected; its content is not checked here.
		boolean b = true;
		if ("".equals(smsValidateCode) || smsValidateCode.length() == 0) {// 判断输入框是否为空
			ToastManager.makeToast(this, "请输入短信验证码");
			b = false;
		}
		return b;
	}
}
