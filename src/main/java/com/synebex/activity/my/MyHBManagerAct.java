/*
 * Lists red packets in two tabs, pending and in progress, and opens the create screen from the
 * header button. Each tab tap resets both tab styles, highlights the tapped one and starts a
 * background task that posts to the promotion list endpoint; onCreate starts the pending load at
 * once. A task parses its reply into HongBaoBean items on the main thread and hands them to a
 * method that sets a fresh adapter on the shared RecyclerView. The loadTask field holds the newest
 * task, and results from any older one are dropped.
 */
package com.synebex.activity.my;

import android.content.Intent;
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
import com.synebex.adapter.MyHBDaifa_rcAdapter;
import com.synebex.adapter.MyHBYifa_rcAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.HongBaoBean;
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

/**
 * 红包管理
 */
@ContentView(R.layout.myorder_act)
public class MyHBManagerAct extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;

    @ViewInject(R.id.tv_youngfootable)
    private TextView tv_youngfootable;//待发布

    @ViewInject(R.id.tv_midfield)
    private TextView tv_midfield;//进行中

    @ViewInject(R.id.im_quan)
    private ImageView im_quan;

    @ViewInject(R.id.im_yue)
    private ImageView im_yue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("红包管理");
        // The header's middle view is styled as a button that opens the create screen.
        title_middle_tv.setBackgroundResource(R.drawable.rad_yellow5_bg);
        title_middle_tv.setPadding(5, 3, 3, 5);
        title_middle_tv.setText("创建红包");
        title_middle_tv.setTextColor(getResources().getColor(R.color.red));
        tv_youngfootable.setText("待发放红包");
        tv_midfield.setText("进行中红包");
        // resetColor is not called here, so the tab styles stay as the layout sets them while the
        // pending list loads.
        loadTask = new GetDaifahongbao("1");
        loadTask.execute("");

    }

    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;//二级页面中间title_middle_tv
    @Event({R.id.title_back_img, R.id.title_middle_tv, R.id.tv_youngfootable, R.id.tv_midfield})
    private void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.tv_youngfootable://待发放红包
                resetColor();
                tv_youngfootable.setTextColor(getResources().getColor(R.color.community_text));
                im_quan.setVisibility(View.VISIBLE);
                // Replacing loadTask before execute makes any still-running earlier task drop its
                // result when it finishes.
                loadTask = new GetDaifahongbao("1");
                loadTask.execute("");
                break;
            case R.id.tv_midfield://进行中红包
                resetColor();
                tv_midfield.setTextColor(getResources().getColor(R.color.community_text));
                im_yue.setVisibility(View.VISIBLE);
                // The in-progress query sends an empty status; the task filters the items by
                // status itself.
                loadTask = new GetJinxinghongbao("");
                loadTask.execute("");
                break;

            case R.id.title_middle_tv:
                intent.setClass(MyHBManagerAct.this,MyHBManCreateActy.class);
                // Opens the create screen with no tag extra, which puts it in create mode.
                startActivity(intent);
                break;
            default:
                //实际代码里面不会执行到这里，这里只是为了消除Warning而已
                break;
        }
    }
    /**
     * Clears both tab highlights and markers; every tab click calls it before highlighting its own
     * tab.
     */
    public void resetColor() {
        tv_youngfootable.setTextColor(Color.BLACK);
        tv_midfield.setTextColor(Color.BLACK);
        im_quan.setVisibility(View.INVISIBLE);
        im_yue.setVisibility(View.INVISIBLE);
    }
    //适配器
    @ViewInject(R.id.pick_relview)
    private RecyclerView pick_relview;
    /**
     * Set by updata, which only the in-progress task calls.
     */
    private MyHBYifa_rcAdapter recycleAdapter;//已发放
    /**
     * Set by getshopname, which only the pending task calls.
     */
    private MyHBDaifa_rcAdapter recsnameAdapter;//待发放
    /**
     * Replaced by a new list on each successful load of either tab.
     */
    private List<HongBaoBean> list;
    /**
     * The most recently started load. Only its result is shown.
     */
    private AsyncTask<String, Integer, JSONObject> loadTask;
    /**
     * Builds a new adapter and layout manager on every call, so each load resets the list view,
     * including its scroll position.
     */
    private void updata(List<HongBaoBean> list) {
        recycleAdapter = new MyHBYifa_rcAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyHBManagerAct.this);
        pick_relview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pick_relview.setAdapter(recycleAdapter);
        pick_relview.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Same as updata but with the pending-tab adapter; called by GetDaifahongbao.
     */
    private void getshopname(List<HongBaoBean> list) {
        recsnameAdapter = new MyHBDaifa_rcAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyHBManagerAct.this);
        pick_relview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pick_relview.setAdapter(recsnameAdapter);
        pick_relview.setItemAnimator(new DefaultItemAnimator());
    }
