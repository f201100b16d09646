/*
 * Lets the user move their account to a new phone number in two steps. The SMS button checks the
 * typed number, starts a countdown on that button and asks for a code. The confirm button posts
 * the number and code to the verify endpoint on a background task. On code "0" the task saves the
 * number in shared preferences and in HttpConfig.mobile, then closes the screen. The server's msg
 * is toasted on success and on a business error, but not when the response cannot be parsed.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.http.ProcessGetSmsValidate;
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.synebex.utils.VerifyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.my_updatamob_act)
public class MyUpdataMobActy extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;
    @ViewInject(R.id.sms_validatebtn)
    private TextView sms_validatebtn;
    @ViewInject(R.id.et_verifyCode)
    private EditText et_verifyCode;
    @ViewInject(R.id.tv_queding)
    private TextView tv_queding;
    private int smsCountdownSeconds = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The middle title view is hidden here, so the title_middle_tv case in onClick fires only
        // if something makes the view visible again.
        title_tv.setText("换绑手机号");
        title_middle_tv.setVisibility(View.GONE);
    }



    @Event({R.id.title_back_img,R.id.sms_validatebtn,R.id.tv_queding,R.id.title_middle_tv})
    private void onClick(View v){
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.sms_validatebtn://获取验证码
                // The number is taken from the field each time the button is tapped. An empty
                // field and a malformed number each stop the request with a separate toast.
                String mobiletel=et_mobile.getText().toString();

                // The empty check runs before the format check, so a blank field gets "please
                // enter" rather than "wrong format".
                if(mobiletel.length()==0)
                {

                    ToastUtil.show(getApplicationContext(), "请输入手机号码!");
                    break;
                }

                if(!VerifyUtils.isMobileNO(mobiletel))
                {
                    ToastUtil.show(getApplicationContext(), "输入的手机号码格式不正确!");
                    break;
                }
                // The countdown starts before the SMS request is made and does not depend on that
                // request's outcome.
                TimeUtil timeutil = new TimeUtil(sms_validatebtn,"获取验证码");
                timeutil.RunTimer();

                ProcessGetSmsValidate.getSmsValidate(this, "quickLogin", mobiletel, null);


                break;
            case R.id.tv_queding://确定按钮
                // Only emptiness of the code is checked here. The number sent is whatever the
                // mobile field holds at confirm time, and it is not checked again against
                // VerifyUtils.
                if(et_verifyCode.getText().toString().equals("")){
                    ToastUtil.show(getApplicationContext(),"请输入验证码");
                    break;
                }
                // The string argument to execute is not read by doInBackground; all inputs travel
                // through the constructor.
                new Getuser_info_verifymobile(et_mobile.getText().toString(),et_verifyCode.getText().toString()).execute("" );
                break;
            case R.id.title_middle_tv:
                ToastUtil.show(getApplicationContext(),"完成");
                break;
            default:
                break;
        }
    }


    //userinfo/verifymobile接口，验证手机号
    class Getuser_info_verifymobile extends AsyncTask<String, Integer, JSONObject> {
        private String mobile;
        private String verifyCode;
        /**
         * The values are captured on the UI thread at click time, so edits made while the request
         * runs do not change what is sent or saved.
         */
        public Getuser_info_verifymobile(String mobile, String verifyCode) {
            this.mobile=mobile;
            this.verifyCode=verifyCode;
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            // The response stays null if HttpClient.post throws, and onPostExecute reports that as
            // a network failure.
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<>();
            tvMap.put("mobile",mobile);
            tvMap.put("verifyCode",verifyCode);
            try {
                // The activity itself is passed as the context for the request.
                response = HttpClient.post(HttpConfig.httpHost+HttpConfig.user_info_verifymobile,tvMap,MyUpdataMobActy.this);
                Log.e("rrrrrrrr","response="+response);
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
                    // code is compared as a string. If the "code" key is absent, getString throws,
                    // the catch below logs it, and no toast appears.
                    if (code.equalsIgnoreCase("0")) {
                        SharedPreferences store = ApplicationUtil.getSharedPreferences();
                        SharedPreferences.Editor editor = store.edit();
                        editor.putString("mobile", mobile);
                        // The in-memory copy in HttpConfig and the stored preference are set
                        // together so both hold the new number. commit writes synchronously on the
                        // UI thread.
                        HttpConfig.mobile=mobile;
                        editor.commit();
                        // finish does not return from this method, so the msg toast below still
                        // shows after a successful change.
                        finish();
                    }
                    String msg = response.getString("msg");
                    ToastManager.makeToast(MyUpdataMobActy.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(MyUpdataMobActy.this,"网络不给力,数据获取失败");
            }
        }
    }

}
