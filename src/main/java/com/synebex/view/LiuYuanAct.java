/*
 * Screen for posting a comment. The title-bar middle text acts as the send button and the back
 * image closes the screen. On send, trimmed non-empty content goes through
 * ComMethods.getUTF8String and is posted with the intent's id. A "200" status toasts success, sets
 * RESULT_OK and finishes. Any other status toasts the server's msg, and a network failure toasts
 * an error, leaving the screen open for a retry.
 */
package com.synebex.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.PostCommand;
import com.synebex.utils.ComMethods;
import com.synebex.utils.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 评论/回复：extra "id" 为帖子id（评论帖子）或评论id（回复评论），成功后返回 RESULT_OK
 */
public class LiuYuanAct extends Activity implements View.OnClickListener {
    private EditText edt_content;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liuyuan_act);
        // Null when the launching intent carries no "id"; it is handed to the post call as is.
        id = getIntent().getStringExtra("id");
        edt_content = (EditText) findViewById(R.id.edt_content);
        ((TextView) findViewById(R.id.title_tv)).setText("留言");
        TextView send = (TextView) findViewById(R.id.title_middle_tv);
        send.setText("发送");
        send.setOnClickListener(this);
        findViewById(R.id.title_back_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the send text have this listener, so any click that is not back
        // is the send action.
        if (v.getId() == R.id.title_back_img) {
            finish();
            return;
        }
        String content = edt_content.getText().toString().trim();
        // Trimming first means input made only of spaces is rejected here, as well as empty input.
        if ("".equals(content)) {
            ToastUtil.show(this, "请输入留言内容");
            return;
        }
        // 内容与标题一样按 URL 编码发送，显示时再解码
        PostCommand.postCommant(ComMethods.getUTF8String(content), id, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // status is compared as a string. optString gives "" when the key is missing, so a
                // reply without a status counts as a failure and toasts msg, which is also "" if
                // absent.
                if ("200".equals(response.optString("status"))) {
                    ToastUtil.show(LiuYuanAct.this, "留言成功!");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(LiuYuanAct.this, response.optString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.show(LiuYuanAct.this, "网络异常,留言失败");
            }
        });
    }
}
