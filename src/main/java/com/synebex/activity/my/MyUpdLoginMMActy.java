/*
 * One screen serving three password flows, picked by the "type" extra: "updatalogin" changes the
 * login password, "setpay" sets a payment password, and "updatapay" changes it. onCreate relabels
 * the fields for the chosen type and turns title_middle_tv into the submit button. onClick checks
 * the inputs and starts one task per type: Getuser_renewpwd posts to user_renewpwd, while
 * Getuser_repaypwd and Getuser_renewpwd2 both post to user_repaypwd with different keys. Each task
 * finishes the activity when the server returns code "0" and shows the server's msg either way.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.my_updloginmm_act)
public class MyUpdLoginMMActy extends BaseActivity {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;
	@ViewInject(R.id.et_odlpwd)
	private EditText et_odlpwd;
	@ViewInject(R.id.ll_oldpwd)
	private LinearLayout ll_oldpwd;
	@ViewInject(R.id.ll_newpwd)
	private LinearLayout ll_newpwd;
	@ViewInject(R.id.ll_newpwd2)
	private LinearLayout ll_newpwd2;
	@ViewInject(R.id.et_newpwd1)
	private EditText et_newpwd1;
	@ViewInject(R.id.et_newpwd2)
	private EditText et_newpwd2;
	@ViewInject(R.id.tv_newpwd1)
	private TextView tv_newpwd1;
	@ViewInject(R.id.tv_newpwd2)
	private TextView tv_newpwd2;
	/**
	 * Required; onCreate reads it from the extras without a null check, so starting this screen
	 * without extras or without "type" throws.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getExtras().getString("type");
		if (type.equals("updatalogin")) {
			title_tv.setText("修改登录密码");
		} else if (type.equals("setpay")) {
			title_tv.setText("设置支付密码");
			tv_newpwd1.setText("设置密码");
			et_newpwd1.setHint("请输入您要设置的密码");
			et_newpwd2.setHint("请再次输入密码");
			et_newpwd1.setInputType(18);
			et_newpwd2.setInputType(18);
			ll_oldpwd.setVisibility(View.GONE);
			ll_newpwd.setVisibility(View.VISIBLE);
			ll_newpwd2.setVisibility(View.VISIBLE);
		} else if (type.equals("updatapay")) {
			title_tv.setText("修改支付密码");
			et_odlpwd.setInputType(18);
			et_newpwd1.setInputType(18);
			et_newpwd2.setInputType(18);
		}
		// The title's middle text becomes the submit control handled in onClick.
		title_middle_tv.setText("完成");
	}

	@Event({ R.id.title_back_img, R.id.title_middle_tv })
	private void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.title_middle_tv:
			String oldpwd = et_odlpwd.getText().toString();
			String newpwd1 = et_newpwd1.getText().toString();
			String newpwd2 = et_newpwd2.getText().toString();
			// The old password is required for both change flows but skipped for "setpay", whose
			// old-password row is hidden.
			if (oldpwd.equals("") && !type.equals("setpay")) {
				ToastUtil.show(getApplicationContext(), "请输入旧密码");
				break;
			}
			if (newpwd1.equals("")) {
				ToastUtil.show(getApplicationContext(), "请输入新密码");
				break;
			}
			// Lengths below 6 are rejected, so "12345" fails and "123456" passes.
			if (newpwd1.length() < 6) {
				ToastUtil.show(getApplicationContext(),
						"新密码长度必须大于6位!");
				break;
			}
			// The match check is repeated in each branch; a type outside the three known values
			// passes validation but starts no task.
			if (type.equals("updatalogin")) {
				if (!newpwd1.equals(newpwd2)) {
					ToastUtil.show(getApplicationContext(),
							"两次输入的密码不一致,请重新输入!");
					break;
				}
				// newpwd2 is sent, equal to newpwd1 after the check above.
				new Getuser_renewpwd(et_odlpwd.getText().toString(), newpwd2)
						.execute("");

			} else if (type.equals("setpay")) {
				if (!newpwd1.equals(newpwd2)) {
					ToastUtil.show(getApplicationContext(),
							"两次输入的密码不一致,请重新输入!");
					break;
				}
				new Getuser_repaypwd(newpwd2).execute("");
			} else if (type.equals("updatapay")) {
				if (!newpwd1.equals(newpwd2)) {
					ToastUtil.show(getApplicationContext(),
							"两次输入的密码不一致,请重新输入!");
					break;
				}
				new Getuser_renewpwd2(et_odlpwd.getText().toString(), newpwd2)
						.execute("");
			}
			break;
		}
	}

	/**
	 * Changes the payment password: posts oldPwd plus the new value under both newPwd and reNewPwd
	 * to user_repaypwd.
	 */
	class Getuser_renewpwd2 extends AsyncTask<String, Integer, JSONObject> {
		private String oldPwd;
		private String newpwd;

		public Getuser_renewpwd2(String oldPwd, String newpwd) {
			super();
			this.oldPwd = oldPwd;
			this.newpwd = newpwd;
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			JSONObject response = null;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			tvMap.put("oldPwd", oldPwd);
			tvMap.put("newPwd", newpwd);
			tvMap.put("reNewPwd", newpwd);
			try {
				response = HttpClient.post(HttpConfig.httpHost
						+ HttpConfig.user_repaypwd, tvMap, MyUpdLoginMMActy.this);
				Log.e("rrrrrrrr", "response=" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if ((response == null) || response.toString().equals("")) {
				ToastUtil.show(MyUpdLoginMMActy.this, "网络不给力,数据获取失败");
				return;
			} else {
				try {
					if (response.getString("code").equalsIgnoreCase("0")) {
						// On success the activity finishes, and the msg toast below is shown both
						// on success and on error codes.
						MyUpdLoginMMActy.this.finish();
					}
					String msg = response.getString("msg");
					ToastManager.makeToast(MyUpdLoginMMActy.this, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets the payment password: its single constructor argument is sent under the key "newPwd" to
	 * the same user_repaypwd path used by Getuser_renewpwd2.
	 */
	class Getuser_repaypwd extends AsyncTask<String, Integer, JSONObject> {
		private String oldPwd;

		public Getuser_repaypwd(String oldPwd) {
			super();
			this.oldPwd = oldPwd;
		}

		@Override
		protected JSONObject doInBackground(String... arg) {
			JSONObject response = null;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			// Only newPwd is sent here, which is what separates this request from the change
			// request to the same path.
			tvMap.put("newPwd", oldPwd);
			try {
				response = HttpClient.post(HttpConfig.httpHost
						+ HttpConfig.user_repaypwd, tvMap, MyUpdLoginMMActy.this);
				Log.e("rrrrrrrr", "responsepaypwd=" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if ((response == null) || response.toString().equals("")) {
				ToastUtil.show(MyUpdLoginMMActy.this, "网络不给力,数据获取失败");
				return;
			} else {
				try {
					if (response.getString("code").equalsIgnoreCase("0")) {
						MyUpdLoginMMActy.this.finish();

					}
					String msg = response.getString("msg");
					ToastManager.makeToast(MyUpdLoginMMActy.this, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Changes the login password: posts oldPwd and the new value as "pwd" to user_renewpwd.
	 */
	class Getuser_renewpwd extends AsyncTask<String, Integer, JSONObject> {
		private String oldPwd;
		private String newpwd;

		public Getuser_renewpwd(String oldPwd, String newpwd) {
			super();
			this.oldPwd = oldPwd;
			this.newpwd = newpwd;
		}

		@Override
		protected JSONObject doInBackground(String... arg) {
			JSONObject response = null;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			tvMap.put("oldPwd", oldPwd);
			tvMap.put("pwd", newpwd);
			try {
				response = HttpClient.post(HttpConfig.httpHost
						+ HttpConfig.user_renewpwd, tvMap, MyUpdLoginMMActy.this);
				Log.e("rrrrrrrr", "response=" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if ((response == null) || response.toString().equals("")) {
				ToastUtil.show(MyUpdLoginMMActy.this, "网络不给力,数据获取失败");
				return;
			} else {
				try {
					if (response.getString("code").equalsIgnoreCase("0")) {
						SharedPreferences store = ApplicationUtil
								.getSharedPreferences();
						SharedPreferences.Editor editor = store.edit();
						// Saves the new login password under "PASSWORD" in shared preferences, and
						// commit writes it synchronously before the activity finishes.
						editor.putString("PASSWORD", newpwd);
						editor.commit();
						MyUpdLoginMMActy.this.finish();
					}
					String msg = response.getString("msg");
					ToastManager.makeToast(MyUpdLoginMMActy.this, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
