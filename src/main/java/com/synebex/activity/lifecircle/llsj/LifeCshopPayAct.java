/*
 * Confirms a shop order and pays it from the account balance, through Alipay or through WeChat.
 * onCreate reads the order id, shop name and total from the intent, registers the WeChat API and
 * starts Getuser_detail, which sets is_setpayPwd. Pressing confirm either opens the password popup
 * or offers to go and set a password first. A password accepted by Getuser_checkpaypwd starts
 * Getforumorder_payorder with the selected paytype: balance payments go straight to
 * LifeCshopPayResult, Alipay reports back through mHandler, and WeChat hands a PayReq to the
 * WeChat app. Balance and Alipay successes raise the stored "countOrder" counter, and result code
 * 2 from the result screen closes this screen as well.
 */
package com.synebex.activity.lifecircle.llsj;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.my.MyUpdLoginMMActy;
import com.synebex.base.BaseActivity;
import com.synebex.dialog.CustomNormalDialog;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.BalanceInfoBean;
import com.synebex.model.LLQuanDetail;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.zhifubao.PayResult;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单并支付的界面
 */
@ContentView(R.layout.myorderpay_act)
public class LifeCshopPayAct extends BaseActivity {

	@ViewInject(R.id.title_tv)
	private TextView title_tv;
	@ViewInject(R.id.title_middle_tv)
	private TextView title_middle_tv;

	@ViewInject(R.id.iv_isyesyue)
	private ImageView iv_isyesyue;

	@ViewInject(R.id.iv_isyeszhifubao)
	private ImageView iv_isyeszhifubao;

	@ViewInject(R.id.iv_isyesweixin)
	private ImageView iv_isyesweixin;

	@ViewInject(R.id.ll_zhifubao)
	private LinearLayout ll_zhifubao;

	@ViewInject(R.id.ll_weixin)
	private LinearLayout ll_weixin;

	@ViewInject(R.id.tv_money)
	private TextView tv_money;

	@ViewInject(R.id.tv_shopname)
	private TextView tv_shopname;

	private LayoutInflater inflater;
	public PopupWindow mPop;
	private TextView tv_padqued, tv_close;
	private EditText et_pwd;

	/**
	 * Created and registered in onCreate, so it must exist before wxpay sends a PayReq.
	 */
	private IWXAPI api;
	private String orderid;
	private String shopName;
	private String totalFee;
	private String createTime;
	/**
	 * Read once in onCreate as a string and written back plus one after a balance or Alipay
	 * success, so it must hold a decimal integer; for example "3" is stored as "4".
	 */
	private String countOrder;

	private LLQuanDetail mLLQuanDetail;

	private List<BalanceInfoBean> list;

	/**
	 * One of "balancePay", "alipay" or "weixin", set by the three payment rows and sent as the
	 * "payment" field once the password is accepted.
	 */
	private String paytype = "balancePay";

	/**
	 * Starts true, so the password popup opens even before the user detail arrives. Only
	 * Getuser_detail changes it, in onCreate and again in onRestart while it is false, so
	 * returning from the set-password screen refreshes it.
	 */
	private boolean is_setpayPwd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		title_tv.setText("确认订单");
		title_middle_tv.setVisibility(View.GONE);

		mLLQuanDetail = (LLQuanDetail) getIntent().getSerializableExtra(
				"mLLQuanDetail");
		orderid = getIntent().getStringExtra("orderid");
		shopName = getIntent().getStringExtra("username");
		totalFee = getIntent().getStringExtra("heji");
		tv_shopname.setText(shopName);
		tv_money.setText(totalFee);

		// Registering with HttpConfig.appid lets the WeChat app accept the requests built in
		// wxpay.
		api = WXAPIFactory.createWXAPI(this, HttpConfig.appid);
		// 注册到微信
		api.registerApp(HttpConfig.appid);

		new Getuser_detail().execute("");
		showPopDialog();

