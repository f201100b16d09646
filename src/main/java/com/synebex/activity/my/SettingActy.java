/*
 * Settings screen: the feedback entry opens IdeaFeedbackActy, and the quit entry posts a logout
 * request with the stored token. The response is handled in the async HTTP client's callbacks,
 * which only log and show toasts. Nothing in this screen clears local login state or closes the
 * screen after logout.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.utils.ToastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.acty_setting_layout)
public class SettingActy extends BaseActivity{
    private static String TAG = "SettingActy";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Four views are registered, but only feedback and quit have cases; the about and email
     * entries fall to the default branch.
     */
    @Event({R.id.idea_and_feedback_layout,R.id.about_layout,R.id.email_check_tv,R.id.quit_tv})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.idea_and_feedback_layout:
                Intent intent=new Intent(this,IdeaFeedbackActy.class);
                startActivity(intent);
                break;
            case R.id.quit_tv:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout(){

        String url = HttpConfig.httpHost + HttpConfig.logout;

        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams paramsmap = new RequestParams();
        // HttpConfig.token is read at call time and sent as the only parameter.
        paramsmap.add("token",HttpConfig.token);

        client.post(url, paramsmap, new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e(TAG, "退出登录:" + response);
                String message = null;

                try {
                    // Only status 400 gives feedback, showing the server's msg; any other status,
                    // 200 included, makes no visible change. A missing status field throws
                    // JSONException, which is caught below.
                    String status = response.getString("status");
                    if (status.equalsIgnoreCase("200")) {

                    } else if (status.equalsIgnoreCase("400")){
                        String msg = response.getString("msg");
                        ToastManager.makeToast(SettingActy.this, msg);
                    }
                } catch (JSONException e) {
                    ToastManager.makeToast(x.app(), message);
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The raw response body is shown as the toast text.
                ToastManager.makeToast(x.app(),responseString);
            }
        });
    }
}
