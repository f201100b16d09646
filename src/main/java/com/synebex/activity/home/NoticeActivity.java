/*
 * Loads the notices for the current user and district and shows them in a list. The layout comes
 * from the @ContentView annotation, not from setContentView. onCreate wires the back image and
 * immediately posts token, userId and districtId to the index endpoint. On a "200" reply each
 * entry of data.notices becomes a NoticeModel with content, title and createTime, and the list
 * view gets an adapter over them.
 */
package com.synebex.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.synebex.R;
import com.synebex.adapter.NoticesAdater;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.synebex.model.NoticeModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.wuye_gonggao_layout)
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private ImageView imageView;
    /**
     * Null until the first successful reply. Each reply builds a new list rather than adding to an
     * old one.
     */
    private List<NoticeModel> list = null;
    private NoticesAdater noticesAdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(R.id.notice_listview);
        imageView = (ImageView) findViewById(R.id.wuye_left_back);
        // The back image is wired here and also named in the @Event annotation on onClick. Either
        // path ends in the same finish call.
        imageView.setOnClickListener(this);
        getDatas();
    }

    @Event(R.id.wuye_left_back)
    @Override
    public void onClick(View v) {
        // Only the back image id is handled. Clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.wuye_left_back:
                finish();
                break;
        }
    }

    private void getDatas() {

        String url = HttpConfig.httpHost + HttpConfig.index;
        AsyncHttpClient client = HttpUtils.getClient();

        RequestParams params = new RequestParams();
        params.put("token", HttpConfig.token);
        params.put("userId", HttpConfig.userId);
        // All three values are read from HttpConfig's static fields when the request is built.
        params.put("districtId", HttpConfig.districtId);
        client.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // getString throws JSONException if status, data or notices is missing. The
                    // catch below only logs it, and the list is left as it was.
                    if (response.getString("status").equalsIgnoreCase("200")) {
                        JSONArray notice = response.getJSONObject("data").getJSONArray("notices");
                        list = new ArrayList<NoticeModel>();
                        for (int j = 0; j < notice.length(); j++) {
                            JSONObject noticeObj = notice.getJSONObject(j);
                            NoticeModel noticeModel = new NoticeModel();
                            // A missing content, title or createTime key throws and stops the
                            // loop. Notices added before that point stay visible, because the
                            // adapter is reset inside the loop after each add.
                            noticeModel.setContent(noticeObj.getString("content"));
                            noticeModel.setTitle(noticeObj.getString("title"));
                            noticeModel.setCreateTime(noticeObj.getString("createTime"));
                            list.add(noticeModel);
                            // A new adapter is created and set on every pass. With three notices
                            // it is set three times, and the last one covers all three. An empty
                            // notices array sets no adapter at all.
                            noticesAdater = new NoticesAdater(NoticeActivity.this, list);
                            listView.setAdapter(noticesAdater);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }
}
