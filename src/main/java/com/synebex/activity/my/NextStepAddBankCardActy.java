/*
 * Collects a bank card number, the chosen bank, the holder's name, a mobile number and an SMS
 * code, then submits them to the server to bind the card. The bank is picked on MyBanklistAct and
 * comes back through onActivityResult, which fills the bank label and banktype. The SMS button
 * checks the mobile number and asks for a code. The confirm button validates the fields and starts
 * Getuser_bankupdate, which posts the form off the main thread. On code "0" it records a bound
 * card in shared preferences and closes the screen.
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
import android.widget.Toast;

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
import org.xutils.x;

@ContentView(R.layout.acty_next_step_addbankcard_layout)
public class NextStepAddBankCardActy extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.et_banknum)
    private EditText et_banknum; // 银行卡号
    @ViewInject(R.id.et_name)
    private EditText et_name;    //户主姓名
    @ViewInject(R.id.et_mobile)
    private EditText et_mobile;  // 手机号
    @ViewInject(R.id.et_verifyCode)
    private EditText et_verifyCode;//验证码
    @ViewInject(R.id.tv_bankname)
    private TextView tv_bankname;   //点击选择银行卡


    @ViewInject(R.id.sms_validatebtn)
    private TextView sms_validatebtn;  //获取验证码按钮



    /**
     * Bank type code returned by the bank list screen; it stays null until a bank is chosen and is
     * passed unchanged to the submit task.
     */
    private String banktype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("添加银行卡");
        title_middle_tv.setVisibility(View.GONE);
    }



    @Event({R.id.title_back_img, R.id.btn_ok, R.id.sms_validatebtn, R.id.tv_queding, R.id.tv_bankname})
    private void onClick(View v) {

        Intent intent = new Intent();

        switch (v.getId()) {

            case R.id.title_back_img:
                finish();
                break;

            case R.id.sms_validatebtn:   // 点击获取验证码

                String mobileStr = et_mobile.getText().toString();

                if (mobileStr.length() == 0) {

                    Toast.makeText(x.app(), "请输入手机号码!", Toast.LENGTH_LONG).show();

                } else if (!VerifyUtils.isMobileNO(mobileStr)) {

                    Toast.makeText(x.app(), "输入的手机号码格式不正确!", Toast.LENGTH_LONG).show();

                } else {

                    // TimeUtil is given the button and its label, and RunTimer starts before the
                    // SMS request goes out.
                    TimeUtil timeutil = new TimeUtil(sms_validatebtn, "获取验证码");
                    timeutil.RunTimer();

                    // The mobile number reaches this call only after passing both the empty check
                    // and VerifyUtils.isMobileNO.
                    ProcessGetSmsValidate.getSmsValidate(this, "quickLogin", mobileStr, null);

                }
                break;

            case R.id.tv_bankname:    // 选择银行卡
                intent.setClass(this, MyBanklistAct.class);
                // Request code 1; onActivityResult does not check it, so any result returned with
                // RESULT_OK is treated as a bank choice.
                startActivityForResult(intent, 1);
                break;

            case R.id.tv_queding:     // 点击确定按钮

                String banknum = et_banknum.getText().toString();
                String bankname = tv_bankname.getText().toString();
                String name = et_name.getText().toString();
                String mobile = et_mobile.getText().toString();
                String verifyCode = et_verifyCode.getText().toString();

                Log.e("rrrrrrrr","=="+VerifyUtils.checkBankCard(banknum));
                // The card-number format check runs before the empty-field checks, so an input
                // that checkBankCard rejects gets the format message. The other fields are then
                // checked in form order, and only the first missing one is reported.
                if (! VerifyUtils.checkBankCard(banknum)) {
                     ToastUtil.show(getApplicationContext(),"请输入正确的银行卡号");
                }else {
                    if (banknum.equals("")) {
                        ToastUtil.show(getApplicationContext(),"请输入要绑定的银行卡号");
                    } else if (bankname.equals("请选择银行卡")) {
                        ToastUtil.show(getApplicationContext(),"请选择银行卡");
                    } else if (name.equals("")) {
                        ToastUtil.show(getApplicationContext(),"请输入户主姓名");
                    } else if (mobile.equals("")) {
                        ToastUtil.show(getApplicationContext(),"请输入银行预留手机号");
                    } else if (verifyCode.equals("")) {
                        ToastUtil.show(getApplicationContext(),"请输入验证码");
                    } else {
                        // The loading dialog shown here is closed by endLoading in onPostExecute,
                        // whether the request succeeds or fails.
                        showPopDialog();  // 显示加载动画
                        new Getuser_bankupdate(banknum, banktype, mobile, name, verifyCode).execute("");
                    }
                }
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK updates the label and banktype, so a cancelled pick keeps the previous
        // choice.
        if (resultCode == RESULT_OK){
            tv_bankname.setText(data.getExtras().getString("bankname"));
            banktype=data.getExtras().getString("bankType");

            Log.e("rrrrrr","==="+data.getExtras().getString("bankname")+"==="+banktype);
        }
    }


    /*-------------------- 添加银行卡接口 ------------------------*/
    class Getuser_bankupdate extends AsyncTask<String, Integer, JSONObject> {
        /**
         * The form values are copied into the task at click time, so later edits to the fields do
         * not change the request.
         */
        private String bankNo; //银行卡号
        private String banktype; // 银行卡类型
        private String mobile; // 手机号
        private String name;  // 姓名
        private String verifyCode; //验证码

        public Getuser_bankupdate(String bankNo, String banktype, String mobile, String name, String verifyCode) {
            this.bankNo = bankNo;
            this.banktype = banktype;
            this.mobile = mobile;
            this.name = name;
            this.verifyCode = verifyCode;
        }

        /**
         * Runs off the main thread: builds the five form parameters and posts them. Any exception
         * is printed and leaves the result null, which onPostExecute treats as a failed request.
         */
        protected JSONObject doInBackground(String... params) {


            JSONObject tv=null;

            HashMap<String, String> valuePairs;
            valuePairs = new HashMap<String, String>();
            //bankType:银行卡类型 bankNo:银行卡号 mobile:手机号码 name:姓名 verifyCode:验证码
            valuePairs.put("bankType", banktype);
            valuePairs.put("bankNo", bankNo);
            valuePairs.put("mobile", mobile);
            valuePairs.put("name", name);
            valuePairs.put("verifyCode", verifyCode);

            try {
                tv = HttpClient.post(HttpConfig.httpHost+HttpConfig.user_bankupdate, valuePairs,NextStepAddBankCardActy.this);
                Log.e("rrrrrrrr","response="+tv);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return tv;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            endLoading(response);  //关闭加载
            // request failed, nothing to parse
            if (response == null) {
                return;
            }
            try {
                // Code "0" means success: countBank is set to "1" and committed synchronously
                // before the screen finishes.
                if (response.getString("code").equalsIgnoreCase("0")) {
                    SharedPreferences sp= ApplicationUtil.getSharedPreferences();

                    SharedPreferences.Editor editor=sp.edit();

                    editor.putString("countBank","1");
                    editor.commit();

                    finish();
                }
                // The server's msg is toasted for every code, and on success it appears after
                // finish has been called. A missing code or msg field throws JSONException, which
                // is only printed.
                String msg = response.getString("msg");
                ToastManager.makeToast(NextStepAddBankCardActy.this, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
