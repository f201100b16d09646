/*
 * Shows a checkout screen for one order and starts payment for it. onCreate fills the shop name
 * and total from the launching Intent. The three payment rows act as a radio group that sets
 * paytype, and the confirm button builds a password popup through createsex and shows it.
 * Confirming the popup starts Getusercharge, which posts the amount and the chosen payment type on
 * a background thread. For "alipay", the returned packages string goes to payV2, which runs the
 * Alipay PayTask on a worker thread and reports back through mHandler, which toasts the result on
 * the UI thread.
 */
package com.synebex.activity.my;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.BalanceInfoBean;
import com.synebex.model.LLQuanDetail;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.zhifubao.PayResult;
import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/***
 * 我的订单收银台
 *
 * @ClassName: MyOrderPayAct
 */
@ContentView(R.layout.myorderpay_act)
public class MyOrderPayAct extends BaseActivity {
    /**
     * Filled from the "mLLQuanDetail" Intent extra, which must be present; only its username is
     * read, as the shop name.
     */
    private LLQuanDetail mLLQuanDetail;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.ll_zhifubao)
    private LinearLayout ll_zhifubao;
    @ViewInject(R.id.ll_weixin)
    private LinearLayout ll_weixin;
    @ViewInject(R.id.tv_shopname)
    private TextView tv_shopname;
    private String shopName;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.iv_isyesyue)
    private ImageView iv_isyesyue;
    @ViewInject(R.id.iv_isyeszhifubao)
    private ImageView iv_isyeszhifubao;
    @ViewInject(R.id.iv_isyesweixin)
    private ImageView iv_isyesweixin;
    private TextView tv_padqued, tv_close;
    private EditText et_pwd;
    /**
     * Rebuilt by createsex on every confirm click, so it always refers to the most recently
     * inflated popup.
     */
    public PopupWindow mPop;
    private List<BalanceInfoBean> list;
    private LayoutInflater inflater;
    /**
     * Total shown in tv_money, taken from the "heji" Intent extra; tv_money's text is what gets
     * charged.
     */
    private String totalFee;
    /**
     * Payment type read when the popup's confirm is clicked; it starts as "balancePay" and the row
     * handlers switch it to "balancePay", "alipay" or "weixin".
     */
    private String paytype = "balancePay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("收银台");
        title_middle_tv.setVisibility(View.GONE);
        mLLQuanDetail = (LLQuanDetail) getIntent().getSerializableExtra("mLLQuanDetail");
        shopName = mLLQuanDetail.username;
        totalFee = getIntent().getStringExtra("heji");
        tv_shopname.setText(shopName);
        tv_money.setText(totalFee);

    }

    @Event({R.id.title_back_img, R.id.tv_queding, R.id.ll_yuezhifu, R.id.ll_zhifubao, R.id.ll_weixin})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.tv_queding:
                // The amount comes from the label, not from user input, so it is empty only when
                // the "heji" extra was missing or empty.
                String money = tv_money.getText().toString();
                // createsex runs before the empty check and replaces mPop on every click, so mPop
                // is never null when the toggle below reads it.
                createsex(money);
                if (money.equals("")) {
                    ToastUtil.show(getApplicationContext(), "请输入充值金额");
                } else {
                    if (mPop.isShowing()) {//如果已经显示
                        mPop.dismiss();
                    } else {
                        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                }
                break;
            // Each row marks its own icon with shdz_radio_o and resets the other two to
            // shdz_radio_n, so exactly one looks selected.
            case R.id.ll_yuezhifu:
                paytype = "balancePay";
                iv_isyesyue.setImageResource(R.drawable.shdz_radio_o);
                iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_n);
                iv_isyesweixin.setImageResource(R.drawable.shdz_radio_n);
                break;
            case R.id.ll_zhifubao:
                paytype = "alipay";
                iv_isyesyue.setImageResource(R.drawable.shdz_radio_n);
                iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_o);
                iv_isyesweixin.setImageResource(R.drawable.shdz_radio_n);
                break;
            case R.id.ll_weixin:
                paytype = "weixin";
                iv_isyesyue.setImageResource(R.drawable.shdz_radio_n);
                iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_n);
                iv_isyesweixin.setImageResource(R.drawable.shdz_radio_o);
                break;
        }
    }

    /**
     * Inflates the password layout and wires its two buttons, then wraps it in a full-screen
     * PopupWindow. The password field is only checked for being non-empty before the charge task
     * starts.
     */
    public void createsex(String money) {//创建输入支付密码的pop
        inflater = LayoutInflater.from(getApplicationContext());
        View pulloutView = inflater.inflate(R.layout.pop_orderpay_item, null);
        et_pwd = (EditText) pulloutView.findViewById(R.id.et_pwd);
        tv_padqued = (TextView) pulloutView.findViewById(R.id.tv_padqued);
        tv_close = (TextView) pulloutView.findViewById(R.id.tv_close);
        tv_padqued.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (et_pwd.getText().toString().equals("")) {
                    ToastUtil.show(getApplicationContext(), "请输入支付密码!");
                } else {
                    // money is the value captured when this popup was built, while paytype is read
                    // now, so a row chosen after the popup opened still applies; the "" argument
                    // is ignored by doInBackground.
                    new Getusercharge(money, paytype).execute("");
                    mPop.dismiss();
                }

            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mPop.dismiss();

            }
        });
        // MATCH_PARENT in both directions makes the popup cover the whole window; the false focus
        // flag here is overridden a few lines below.
        mPop = new PopupWindow(pulloutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // A fully transparent background drawable, so only the inflated layout is visible.
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // ADJUST_RESIZE shrinks the popup when the keyboard appears, so the password field stays
        // above it.
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        // Focus is needed so the EditText can receive keyboard input.
        mPop.setFocusable(true); // 设置PopupWindow可获得焦点
        mPop.setAnimationStyle(R.style.popstyle);
    }

    /*
     * 充值
     */
    class Getusercharge extends
            AsyncTask<String, Integer, JSONObject> {
        /**
         * Sent to the server under the key "orderId".
         */
        private String money;
        private String payment;

        public Getusercharge(String money, String payment) {
            super();
            this.money = money;
            this.payment = payment;
        }

        /**
         * Posts to httpHost plus the user_charge path. Any exception is printed and null is
         * returned, which onPostExecute turns into the network-failure toast.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;

            String url = HttpConfig.httpHost
                    + HttpConfig.user_charge;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("orderId", money);
            tvMap.put("payment", payment);
            try {
                response = HttpClient.post(url, tvMap,
                        getApplicationContext());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }

        /**
         * Runs on the UI thread. A null response gives the failure toast. code "0" is parsed as a
         * charge record; any other code shows the server's msg. A missing key at any level throws
         * JSONException and also shows the failure toast.
         */
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            Log.e("rrrrrrrr", "response=" + response);
            if (response == null || response.toString().equals("")) {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
                return;
            }
            try {
                if (response.getString("code").equalsIgnoreCase("0")) {
                    // The record sits two levels deep, e.g.
                    // {"code":"0","data":{"data":{"sn":"…","payRequest":{"packages":"…"}}}}.
                    JSONObject moj = response.getJSONObject("data").getJSONObject("data");
                    list = new ArrayList<BalanceInfoBean>();
                    BalanceInfoBean model = new BalanceInfoBean();
                    model.setCreateTime(moj.getString("createTime"));
                    model.setId(moj.getString("id"));
                    model.setSn(moj.getString("sn"));
                    model.setMoney(moj.getString("money"));
                    model.setPayTypeStr(moj.getString("paymentType"));
                    JSONObject json = moj.getJSONObject("payRequest");
                    model.setPayRequest(json.getString("packages"));
                    list.add(model);
                    // Only "alipay" goes on to an external payment; "weixin" gets a not-supported
                    // toast, and "balancePay" takes no further step here.
                    if (payment.equals("alipay")) {
                        payV2(json.getString("packages"));
                    } else if (payment.equals("weixin")) {
                        ToastUtil.show(getApplicationContext(), "暂不支持的支付类型");
                    }
                    Log.e("rrrrrrrrrrrr", "snsnsnsn=" + json.getString("packages"));
                } else {
                    String msg = response.getString("msg");
                    ToastManager.makeToast(getApplicationContext(), msg);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
            }
        }
    }

    /**
     * Tag shared by payV2 and mHandler so that the handler can recognise the payment result
     * message.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map
     * is handed to mHandler, not used on this thread.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyOrderPayAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // Sending through mHandler moves the result back onto the main thread, where the
                // Toast calls run.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the main thread, so it handles messages on the main
     * looper. Message codes other than SDK_PAY_FLAG are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MyOrderPayAct.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyOrderPayAct.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };
}