//待发放红包
    class GetDaifahongbao extends AsyncTask<String, Integer, JSONObject> {
        /**
         * 待发放红包
         */
        private String status;
        /**
         * The value becomes the query's status field; onCreate and the pending tab both pass "1".
         */
        public GetDaifahongbao(String status) {
            this.status = status;
        }

        /**
         * Runs off the main thread and ignores the execute argument. It asks for page 1 with an
         * empty page size and seller id 1, and any exception leaves the result null, which
         * onPostExecute reports as a network failure.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<>();
            tvMap.put("page", "1");
            tvMap.put("pageSize", "");
            tvMap.put("status", status);
            tvMap.put("sellerId", "1");

            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.Promotion_lists, tvMap, MyHBManagerAct.this);
                Log.e("rrrrrrrr","response=" + response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;

        }

        /**
         * Runs on the main thread, so it may touch views. Only the most recently started task
         * updates the list; the result of an earlier one is ignored.
         */
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (loadTask != this) {
                return;
            }
            if (response != null && !response.toString().equals("")) {
                try {
                    // Any other code skips the list, but the server's msg is still toasted below.
                    if (response.getString("code").equalsIgnoreCase("0")) {//获取数据
                        list = new ArrayList<>();
                        if (list != null) {
                            Log.e("rrrrrrrr","list=" + list.size());
                            list.clear();
                        }
                        // Every item must carry all the fields read here; one missing field or
                        // wrong type throws JSONException, which abandons the whole page, leaves
                        // the old list on screen and skips the msg toast.
                        JSONArray datalist = response.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < datalist.length(); i++) {
                            JSONObject moj = datalist.getJSONObject(i);
                            HongBaoBean model=new HongBaoBean();
                            model.setId(moj.getString("id"));
                            model. setName(moj.getString("name"));
                            model.setMoney(moj.getString("money"));
                            model.setArea(moj.getString("area"));
                            model.setBrief(moj.getString("brief"));
                            model.setBeginTime(moj.getLong("beginTime"));
                            model.setEndTime(moj.getLong("endTime"));
                            model.setAbleDateTime(moj.getString("ableDateTime"));
                            model.setSendNum(moj.getInt("sendNum"));
                            model.setLimitNum(moj.getInt("limitNum"));
                            model.setSendUserCount(moj.getInt("sendUserCount"));
                            list.add(model);
                        }
                        // Runs only after every item parsed; an empty array sets an empty adapter.
                        getshopname(list );
                    }
                    // Toasted for a zero and a non-zero code alike; a reply without msg throws and
                    // shows nothing.
                    String msg = response.getString("msg");
                    ToastManager.makeToast(MyHBManagerAct.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(MyHBManagerAct.this, "网络不给力,数据获取失败");
            }
        }

    }
    //进行中的红包
    class GetJinxinghongbao extends AsyncTask<String, Integer, JSONObject> {
        /**
         * Sent as the status value; the in-progress tab passes an empty string.
         */
        private  String status;
        public GetJinxinghongbao(String status) {
            this.status = status;
        }
        /**
         * Same request as the pending task, differing only in the status value.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<>();
            tvMap.put("page", "1");
            tvMap.put("pageSize", "");
            tvMap.put("status",status);
            tvMap.put("sellerId", "1");
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.Promotion_lists, tvMap, MyHBManagerAct.this);
                Log.e("rrrrrrrr","response=" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;

        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // A reply for a tab load that is no longer current is dropped here.
            if (loadTask != this) {
                return;
            }
            if (response != null && !response.toString().equals("")) {
                try {
                    if (response.getString("code").equalsIgnoreCase("0")) {//获取数据
                        list = new ArrayList<>();
                        if (list != null) {
                            Log.e("rrrrrrrr","list=" + list.size());
                            list.clear();
                        }
                        JSONArray datalist = response.getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < datalist.length(); i++) {
                            JSONObject moj = datalist.getJSONObject(i);
                            HongBaoBean model=new HongBaoBean();
                            model.setId(moj.getString("id"));
                            model. setName(moj.getString("name"));
                            // Unlike the pending task, this one also reads status, so an item
                            // without it fails the whole page.
                            model.setStatus(moj.getInt("status"));
                            model.setMoney(moj.getString("money"));
                            model.setArea(moj.getString("area"));
                            model.setBrief(moj.getString("brief"));
                            model.setBeginTime(moj.getLong("beginTime"));
                            model.setEndTime(moj.getLong("endTime"));
                            model.setAbleDateTime(moj.getString("ableDateTime"));
                            model.setSendNum(moj.getInt("sendNum"));
                            model.setLimitNum(moj.getInt("limitNum"));
                            model.setSendUserCount(moj.getInt("sendUserCount"));
                            //status 不为1的都算进行中
                            if( moj.getInt("status")!=1)
                            {
                                // For example, items with status 1, 2 and 3 leave only the last
                                // two in the list.
                                list.add(model);
                            }
                        }
                        // Called even when every item was filtered out, which shows an empty list.
                        updata(list);
                    }
                    String msg = response.getString("msg");
                    ToastManager.makeToast(MyHBManagerAct.this, msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(MyHBManagerAct.this, "网络不给力,数据获取失败");
            }
        }

    }

}