		SharedPreferences sharedPreferences = ApplicationUtil
				.getSharedPreferences();
		// This value is a snapshot; the increments in mHandler and Getforumorder_payorder add one
		// to it rather than to the stored value.
		countOrder = sharedPreferences.getString("countOrder", "0");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (!is_setpayPwd) {
			new Getuser_detail().execute("");
		}
	}

	@Event({ R.id.title_back_img, R.id.tv_queding, R.id.ll_yuezhifu,
			R.id.ll_zhifubao, R.id.ll_weixin, R.id.tv_cannel })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_img:
			finish();
			break;

		case R.id.tv_queding:
			// 点击确定

			if (is_setpayPwd) {

				// createsex replaces mPop with a newly built window each time, so the window here
				// has not been shown yet and the show branch is taken.
				createsex();
				if (mPop.isShowing()) {
					mPop.dismiss();
				} else {
					mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
				}

			} else {

				// Without a pay password the user is offered MyUpdLoginMMActy with type "setpay";
				// coming back triggers onRestart, which fetches the user detail again.
				final CustomNormalDialog.Builder builder = new CustomNormalDialog.Builder(
						this);
				builder.setMessage("您尚未设置支付密码，请先设置支付密码，确定去设置？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

								Intent intent = new Intent(
										LifeCshopPayAct.this,
										MyUpdLoginMMActy.class);
								Bundle bundle = new Bundle();
								bundle.putString("type", "setpay");
								intent.putExtras(bundle);
								startActivity(intent);

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();

			}
			break;

		// Each payment row sets paytype and marks only its own icon with shdz_radio_o, keeping the
		// three choices exclusive.
		case R.id.ll_yuezhifu:
			// 余额支付
			paytype = "balancePay";

			iv_isyesyue.setImageResource(R.drawable.shdz_radio_o);
			iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_n);
			iv_isyesweixin.setImageResource(R.drawable.shdz_radio_n);

			break;

		case R.id.ll_zhifubao:
			// 支付宝支付
			paytype = "alipay";

			iv_isyesyue.setImageResource(R.drawable.shdz_radio_n);
			iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_o);
			iv_isyesweixin.setImageResource(R.drawable.shdz_radio_n);

			break;

		case R.id.ll_weixin:
			// 微信支付
			paytype = "weixin";

			iv_isyesyue.setImageResource(R.drawable.shdz_radio_n);
			iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_n);
			iv_isyesweixin.setImageResource(R.drawable.shdz_radio_o);
			break;

		case R.id.tv_cannel:
			// 取消支付
			finish();

			break;
		}
	}

	/**
	 * 自定义输入交易密码的弹出框
	 */
	public void createsex() {
		// Builds the full-screen password popup: an empty password only shows a toast, any other
		// text starts Getuser_checkpaypwd, and the close button dismisses the window.
		inflater = LayoutInflater.from(getApplicationContext());
		View view = inflater.inflate(R.layout.pop_orderpay_item, null);
		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		tv_padqued = (TextView) view.findViewById(R.id.tv_padqued);
		tv_close = (TextView) view.findViewById(R.id.tv_close);

		tv_padqued.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String pwd = et_pwd.getText().toString();
				if (pwd.equals("")) {
					ToastUtil.show(getApplicationContext(), "请输入支付密码!");
				} else if (!pwd.equals("")) {

					new Getuser_checkpaypwd(pwd).execute("");

				}

			}
		});

		tv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();

			}
		});
		mPop = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT, false);
		mPop.setBackgroundDrawable(new ColorDrawable(0));
		// Together with setFocusable(true), this lets et_pwd take keyboard input, and
		// ADJUST_RESIZE keeps the field visible above the soft keyboard.
		mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPop.setOutsideTouchable(false);
		mPop.setFocusable(true);
		mPop.setAnimationStyle(R.style.popstyle);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("rrrrrrrr", "resultCode=" + resultCode);
		// LifeCshopPayResult returns 2 from its give-up button; this screen passes the same code
		// on to its own caller and closes. requestCode is not checked, so any child returning 2
		// has this effect.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	/**
	 * Tags the message that payV2's worker thread sends to mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {

				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				Log.e("rrrrrrrrr", "resultStatus=" + resultStatus);

				// Only status "9000" counts as success here; every other status, including a user
				// cancel, opens the result screen with paycode "2".
				if (TextUtils.equals(resultStatus, "9000")) {

					Intent intent = new Intent(LifeCshopPayAct.this,
							LifeCshopPayResult.class);
					// The success screen needs createTime, which Getforumorder_payorder stored
					// before calling payV2.
					intent.putExtra("paycode", "1");
					intent.putExtra("createTime", createTime);
					intent.putExtra("shopName", shopName);
					intent.putExtra("totalFee", totalFee);
					startActivityForResult(intent, 1);

					SharedPreferences store = ApplicationUtil
							.getSharedPreferences();
					SharedPreferences.Editor editor = store.edit();
					editor.putString("countOrder",
							""
									+ (Integer.valueOf(countOrder)
											.intValue() + 1));
					editor.commit();

					Toast.makeText(LifeCshopPayAct.this, "支付成功",
							Toast.LENGTH_SHORT).show();

				} else {

					Intent intent = new Intent(LifeCshopPayAct.this,
							LifeCshopPayResult.class);
					intent.putExtra("paycode", "2");
					startActivityForResult(intent, 1);
					Toast.makeText(LifeCshopPayAct.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its
	 * result map to mHandler instead of touching the UI.
	 */
	public void payV2(final String orderInfo) {
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(LifeCshopPayAct.this);
				Map<String, String> result = alipay
						.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	// 微信支付
	private void wxpay(String orderinfo) {
		try {
			JSONObject json = new JSONObject(orderinfo);
			if (null != json && !json.has("retcode")) {
				PayReq req = new PayReq();
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
				api.sendReq(req);
			} else {
				Log.e("rrrrrrrr", "返回错误" + json.getString("retmsg"));
				Toast.makeText(LifeCshopPayAct.this,
						"返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Log.e("rrrrrrrr", "异常：" + e.getMessage());
			Toast.makeText(LifeCshopPayAct.this, "异常：" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取用户详情
	 */
	class Getuser_detail extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			showPopDialog();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			JSONObject response = null;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			tvMap.put("name", HttpConfig.name);
			try {

				response = HttpClient.post(HttpConfig.httpHost
						+ HttpConfig.user_detail, tvMap, LifeCshopPayAct.this);

				Log.e("rrrrrrrr", "response=" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {

			super.onPostExecute(response);
			endLoading(response);
			// A failed post leaves response null, which is reported as a network failure.
			if (response == null || response.toString().equals("")) {
				ToastUtil.show(LifeCshopPayAct.this, "网络不给力,数据获取失败");
			} else {
				try {
					if (response.getString("code").equalsIgnoreCase("0")) {
						// Android's getString turns a JSON null into the text "null", so a payPwd
						// of null gives false and an actual password string gives true.
						is_setpayPwd = !response.getJSONObject("data")
								.getString("payPwd").equals("null");
						endLoading(response);
						Log.e("rrrrrrr", "payPwd=" + is_setpayPwd);
					}
					String msg = response.getString("msg");
					ToastManager.makeToast(LifeCshopPayAct.this, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 检查支付密码
	 */
	class Getuser_checkpaypwd extends AsyncTask<String, Integer, JSONObject> {

		private String password;

		public Getuser_checkpaypwd(String password) {
			this.password = password;
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			JSONObject response = null;
			String url = HttpConfig.httpHost + HttpConfig.user_checkpaypwd;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			tvMap.put("password", password);
			try {
				response = HttpClient.post(url, tvMap,
						LifeCshopPayAct.this.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			Log.e("rrrrrrrr", "responsepassword=" + response);
			if (response == null || response.toString().equals("")) {
				ToastUtil.show(LifeCshopPayAct.this.getApplicationContext(),
						"网络不给力,数据获取失败");
			} else {
				try {
					if (response.getString("code").equalsIgnoreCase("0")) {

						// 进行下单操作
						new Getforumorder_payorder(orderid, paytype)
								.execute("");

						mPop.dismiss();

					} else {

						String msg = response.getString("msg");
						ToastManager.makeToast(
								LifeCshopPayAct.this.getApplicationContext(),
								msg);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 支付订单
	 */
	class Getforumorder_payorder extends AsyncTask<String, Integer, JSONObject> {

		private String orderId;
		private String payment;

		public Getforumorder_payorder(String orderId, String payment) {
			this.orderId = orderId;
			this.payment = payment;
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			JSONObject response = null;
			String url = HttpConfig.httpHost + HttpConfig.forumorder_payorder;
			HashMap<String, String> tvMap = new HashMap<String, String>();
			tvMap.put("orderId", orderId);
			tvMap.put("payment", payment);

			Log.e("rrrrrrrr", "tvMap=" + tvMap.toString());
			try {
				response = HttpClient.post(url, tvMap,
						LifeCshopPayAct.this.getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);

			// 调用支付宝还是微信
			Log.e("rrrrrrrr", "response=" + response);
			if (response == null || response.toString().equals("")) {
				ToastUtil.show(LifeCshopPayAct.this.getApplicationContext(),
						"网络不给力,数据获取失败");
			} else {
				try {
					String code = response.getString("code");
					if (code.equalsIgnoreCase("0")) {
						JSONObject data = response.getJSONObject("data");
						list = new ArrayList<BalanceInfoBean>();
						BalanceInfoBean model = new BalanceInfoBean();
						// Stored in the field so both the balance branch here and the Alipay
						// success in mHandler can pass it to the result screen.
						createTime = data.getString("createTime");
						model.setCreateTime(createTime);
						model.setId(data.getString("id"));
						model.setSn(data.getString("sn"));
						model.setMoney(data.getString("money"));
						model.setPayTypeStr(data.getString("paymentType"));
						// The branch follows the server's paymentType, while the choice between
						// Alipay and WeChat below follows the payment value that was sent.
						if (data.getString("paymentType").equals("balancePay")) {
							// 余额支付
							Intent intent = new Intent(LifeCshopPayAct.this,
									LifeCshopPayResult.class);
							intent.putExtra("paycode", "1");
							intent.putExtra("createTime", createTime);
							intent.putExtra("shopName", shopName);
							intent.putExtra("totalFee", totalFee);
							startActivityForResult(intent, 1);

							Toast.makeText(LifeCshopPayAct.this, "支付成功",
									Toast.LENGTH_SHORT).show();

							SharedPreferences store = ApplicationUtil
									.getSharedPreferences();
							SharedPreferences.Editor editor = store.edit();
							editor.putString("countOrder",
									""
											+ (Integer.valueOf(countOrder)
													.intValue() + 1));
							editor.commit();
						} else {
							// A non-balance reply must contain a payRequest object with a
							// "packages" string, or JSONException ends the handler without any
							// message to the user.
							JSONObject payRequest = data
									.getJSONObject("payRequest");
							model.setPayRequest(payRequest
									.getString("packages"));
							list.add(model);

							// 调起客户端,支付宝
							String orderinfo = payRequest.getString("packages");
							if (payment.equals("alipay")) {

								payV2(orderinfo);

							} else if (payment.equals("weixin")) {
								// 微信支付
								orderinfo = data.getString("payRequest");
								wxpay(orderinfo);
							}
						}

					} else if (code.equalsIgnoreCase("20202")) {
						Intent intent = new Intent(LifeCshopPayAct.this,
								LifeCshopPayResult.class);
						intent.putExtra("paycode", "3");
						startActivityForResult(intent, 1);
						String msg = response.getString("msg");
						ToastManager.makeToast(
								LifeCshopPayAct.this.getApplicationContext(),
								msg);
					} else {

						String msg = response.getString("msg");
						ToastManager.makeToast(
								LifeCshopPayAct.this.getApplicationContext(),
								msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
