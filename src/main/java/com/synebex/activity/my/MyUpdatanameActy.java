/*
 * Edits the user's nickname. The field is prefilled from HttpConfig.name, and the "完成" title
 * button posts the edited text to the update endpoint on a background task. On code "0" the name
 * is stored in preferences under "username" and in HttpConfig.name, and the screen closes. Either
 * way the server's msg is toasted.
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
import com.synebex.utils.ApplicationUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description：更新昵称
 */
@ContentView(R.layout.my_updataname_act)
public class MyUpdatanameActy extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.et_name)
    private EditText et_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("个人资料");
        title_middle_tv.setText("完成");
        // Prefills the field from the in-memory value rather than from preferences, so it shows
        // whatever HttpConfig.name currently holds.
        et_name.setText(HttpConfig.name);
    }

    @Event({R.id.title_back_img,R.id.title_middle_tv })
    private void onClick(View v){
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.title_back_img://返回按钮
                finish();
                break;
            case R.id.title_middle_tv://完成更新用户信息
                // The text is read once at tap time and handed to the task.
                new Getinfo_update(et_name.getText().toString()).execute();
                // This toast is shown as soon as the task starts, before the server has replied,
                // and independently of the result handled in onPostExecute.
                ToastUtil.show(getApplicationContext(),"更新成功");
                break;
            default:
                break;
        }
    }

    //userinfo/update接口，更新用户昵称
    class Getinfo_update extends AsyncTask<String, Integer, JSONObject> {
        private String name;
        public Getinfo_update(String name) {
            this.name=name;
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<>();
            tvMap.put("name",name);
            try {
                // The application context is used here, unlike the verify-mobile screen, which
                // passes the activity.
                response = HttpClient.post(HttpConfig.httpHost+HttpConfig.info_update,tvMap,getApplicationContext());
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
                    if (code.equalsIgnoreCase("0")) {
                        // data is fetched but not used. getJSONObject still throws if "data" is
                        // missing, and then the name is not saved and no msg toast is shown.
                        JSONObject data = response.getJSONObject("data");
                        SharedPreferences store = ApplicationUtil.getSharedPreferences();
                        SharedPreferences.Editor editor = store.edit();
                        // The nickname is stored under "username" while the in-memory field is
                        // HttpConfig.name. Both must be updated together to stay in step.
                        editor.putString("username", name);
                        HttpConfig.name=name;
                        editor.commit();
                        // finish does not return, so the msg toast on the next lines runs after a
                        // successful update too.
                        finish();
                    }
                    String msg = response.getString("msg");
                    ToastManager.makeToast(MyUpdatanameActy.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(getApplicationContext(),"网络不给力,数据获取失败");
            }
        }
    }

}
