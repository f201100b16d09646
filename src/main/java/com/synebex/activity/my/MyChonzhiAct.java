/*
 * Runs the top-up screen: the user enters an amount, picks one of two payment channels, and taps
 * confirm. Confirm starts Getusercharge, which posts the amount and the current paytype to the
 * charge endpoint off the UI thread. On a code "0" reply it reads the order from data.data and
 * routes the payRequest either to payV2 or to wxpay. payV2 runs the Alipay PayTask on a worker
 * thread and posts the result map back through mHandler, which shows a toast. wxpay fills a WeChat
 * PayReq and sends it through the api object registered in onCreate.
 */
package com.synebex.activity.my;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.BalanceInfoBean;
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

//充值

@ContentView(R.layout.myyuechongzhi_act)
public class MyChonzhiAct extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.ll_zhifubao)
    private LinearLayout ll_zhifubao;
    @ViewInject(R.id.ll_weixin)
    private LinearLayout ll_weixin;
    @ViewInject(R.id.iv_isyeszhifubao)
    private ImageView iv_isyeszhifubao;
    @ViewInject(R.id.iv_isyesweixin)
    private ImageView iv_isyesweixin;
    @ViewInject(R.id.et_money)
    private EditText et_money;
    @ViewInject(R.id.tv_queding)
    private TextView tv_queding;

    /**
     * Replaced with a fresh one-element list holding the parsed order on each successful charge
     * response.
     */
    private List<BalanceInfoBean> list;
    /**
     * Shared between the option rows, which set it, and the confirm click, which copies it into
     * the task; it starts as "alipay".
     */
    private String paytype = "alipay";

    private  IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("充值");
        title_middle_tv.setVisibility(View.GONE);

        // The api is created and registered here, once, before any later wxpay call can send a
        // request through it.
        api = WXAPIFactory.createWXAPI(this, HttpConfig.appid);
        api.registerApp(HttpConfig.appid);
    }

    @Event({R.id.title_back_img,R.id.tv_queding,R.id.ll_zhifubao,R.id.ll_weixin})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.tv_queding:
                String money = et_money.getText().toString();
                // Only an exactly empty field is rejected; any other text, such as spaces or "0",
                // is sent as typed for the server to judge.
                if (money.equals("")){
                    ToastUtil.show(getApplicationContext(),"请输入充值金额");
                }else {
                    // The channel is copied into the task at click time, so switching rows while
                    // the request runs does not change which path its response takes.
                    new Getusercharge(money,paytype).execute("");
                }

                break;
            case R.id.ll_zhifubao:
                // Each option row sets paytype and swaps the two radio images, so exactly one
                // channel shows as selected.
                paytype = "alipay";
                iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_o);
                iv_isyesweixin.setImageResource(R.drawable.shdz_radio_n);
                break;
            case R.id.ll_weixin:
                paytype ="weixin";
                iv_isyeszhifubao.setImageResource(R.drawable.shdz_radio_n);
                iv_isyesweixin.setImageResource(R.drawable.shdz_radio_o);
                break;
        }
    }

    /**
     * Shows the loading dialog, posts money and payment in doInBackground, then in onPostExecute
     * ends loading and hands the returned order to the matching payment path.
     */
    class Getusercharge extends AsyncTask<String, Integer,JSONObject> {
        private String money;
        private String payment;
        public Getusercharge(String money,String payment){
            this.money = money;
            this.payment =payment;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showPopDialog();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            // Stays null if the post throws, and onPostExecute then shows the network-failure
            // toast.
            JSONObject response = null;
            String url =HttpConfig.httpHost+HttpConfig.user_charge;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("money", money);
            tvMap.put("payment",payment);
            try {
                response = HttpClient.post(url, tvMap, getApplicationContext());
                Log.e("rrrrrrrr","response="+response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            endLoading(response);
            if (response != null&&!response.toString().equals("")) {
                try {
                    // Any code other than "0", compared ignoring case, is treated as a server
                    // refusal, and its msg text is shown.
                    if(response.getString("code").equalsIgnoreCase("0")){
                        // The order sits two levels down, under data and then data again; a
                        // missing key throws JSONException, which is only logged, so the user sees
                        // no message.
                        JSONObject moj = response.getJSONObject("data").getJSONObject("data");
                        list = new ArrayList<>();
                        BalanceInfoBean model1 = new BalanceInfoBean();
                        model1.setCreateTime(moj.getString("createTime"));
                        model1.setId(moj.getString("id"));
                        model1.setSn(moj.getString("sn"));
                        model1.setMoney(moj.getString("money"));
                        model1.setPayTypeStr(moj.getString("paymentType"));
                        JSONObject payRequest =moj.getJSONObject("payRequest");
                        model1.setPayRequest(payRequest.getString("packages"));
                        list.add(model1);
                        // For Alipay the packages string is passed on unchanged as the order info.
                        String orderinfo =payRequest.getString("packages");
                        // A payment value other than the two known channels builds the order but
                        // starts no payment.
                        if (payment.equals("alipay")){
                            payV2(orderinfo);
                        }else if (payment.equals("weixin")){
                            // For WeChat the whole payRequest object is read back as JSON text,
                            // and wxpay parses it again into separate fields.
                            String orderinfo1 =moj.getString("payRequest");
                            wxpay(orderinfo1);
                        }
                    }else {
                        String msg =response.getString("msg");
                        ToastManager.makeToast(getApplicationContext(), msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
            }
        }
    }

    //微信支付
    private void wxpay(String content) {
        // The button is disabled for the duration of the request build and re-enabled at the end,
        // whether sending succeeded, returned an error, or threw.
        tv_queding.setEnabled(false);
        try {
            JSONObject json = new JSONObject(content);
            // A payload carrying a "retcode" key is taken as an error, and its retmsg is shown
            // instead of sending a request.
            if(null != json && !json.has("retcode") ){
                PayReq req = new PayReq();
                // Fields come from lowercase keys; any missing key throws, and the catch below
                // shows the exception message in a toast.
                req.appId			= json.getString("appid");
                req.partnerId		= json.getString("partnerid");
                req.prepayId		= json.getString("prepayid");
                req.nonceStr		= json.getString("noncestr");
                req.timeStamp		= json.getString("timestamp");
                req.packageValue	= json.getString("package");
                req.sign			= json.getString("sign");
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                api.sendReq(req);
            }else{
                Log.e("rrrrrrrr","返回错误"+json.getString("retmsg"));
                Toast.makeText(this, "返回错误"+json.getString("retmsg"), Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            Log.e("rrrrrrrr","异常："+e.getMessage());
            Toast.makeText(this, "异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        tv_queding.setEnabled(true);
    }

    //支付宝支付
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the raw result map returned by PayTask.payV2 in the worker thread
                    // below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                       Toast.makeText(MyChonzhiAct.this,"支付成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyChonzhiAct.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * The PayTask call blocks until the payment flow returns, so it runs on a new thread rather
     * than the UI thread.
     */
    public void payV2(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyChonzhiAct.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result is handed back through mHandler instead of touching views from the
                // worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
