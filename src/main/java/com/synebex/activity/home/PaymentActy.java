/*
 * Pays a property fee from the account balance. The amount, balance and item ids come from the
 * launching intent's extras. Tapping tv_fukuan opens a ZhifuInputPop showing the amount. That
 * popup is given myHandler, and a message with what == 1 on it runs reqPay. reqPay posts the
 * popup's entered password with the item ids. A reply with status "200" and code "0" closes the
 * popup and returns RESULT_OK with ispay "1". The back image returns ispay "0".
 */
package com.synebex.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ZhifuInputPop;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class PaymentActy extends Activity {
    private ZhifuInputPop menuWindow;
    private String topay_je,yu_e;
    private int position;
    private String itemids;

    /**
     * Created in a field initializer, so it is bound to the thread building the activity. reqPay
     * and its toasts therefore run there.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on. Any other message falls through to the base handler.
            switch (msg.what) {
                case 1: {
                    reqPay();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };
/**
 * The result is always RESULT_OK. The caller tells payment from cancellation only by the ispay
 * extra, "1" or "0".
 */
private void closeAct(String ispay){
    Intent intent = new Intent();  //Itent就是我们要发送的内容
    intent.putExtra("ispay", ispay);
    setResult(Activity.RESULT_OK, intent);
    finish();
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_payment);
        menuWindow = new ZhifuInputPop(this, myHandler);
        menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The intent must carry extras, because getExtras returning null would make the next
        // getString calls throw.
        Bundle bundle = getIntent().getExtras();
        topay_je=bundle.getString("topay_je");
        yu_e = bundle.getString("yu_e");
        // The default passed in is the field itself, which is still null at this point, so a
        // missing itemids key leaves it null.
        itemids = bundle.getString("itemids",itemids);
        findViewById(R.id.tv_fukuan).setOnClickListener(popclick);
        ((TextView)findViewById(R.id.tv_yu_e)).setText("余额"+yu_e);
        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAct("0");
            }
        });
    }

    private View.OnClickListener popclick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The amount is set again before every show, so the popup always displays the value
            // from the intent.
            menuWindow.setPayJe(topay_je);
            menuWindow.showAtLocation((View) findViewById(R.id.ll_fukuan), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }
    };
    private boolean reqPay() {
        // The password is read from the popup at the moment the message is handled, not when the
        // popup was opened.
        String psw = menuWindow.getInputtext();
        // An absolute URL is used here, not HttpConfig.httpHost, and the trailing "?" is part of
        // the string posted to.
        String url = "https://api.payments.example/buyer/v2/Propertyfee.createPropertyPay?";
            AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.add("token",HttpConfig.token);
        params.add("userId",HttpConfig.userId);
        // Fixed to "balance", so this screen only pays from the account balance.
        params.add("payment", "balance");
        params.add("password",psw);
        params.add("payitem",itemids);
        client.post(url, params, new JsonHttpResponseHandler(){

                @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    String message = null;
                    try {
                        // All three keys are read with getString, so if any one is missing the
                        // catch runs. It toasts msg if msg is present, otherwise the exception
                        // message.
                        String status = response.getString("status");
                        String code = response.getString("code");
                        String msg = response.getString("msg");
                        if(status.equalsIgnoreCase("200")){
                            // Any code other than "0" keeps the screen and popup open. The
                            // server's msg is toasted unless it is empty.
                            if("0".equals(code)){
                                menuWindow.dismiss();
                                closeAct("1");

                            }else
                            if(!"".equals(msg)){
                                Toast.makeText(PaymentActy.this,msg,Toast.LENGTH_SHORT).show();
                            }
                        }else if(status.equalsIgnoreCase("400")){
                            Toast.makeText(PaymentActy.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        message = response.optString("msg", e.getMessage());
                        ToastManager.makeToast(x.app(), message);
                            e.printStackTrace();
                    }
                    super.onSuccess(statusCode, headers, response);
                   
                    }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
            });
        // Always returns true, and handleMessage ignores the result anyway. The payment outcome
        // arrives later in the callback.
        return true;
    }
}
