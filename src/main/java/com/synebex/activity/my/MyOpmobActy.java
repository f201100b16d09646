/*
 * Edits one value for the shop form, a mobile number or an address, chosen by the "type" extra.
 * onCreate shows the matching row and prefills it from the extra of the same name. The save action
 * validates the text and returns it to the caller with RESULT_OK for "mobile" or result code 9 for
 * "adress", then finishes. Getinfo_update posts a name to the info_update address and closes the
 * screen when the reply's code is "0".
 */
package com.synebex.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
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

/**
 * 我的开店联系电话 收货地址
 */
@ContentView(R.layout.my_openmob_act)
public class MyOpmobActy extends BaseActivity {
    @ViewInject(R.id.et_mobile)     private EditText et_mobile;
    @ViewInject(R.id.tv_adressdetail)     private EditText tv_adressdetail;
    @ViewInject(R.id.title_tv)      private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)      private TextView title_middle_tv;
    @ViewInject(R.id.ll_moblie)     private LinearLayout ll_moblie;
    @ViewInject(R.id.ll_adress)     private LinearLayout ll_adress;
    /**
     * type is set once in onCreate and decides both which row is visible and which branch save
     * runs. Values other than "mobile" and "adress" leave both rows as laid out and make save do
     * nothing.
     */
    private String mobile,type,adress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("联系电话");
        title_middle_tv.setText("保存");
        // Requires extras with a "type" string, as MyOpenShopActy supplies; without them getExtras
        // or equals throws.
        type=getIntent().getExtras().getString("type");
        if(type.equals("mobile")){
           ll_moblie.setVisibility(View.VISIBLE);
           ll_adress.setVisibility(View.GONE);
           mobile=getIntent().getExtras().getString("mobile");
           et_mobile.setText(mobile);
        }
        else if(type.equals("adress")){
            ll_adress.setVisibility(View.VISIBLE);
            ll_moblie.setVisibility(View.GONE);
            adress=getIntent().getExtras().getString("adress");
            tv_adressdetail.setText(adress);
        }


    }

    /**
     * Back finishes without setResult, so the caller gets RESULT_CANCELED with no data and keeps
     * its old value.
     */
    @Event({R.id.title_back_img,R.id.title_middle_tv})
    private void onClick(View view){
        Intent i=new Intent();
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.title_middle_tv:
                if(type.equals("mobile")){
                    String newmobile=et_mobile.getText().toString();
                    // For example, "" shows the empty prompt; non-empty text that
                    // VerifyUtils.isMobileNO rejects shows the format prompt. In both cases the
                    // screen stays open.
                    if (newmobile.length() == 0) {
                        Toast.makeText(x.app(), "请输入手机号码!", Toast.LENGTH_LONG).show();
                    } else if (VerifyUtils.isMobileNO(newmobile) == false) {
                        Toast.makeText(x.app(), "输入的手机号码格式不正确!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        i.putExtra("mobile", newmobile);
                        setResult(Activity.RESULT_OK, i);
                        finish();
                    }
                }
                else if(type.equals("adress")){
                    String adressdetail=tv_adressdetail.getText().toString();
                    if (adressdetail.length() == 0) {
                        Toast.makeText(x.app(), "请输入详细地址!", Toast.LENGTH_LONG).show();
                    }
                    else {
                        i.putExtra("adress", adressdetail);
                        // 9 is the code MyOpenShopActy checks to update its address field, since
                        // RESULT_OK there means a mobile number.
                        setResult(9, i);
                        finish();
                    }
                }

                break;
        }
    }




    /*修改个人资料*/
    class Getinfo_update extends AsyncTask<String, Integer, JSONObject> {
        private String name;

        public Getinfo_update(String name) {
            this.name = name;

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("name", name);


            try {
                // Posts with the application context rather than the activity. An exception leaves
                // result null and leads to the network toast.
                result = HttpClient.post(HttpConfig.httpHost + HttpConfig.info_update, tvMap, MyOpmobActy.this.getApplicationContext());
                Log.e("rrrrrrrr", "response=" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null && !result.toString().equals("")) {

                try {
                    // On code "0" the reply must carry a "data" object, or JSONException skips
                    // both finish and toast. After finish the msg toast still shows.
                    if (result.getString("code").equalsIgnoreCase("0")) {
                        result.getJSONObject("data");
                        MyOpmobActy.this.finish();
                    }
                    String msg = result.getString("msg");
                    ToastManager.makeToast(MyOpmobActy.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(MyOpmobActy.this.getApplicationContext(), "网络不给力,数据获取失败");
            }

        }
    }



}
