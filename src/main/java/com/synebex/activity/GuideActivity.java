package com.synebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.HomeMessageBean;
import com.synebex.utils.suwy.SharedPreXML;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;

/**
 * Splash screen. A logged-in user first gets system and order message counts fetched, then is
 * routed onward; other users are routed at once.
 */
@ContentView(R.layout.acty_guide_layout)
public class GuideActivity extends BaseActivity {
    private SharedPreXML sp;
    /**
     * num counts system messages that have content; mUnreadNum counts order messages with content
     * and is_read 0.
     */
    private int num=0;
    /**
     * Counts finished requests. The first reply raises it to 1 and the second sees it above 0 and
     * navigates. For example, system succeeds (httpNum 1), then order fails, which calls
     * toActivity.
     */
    private int httpNum=0;
    private int mUnreadNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = new SharedPreXML(this);
        boolean is_login=sp.getBoolean("is_login",false);
        if(is_login) {
            // 系统消息与订单消息都返回后才跳转
            getSystemDatesList();
            getOrderDatesList();
        } else {
            toActivity();
        }
    }

    /**
     * 系统消息
     */
    private void getSystemDatesList() {
        String urlList = HttpConfig.httpHost + HttpConfig.messagelist;
        // 1. 获取AsyncHttpClient对象
        AsyncHttpClient client = HttpUtils.getClient();
        // 2. 通过RequestParams封装参数
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        // 3. 发送请求,并传参
        client.post(urlList, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr", "response=" + response);

                try {
                    if (response.getString("status")
                            .equalsIgnoreCase("200")) {
                        JSONArray jsonArr=response.getJSONArray("data");
                        for(int i=0;i<jsonArr.length();i++){
                            HomeMessageBean messageBean = new HomeMessageBean();
                            JSONObject object=jsonArr.getJSONObject(i);
                            // org.json returns the text "null" for a JSON null value, so that text
                            // is treated as no content.
                            if (object.has("content")&&!object.getString("content").equals("null")){
                                num++;
                            }
                        }
                        sp.setInt(HttpConfig.unreadsystemmsg,num);
                        if (httpNum>0){
                            toActivity();
                        }else {
                            httpNum++;
                        }
                    } else {
                        // A non-200 status navigates at once without counting this reply in
                        // httpNum.
                        toActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (httpNum>0){
                        toActivity();
                    }else {
                        httpNum++;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (httpNum>0){
                    toActivity();
                }else {
                    httpNum++;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (httpNum>0){
                    toActivity();
                }else {
                    httpNum++;
                }
            }
        });
    }
    /**
     * 订单消息
     */
    private void getOrderDatesList() {
        String urlList = HttpConfig.httpHost + HttpConfig.messageorderlist;
        // 1. 获取AsyncHttpClient对象
        AsyncHttpClient client = HttpUtils.getClient();
        // 2. 通过RequestParams封装参数
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("sellerId", HttpConfig.sellerId);
        // 3. 发送请求,并传参
        client.post(urlList, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {

                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr", "response=" + response);

                try {
                    if (response.getString("status")
                            .equalsIgnoreCase("200")) {
                        JSONArray jsonArr=response.getJSONArray("data");
                        for(int i=0;i<jsonArr.length();i++){
                            HomeMessageBean messageBean = new HomeMessageBean();
                            JSONObject object=jsonArr.getJSONObject(i);
                            if (object.has("content")&&!object.getString("content").equals("null")){
                                // getInt throws if is_read is missing; the catch then counts the
                                // reply as finished, and the partial count is not saved.
                                int isread = object.getInt("is_read");
                                if (isread==0) {
                                    mUnreadNum++;
                                }
                            }
                        }
                        sp.setInt(HttpConfig.unreadordermsg,mUnreadNum);
                        if (httpNum>0){
                            toActivity();
                        }else {
                            httpNum++;
                        }
                    } else {
                        toActivity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (httpNum>0){
                        toActivity();
                    }else {
                        httpNum++;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (httpNum>0){
                    toActivity();
                }else {
                    httpNum++;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (httpNum>0){
                    toActivity();
                }else {
                    httpNum++;
                }
            }
        });
    }

    private void toActivity(){
        // Navigation runs 2000 ms after this call, whichever path triggered it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // isFirst is set true right after WelcomeActivity starts, so the welcome screen
                // appears only on the first pass.
                boolean isFirst=sp.getBoolean("isFirst",false);
                finish();
                if(!isFirst) {

                    // Reuses the launching intent so its extras carry over to WelcomeActivity.
                    Intent intent = getIntent();
                    intent.setClass(getApplicationContext(), WelcomeActivity.class);
                    startActivity(intent);
                    sp.setBoolean("isFirst",true);
                } else {

                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MainActivity.class);
                    startActivity(intent);

                }
            }
        }, 2000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are not passed to the default handling, so back does not close the splash during
        // the wait.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
