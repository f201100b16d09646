/*
 * Collects a participant count and a mobile number to sign up for the item whose id, title and fee
 * arrive in the starting intent. The plus and minus controls edit the count, which is held as text
 * in tv_count. The submit button checks the number and calls baoming, which shows the loading
 * dialog and posts the request. mBaoMingHandle dismisses that dialog on every outcome. A
 * successful sign-up returns RESULT_OK to the caller and closes the activity.
 */
package com.synebex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.ComMethods;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class BaoMingAct extends Activity implements View.OnClickListener{

	private CustomLoadingDialog dialog;
	private TextView tv_count;
	private String id;
	private double fee;
	private EditText edt_mobile;

	/**
	 * A status of "200" with data.code "30923" shows the server's message and keeps the screen
	 * open. Any other code under status 200 counts as success. A different status, or a transport
	 * failure, shows the failure toast.
	 */
	private JsonHttpResponseHandler mBaoMingHandle = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			dialog.dismiss();
			try {
				if (response.getString("status").equalsIgnoreCase("200")) {
					String code = response.optJSONObject("data").optString("code");
					if ("30923".equals(code)) {
						String msg = response.optJSONObject("data").optString("msg");
						Toast.makeText(BaoMingAct.this, msg, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BaoMingAct.this, "报名成功!", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						setResult(Activity.RESULT_OK,intent);
						finish();
					}
				} else {
					Toast.makeText(BaoMingAct.this, "报名失败!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) { 
			super.onFailure(statusCode, headers, responseString, throwable);
			Toast.makeText(BaoMingAct.this, "报名失败!", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			super.onFailure(statusCode, headers, throwable, errorResponse);
			Toast.makeText(BaoMingAct.this, "报名失败!", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lifecircleyue_baoming);
		dialog = new CustomLoadingDialog(BaoMingAct.this);
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Widens the window to the full display width; the height stays as the layout sets it.
		p.width = d.getWidth();
		getWindow().setAttributes(p); // 设置生效

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_actmoney = (TextView) findViewById(R.id.tv_actmoney);

		tv_count = (TextView) findViewById(R.id.tv_count);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
		edt_mobile.setText(HttpConfig.mobile);

		Intent intent = getIntent();
		// The fee defaults to 0 when the caller passes none, which makes the posted total 0.
		fee = intent.getDoubleExtra("fee", 0);
		id = intent.getStringExtra("id");

		tv_title.setText(intent.getStringExtra("title"));
		tv_actmoney.setText(fee+"");

		findViewById(R.id.btn_dlgpost).setOnClickListener(this);
		findViewById(R.id.tv_add).setOnClickListener(this);
		findViewById(R.id.tv_des).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		
		int count = 0;
		// The count lives only in tv_count's text, so each click reparses it. Non-numeric text
		// would throw NumberFormatException at parseInt.
		String value = tv_count.getText().toString();
		
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
			
		case R.id.tv_des:
			count = Integer.parseInt(value);
			// Keeps the count at 1 or more.
			if (count > 1) {
				count--;
				tv_count.setText(count + "");
			}
			break;
			
		case R.id.tv_add:
			count = Integer.parseInt(value);
			count++;
			tv_count.setText(count + "");
			break;
			
		case R.id.btn_dlgpost: //报名
			count = Integer.parseInt(value);
			String mobile = edt_mobile.getText().toString();
			// An invalid number only shows a prompt and sends nothing.
			if (ComMethods.isMobile(edt_mobile.getText().toString())) {
				baoming(count);
			} else {
				Toast.makeText(this, "请出入电话号码", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	private void baoming(int renshu) {
		dialog.show();
		String mobile = edt_mobile.getText().toString();
		// BigDecimal.valueOf uses each double's shortest decimal text. A fee of 0.1 for 3 people
		// therefore gives 0.3, not the 0.30000000000000004 of plain double multiplication.
		double joinFee = BigDecimal.valueOf(fee).multiply(BigDecimal.valueOf(renshu)).doubleValue();
		String url = HttpConfig.httpHost + HttpConfig.joinadd;
		
		RequestParams joinAdd = new RequestParams();
		joinAdd.put("id" , id);
		joinAdd.put("joinUserCount" , renshu);
		joinAdd.put("joinFee", Double.valueOf(joinFee));
		joinAdd.put("mobile", mobile);
		
		
		HttpUtils.post(url, joinAdd, mBaoMingHandle);
	}

}
