/*
 * Shows the user's points under two tabs. onCreate starts Getinvitation_userc, which posts to the
 * points endpoint off the main thread. On code "0" it puts the total into tv_jifen and refills
 * list with one JifenInfoModel per entry. The list is not displayed until the tv_midfield tab is
 * tapped; that tab hides the total, shows the RecyclerView and builds an adapter over list, while
 * tv_youngfootable does the reverse. resetColor clears both tab highlights before the tapped tab
 * is highlighted again.
 */
package com.synebex.activity.my;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.adapter.MyJifen_RecyclerAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.JifenInfoModel;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 积分
@ContentView(R.layout.myjifen_act)
public class MyJifenAct extends BaseActivity {
    /**
     * 标题名
     */
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    /**
     * 标题点击名
     */
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;

    /**
     * First tab, paired with the im_quan indicator; it shows the points total.
     */
    @ViewInject(R.id.tv_youngfootable)
    private TextView tv_youngfootable;
    @ViewInject(R.id.im_quan)
    private ImageView im_quan;
    @ViewInject(R.id.im_yue)
    private ImageView im_yue;
    @ViewInject(R.id.tv_jifen)
    private TextView tv_jifen;
    /**
     * Second tab, paired with the im_yue indicator; it shows the points list.
     */
    @ViewInject(R.id.tv_midfield)
    private TextView tv_midfield;

    /**
     * Starts empty so tapping the list tab before loading finishes shows an empty list. A
     * successful load swaps in a new list, which the next tap picks up.
     */
    private List<JifenInfoModel> list = new ArrayList<>();
    private MyJifen_RecyclerAdapter recycleAdapter;

    @ViewInject(R.id.pick_relview)
    private RecyclerView pick_relview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("我的积分");
        title_middle_tv.setVisibility(View.GONE);

        // The constructor only stores type and page; the request itself posts an empty parameter
        // map.
        new Getinvitation_userc(1, 1).execute("");

    }

    /**
     * Sets both tabs to black text with hidden indicators; each click case then highlights one
     * tab.
     */
    public void resetColor() {
        tv_youngfootable.setTextColor(Color.rgb(0, 0, 0));
        tv_midfield.setTextColor(Color.rgb(0, 0, 0));
        im_quan.setVisibility(View.INVISIBLE);
        im_yue.setVisibility(View.INVISIBLE);

    }

    @Event({R.id.title_back_img, R.id.tv_youngfootable, R.id.tv_midfield})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_back_img:
                finish();
                break;
            case R.id.tv_youngfootable:
                resetColor();
                tv_youngfootable.setTextColor(getResources().getColor(R.color.community_text));
                im_quan.setVisibility(View.VISIBLE);
                tv_jifen.setVisibility(View.VISIBLE);
                pick_relview.setVisibility(View.GONE);
                break;
            case R.id.tv_midfield:
                resetColor();
                tv_midfield.setTextColor(getResources().getColor(R.color.community_text));
                im_yue.setVisibility(View.VISIBLE);
                tv_jifen.setVisibility(View.GONE);
                pick_relview.setVisibility(View.VISIBLE);
                // The adapter is rebuilt from the current list on every tap, so data that arrives
                // after a first tap shows on the next one.
                updata(list);
                break;

        }

    }

    private void updata(final List<JifenInfoModel> dlist) {
        recycleAdapter = new MyJifen_RecyclerAdapter(this, dlist);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        pick_relview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pick_relview.setAdapter(recycleAdapter);
        pick_relview.setItemAnimator(new DefaultItemAnimator());
        recycleAdapter.setOnItemClickListener(new MyJifen_RecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                // Every item shows the same toast, whatever data it carries.
                ToastUtil.show(getApplicationContext(), "一个积分");
            }
        });
    }

    /*****************************************************************************************************
     * * 我的积分列表
     ******************************************************************************************************/
    class Getinvitation_userc extends AsyncTask<String, Integer, JSONObject> {
        private int page;
        private int type;

        public Getinvitation_userc(int type, int page) {
            this.type = type;
            this.page = page;

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            String url = HttpConfig.httpHost + HttpConfig.user_integral;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            try {
                // Any exception is printed and swallowed, leaving response null, which
                // onPostExecute reports as a network failure.
                response = HttpClient.post(url, tvMap, getApplicationContext());
                Log.e("rrrrrrrr", "response=" + response);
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
                        JSONObject data = response.getJSONObject("data");
                        // If "list" or any entry key is missing, JSONException jumps to the
                        // parse-failure toast and the total is never shown.
                        String integral = data.getString("integral");
                        JSONArray datalist = data.getJSONArray("list");
                        list = new ArrayList<>();
                        for (int i = 0; i < datalist.length(); i++) {
                            JSONObject moj = datalist.getJSONObject(i);
                            JifenInfoModel model = new JifenInfoModel();
                            model.setDesc(moj.getString("desc"));
                            model.setMoney(moj.getString("money"));
                            // createDay is converted by TimeUtil.getday before being stored.
                            String time = TimeUtil.getday(moj.getString("createDay"));
                            model.setCreateDay(time);
                            model.setIntegral(moj.getString("integral"));

                            list.add(model);

                        }
                        // The total is set only after every entry has parsed.
                        tv_jifen.setText(integral);
                    } else {
                        String msg = response.getString("msg");
                        ToastManager.makeToast(MyJifenAct.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getApplicationContext(), "数据解析失败");
                }
            } else {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
            }
        }

    }
}
