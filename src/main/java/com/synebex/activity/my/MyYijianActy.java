/*
 * Collects user feedback text and submits it. Each submit tap first rebuilds a full-screen popup,
 * then posts the text with a fixed deviceType of "android" on a background task. If the reply has
 * code "0", the popup is shown centred over the tapped view, or dismissed if it is already
 * showing. The popup offers a close icon and a button that opens MainActivity on its first page.
 * mPop is shared between createcancorder and the task, so the popup must be built before
 * onPostExecute reads it; the click handler ensures this by building it first.
 */
package com.synebex.activity.my;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.MainActivity;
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
 * description： 意见反馈
 */
@ContentView(R.layout.my_yijian_act)
public class MyYijianActy extends BaseActivity {

    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.et_yijian)
    private EditText et_yijian;
    /**
     * The popup is created by createcancorder and read by GetFeedback_create.onPostExecute, so it
     * is null until the first submit tap.
     */
    public PopupWindow mPop;
    private LayoutInflater inflater;
    private ImageView iv_cancle;
    private TextView tv_backtoindex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("意见反馈");
        title_middle_tv.setVisibility(View.GONE);
    }



    @Event({R.id.title_back_img,R.id.tv_tijiao})
    private void onClick(View v){
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.tv_tijiao://提交按钮
                String content=et_yijian.getText().toString();
                // The popup is rebuilt on every submit tap, including taps with empty content.
                // This happens before the task starts, so mPop is never null by the time the reply
                // arrives.
                createcancorder();
                if(content.equals("")){
                    ToastUtil.show(getApplicationContext(),"请输入反馈内容");
                    break;
                }
                // The tapped submit view is kept as the anchor whose window showAtLocation
                // attaches the popup to.
                new GetFeedback_create(content,v).execute("");
                break;
            default:
                break;
        }
    }

    /**
     * The popup is inflated from R.layout.pop_yijian and both buttons get listeners. A new
     * PopupWindow replaces mPop each call, so only the latest instance is referenced.
     */
    public void createcancorder() {

        inflater = LayoutInflater.from(getApplicationContext());
        View content = inflater.inflate(R.layout.pop_yijian, null);
        tv_backtoindex = (TextView) content
                .findViewById(R.id.tv_backtoindex);
        tv_backtoindex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before MainActivity is started so it does not stay
                // attached to this activity's window.
                mPop.dismiss();
                Intent intent = new Intent(MyYijianActy.this, MainActivity.class);
                startActivity(intent);
                // The first page is selected through MainActivity's static viewPager right after
                // startActivity is called, so it acts on whichever pager instance that field
                // currently holds.
                MainActivity.viewPager.setCurrentItem(0);
            }
        });


        iv_cancle = (ImageView) content
                .findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        // 实例化popupWindow
        mPop = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                false);
        // A colour drawable of 0 gives a fully transparent background. Together with non-touchable
        // outside and focusable, taps are kept inside the popup and the back key can reach it.
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        // Lets the soft keyboard appear and resize around the popup if a field inside it needs
        // input.
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        // 设置popWindow弹出窗体可点击
        mPop.setFocusable(true);

        // 设置popWindow的显示和消失动画
        mPop.setAnimationStyle(R.style.popstyle);
    }


    //feedback/create接口,意见反馈
    class GetFeedback_create extends AsyncTask<String, Integer, JSONObject> {

        private String content;
        private View v;

        public GetFeedback_create(String content, View v) {
            this.content=content;
            this.v=v;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<>();
            tvMap.put("content",content);
            // deviceType is a fixed string sent alongside the user's text.
            tvMap.put("deviceType","android");
            try {
                // HttpClient.post is called off the UI thread with the application context. Any
                // exception leaves response null.
                response = HttpClient.post(HttpConfig.httpHost+HttpConfig.Feedback_create,tvMap,getApplicationContext());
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
                        //显示popupWindow
                        if (mPop.isShowing()) {
                            // If a previous popup is still showing, a second successful submit
                            // hides it instead of showing it again.
                            mPop.dismiss();
                        } else {
                            // Gravity.CENTER with zero offsets places the popup in the middle of
                            // the window that contains v.
                            mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }

                    }
                    String msg = response.getString("msg");
                    // The server's msg is toasted after the popup logic whatever the code was; a
                    // parse failure skips it.
                    ToastManager.makeToast(MyYijianActy.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(getApplicationContext(),"网络不给力,数据获取失败");
            }
        }
    }
}
