/*
 * Lets the user withdraw part of a cached balance to a bound bank card. onCreate reads the balance
 * from shared preferences into the amount hint, and each onResume fetches the bank card to fill
 * the card views and set bankMobile. onClick checks the amount, the phone number and the SMS code,
 * and requires the typed phone to equal bankMobile before Getuser_withdraw posts the request. On
 * success the withdrawn amount is subtracted from the cached balance, so the next screen that
 * reads "balance" sees the new value.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.http.ProcessGetSmsValidate;
import com.synebex.model.MyBankBean;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ImageLoaderHelper;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.VerifyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.myyuetixian_act)
public class MyTixianAct extends BaseActivity {
	@ViewInject(R.id.title_tv)
	private TextView title_tv ;
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;
	@ViewInject(R.id.ev_mymoney)
	private EditText ev_mymoney ;
	@ViewInject(R.id.et_verifyCode)
	private EditText et_verifyCode ;
	@ViewInject(R.id.et_mobile)
	private EditText et_mobile ;
	@ViewInject(R.id.tv_bankname)
	private TextView tv_bankname ;
	@ViewInject(R.id.tv_adrnum)
	private TextView tv_adrnum ;
	@ViewInject(R.id.iv_bankicon)
	private ImageView iv_bankicon ;
	@ViewInject(R.id.sms_validatebtn)
	private TextView sms_validatebtn ;
	private String verifyCode ;
	private String mymoney ;
	private String mobile ;
	/**
	 * Phone number bound to the card; set only by Getuser_getbankinfo and null until that task
	 * succeeds, so the withdraw check rejects every typed number until then.
	 */
	private String bankMobile ;
	/**
	 * Decimal string read from preferences with default "0"; reused as the base for the
	 * post-withdrawal subtraction.
	 */
	private String balance ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_tv.setText("提现");
		title_middle_tv.setVisibility(View.GONE);
		
		balance =ApplicationUtil.getSharedPreferences().getString("balance",
				"0");
		ev_mymoney.setHint("可提现余额"+balance+"元");
		showPopDialog() ;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only once, so returning from MyBankActy after choosing a card
		// refreshes the shown card and bankMobile.
		new Getuser_getbankinfo().execute("");
	}

	@Event({R.id.title_back_img, R.id.ll_mybank, R.id.tv_next, 2131625157, R.id.sms_validatebtn, 2131625158})
	private void onClick(View view){
		switch (view.getId()) {
			case R.id.title_back_img:
				finish() ;
				break;
			case R.id.ll_mybank:
				Intent intent = new Intent(MyTixianAct.this,MyBankActy.class) ;
				startActivity(intent);
				break;
			case R.id.tv_next:
				//提现
				mymoney = ev_mymoney.getText().toString() ;
				// Local variable that shadows the mobile field; only this value is compared.
				String mobile = et_mobile.getText().toString() ;
				verifyCode = et_verifyCode.getText().toString() ;
				// Checks run in order and the first failure shows a toast and breaks out before
				// any request, so an empty amount is reported even if the phone is also empty.
				if(mymoney.equals("")){
					ToastUtil.show(getApplicationContext(), "请输入提现金额!");
					break;
				}
				else if(mobile.equals("")){
					ToastUtil.show(getApplicationContext(), "请输入手机号!");
					break;
				}else if(!mobile.equals(bankMobile)){
					ToastUtil.show(getApplicationContext(), "输入手机号与绑定手机号码不一致!");
					break;
				}else if(verifyCode.equals("")){
					ToastUtil.show(getApplicationContext(), "请输入验证码!");
					break;
				}
				// Sends bankMobile, which at this point equals the typed number because of the
				// check above.
				new Getuser_withdraw(mymoney,bankMobile,verifyCode).execute("");
				break;
			case R.id.sms_validatebtn:
				//获取验证码
				String phone = et_mobile.getText().toString() ;
				if (phone.length() == 0) {
					ToastUtil.show(getApplicationContext(), "请输入手机号码!");
					break;
				}
				if (!VerifyUtils.isMobileNO(phone)) {
					ToastUtil.show(getApplicationContext(), "输入的手机号码格式不正确!");
					break;
				}
				TimeUtil timeutil = new TimeUtil(sms_validatebtn,
						"获取验证码");
				timeutil.RunTimer();
				// The code is requested right after the countdown starts on the same button.
				ProcessGetSmsValidate.getSmsValidate(MyTixianAct.this,
						"quickLogin", phone, null);
				break;
		}
	}
	/**
	 * Carries the three form values captured at click time, so later edits to the fields do not
	 * change a request already started.
	 */
	class Getuser_withdraw extends AsyncTask<String, Integer, JSONObject>{
		private String money ;
		private String mobile ;
		private String verifyCode ;
		public Getuser_withdraw(String money, String mobile, String verifyCode) {
			super();
			this.money = money;
			this.mobile = mobile;
			this.verifyCode = verifyCode;
		}
		@Override
		protected JSONObject doInBackground(String... arg) {
			// Stays null if the post throws, which onPostExecute treats as a network failure.
			JSONObject response = null;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			tvMap.put("money", money);
			tvMap.put("mobile", mobile);
			tvMap.put("verifyCode", verifyCode);
			try {
				response = HttpClient.post(
						HttpConfig.httpHost + HttpConfig.user_withdraw,
						tvMap, getApplicationContext());
				Log.e("rrrrrrrr", "response=" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if ((response == null) || response.toString().equals(""))
			{
				ToastUtil.show(getApplicationContext(),
						"网络不给力,数据获取失败");
				return;
			} else {
				try {
					// The server's code is compared case-insensitively against "0"; any other code
					// shows the server's msg instead.
					if (response.getString("code").equalsIgnoreCase("0")) {
						ToastUtil.show(getApplicationContext(), "提现成功,提现金额将在24小时内汇入您的账户!");
						ev_mymoney.setText("");
						et_mobile.setText("");
						et_verifyCode.setText("");
						SharedPreferences store = ApplicationUtil
								.getSharedPreferences();
						SharedPreferences.Editor editor = store.edit();
						// Exact decimal arithmetic on the cached strings, e.g. balance "100.50"
						// minus money "30" gives "70.50", which toPlainString writes without
						// exponent notation.
						balance = new BigDecimal(balance).subtract(new BigDecimal(money)).toPlainString();
						editor.putString("balance", balance);
						// commit writes synchronously, so the new balance is stored before this
						// method returns.
						editor.commit();
					}else {
						String msg = response.getString("msg") ;
						ToastUtil.show(MyTixianAct.this,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	class Getuser_getbankinfo extends AsyncTask<String, Integer, JSONObject>{
		@Override
		protected JSONObject doInBackground(String... arg) {
			JSONObject response = null;
			// Sent with an empty parameter map; the server identifies the user from the request
			// itself.
			HashMap<String, String> tvMap = new HashMap<String, String>();
			try {
				response = HttpClient.post(
						HttpConfig.httpHost + HttpConfig.user_getbankinfo,
						tvMap, getApplicationContext());
				Log.e("rrrrrrrr", "response=" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if ((response == null) || response.toString().equals(""))
			{
				ToastUtil.show(getApplicationContext(),
						"网络不给力,数据获取失败");
				return;
			} else {
				try {
					// Called before the code check, so it runs for success and error responses
					// alike.
					endLoading(response);
					if (response.getString("code").equalsIgnoreCase("0")) {
						// An empty "data" string means no card is bound: the card views are hidden
						// and the method returns early, skipping the msg toast below.
						if(response.getString("data").equals("")){
							ToastUtil.show(getApplicationContext(),
									"您尚未绑定银行卡!");
							tv_adrnum.setVisibility(View.GONE);
							iv_bankicon.setVisibility(View.GONE);
							tv_bankname.setText("请选择银行卡");
							return;
						}
						// Expects data to hold id, bankNo, mobile, name and a nested bank object
						// with name and icon; a missing key throws JSONException, which is caught
						// and leaves the views as already set.
						JSONObject data = response.getJSONObject("data");
						MyBankBean model = new MyBankBean() ;
						model.setId(data.getString("id"));
						model.setBankNo(data.getString("bankNo"));
						JSONObject bank = data.getJSONObject("bank") ;
						model.setBank(bank.getString("name"));
						model.setBankicon(bank.getString("icon"));
						// bankMobile is assigned before the remaining fields are read, so it can
						// be set even if a later key is missing.
						bankMobile = data.getString("mobile") ;
						model.setMobile(data.getString("mobile"));
						model.setName(data.getString("name"));
						tv_adrnum.setVisibility(View.VISIBLE);
						iv_bankicon.setVisibility(View.VISIBLE);
						tv_adrnum.setText(data.getString("bankNo"));
						tv_bankname.setText(bank.getString("name"));
						ImageLoader.getInstance().displayImage(bank.getString("icon"),iv_bankicon,ImageLoaderHelper.getInstance(MyTixianAct.this).getDisplayOptions());
					}
					// Reached for success and for any non-zero code, so the server's msg is always
					// shown once the data check passes.
					String msg = response.getString("msg") ;
					ToastManager.makeToast(MyTixianAct.this,msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
