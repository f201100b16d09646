/*
 * Shows the user's account balance and links to its detail, recharge and withdrawal screens.
 * Getbalance posts an empty parameter map to the balance endpoint in the background and writes the
 * result into tv_money. The fetch runs from onCreate and again from onRestart.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description：我的余额
 */
@ContentView(R.layout.myyue_act)
public class MyYueAct extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("我的余额");
        title_middle_tv.setVisibility(View.GONE);
        // The first load happens here. A later load replaces the shown amount only when the reply
        // has code "0".
        new Getbalance().execute("");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return from the recharge or withdrawal screens.
        new Getbalance().execute("");
    }

    /**
     * title_middle_tv is registered here but has no case, so a tap on it falls to default and does
     * nothing. It is also hidden in onCreate.
     */
    @Event({R.id.title_back_img,R.id.title_middle_tv,R.id.ll_yue,R.id.ll_chongzhi,R.id.ll_tixian})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.ll_yue://余额收支明细
                // Each row starts its screen without finish, so this activity stays underneath and
                // onRestart refreshes it when the user comes back.
                Intent intent = new Intent(this, MyShouzhiAct.class);
                startActivity(intent);
                break;
            case R.id.ll_chongzhi://余额充值
                Intent intent2 = new Intent(this, MyChonzhiAct.class);
                startActivity(intent2);
                break;
            case R.id.ll_tixian://余额提现
                Intent intent3 = new Intent(this, MyTixianAct.class);
                startActivity(intent3);
                break;
            
            default:
                break;
        }
    }

    //balance接口，我的余额
    class Getbalance extends AsyncTask<String, Integer, JSONObject> {
        private int page;
        private int type;

        public Getbalance() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            // The endpoint takes no parameters here, so an empty map is posted.
            String url = HttpConfig.httpHost + HttpConfig.my_balance;
            HashMap<String, String> tvMap = new HashMap<>();
            try {
                // Any exception from the request leaves response null, which leads to the
                // network-failure toast.
                response = HttpClient.post(url, tvMap, getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null && !response.toString().equals("")) {
                try {
                    String code = response.getString("code");
                    if (code.equalsIgnoreCase("0")) {
                        // getJSONObject and getString throw if "data" or "balance" is missing. The
                        // catch below only logs this, so the previous amount stays on screen.
                        JSONObject data = response.getJSONObject("data");

                        String money = data.getString("balance");
                        // Balance is read as a string and shown unchanged between the currency
                        // sign and unit. For example, "12.50" becomes "￥12.50元".
                        tv_money.setText("￥" + money+"元");
                    } else {
                        // On a non-zero code only the server's msg is shown and tv_money keeps its
                        // old text.
                        String msg = response.getString("msg");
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
}
