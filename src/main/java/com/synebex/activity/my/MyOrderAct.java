/*
 * Shows the user's orders in a list with two tabs: all orders (status "0") and orders awaiting a
 * rating (status "1"). onCreate and each tab tap create a Getorder_lists task, store it in
 * loadTask and run it. The task posts the status to the order list endpoint on a worker thread,
 * then on the main thread parses each order into an OrderInfoBean. updata builds a fresh adapter
 * for the parsed list, updates the tab counts and makes item taps open MyOrderDetailMobActy with
 * the tapped order's id. Results from a task that is no longer loadTask are dropped.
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
import com.synebex.adapter.MyOrder_rcAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.OrderInfoBean;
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

@ContentView(R.layout.myorder_act)
public class MyOrderAct extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.pick_relview)
    private RecyclerView pick_relview;
    private MyOrder_rcAdapter recycleAdapter;
    /**
     * Replaced with a new list on every successful load and handed to the adapter through updata.
     */
    private List<OrderInfoBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("全部订单");
        title_middle_tv.setVisibility(View.GONE);
        // The first load uses status "0" without changing tab colours or indicators.
        loadTask = new MyOrderAct.Getorder_lists("","0");
        loadTask.execute("");
    }

    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.tv_youngfootable)
    private TextView tv_youngfootable;
    @ViewInject(R.id.tv_midfield)
    private TextView tv_midfield;
    @ViewInject(R.id.im_quan)
    private ImageView im_quan;
    @ViewInject(R.id.im_yue)
    private ImageView im_yue;
    /**
     * Sets both tabs to black text and hides both indicator images. Callers then highlight one
     * tab, so only the tapped tab stands out.
     */
    public void resetColor(){
        tv_youngfootable.setTextColor(Color.BLACK);
        tv_midfield.setTextColor(Color.BLACK);
      im_quan.setVisibility(View.INVISIBLE);
       im_yue.setVisibility(View.INVISIBLE);
    }
    @Event({R.id.title_back_img,R.id.tv_youngfootable,R.id.tv_midfield})
    private void onClick(View view){
        switch(view.getId()){
            case R.id.title_back_img:{
                finish();
                break;
            }
            case R.id.tv_youngfootable:{
                resetColor();
                tv_youngfootable.setTextColor(getResources().getColor(R.color.community_text));
                im_quan.setVisibility(View.VISIBLE);
                // Redraws the current rows while the new load runs, since the adapter is replaced
                // only when the result arrives. A null adapter means no load has finished yet.
                if (recycleAdapter != null) recycleAdapter.notifyDataSetChanged();
                loadTask = new Getorder_lists("","0");
                loadTask.execute("");
                break;
            }
            case R.id.tv_midfield:{
                resetColor();
                tv_midfield.setTextColor(getResources().getColor(R.color.community_text));
                im_yue.setVisibility(View.VISIBLE);
                if (recycleAdapter != null) recycleAdapter.notifyDataSetChanged();
                // Status "1" selects the orders awaiting a rating; updata checks the same string
                // to pick the adapter mode.
                loadTask = new Getorder_lists("","1");
                loadTask.execute("");
                break;
            }

        }
    }

    /**
     * The most recently started load. Only its result is shown.
     */
    private Getorder_lists loadTask;

    class Getorder_lists extends AsyncTask<String, Integer, JSONObject>{
        private String page;
        private String status;
        public Getorder_lists(String page,String status ){
            this.page=page;
            this.status=status;
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap();
            tvMap.put("page", "1");
            tvMap.put("status", status);
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.order_lists, tvMap,
                        MyOrderAct.this);
                Log.e("rrrrrrrr","response="+response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // Reference comparison is enough because onClick and onPostExecute both run on the
            // main thread, so loadTask cannot change during this check. Example: tapping the
            // rating tab and then the all tab quickly means the rating task's late result returns
            // here.
            if (loadTask != this) {
                return;
            }
            if (response != null && !response.toString().equals("")){
                try {
                    // Only code "0", compared ignoring case, refreshes the list. Any other code
                    // leaves the previous list and adapter in place and only shows the server's
                    // msg.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        JSONArray orderList=response.getJSONObject("data").getJSONArray("orderList");
                        list=new ArrayList<>();
                        int ratenum=0;
                        // getString and getBoolean throw JSONException on a missing key, so one
                        // incomplete order aborts the whole loop. When that happens, updata is
                        // skipped and the msg toast is not shown.
                        for (int i=0;i<orderList.length();i++){
                            JSONObject moj=orderList.getJSONObject(i);
                            OrderInfoBean model=new OrderInfoBean();
                            model.setId(moj.getString("id"));
                            model.setShopName(moj.getString("shopName"));
                            JSONArray goodsImages=moj.getJSONArray("goodsImages");
                            for (int j=0;j<goodsImages.length();j++){
                                model.setGoodsImages(goodsImages.get(j).toString());
                            }
                            model.setOrderStatusStr(moj.getString("orderStatusStr"));
                            model.setCountGoods(moj.getString("countGoods"));
                            model.setFreTime(moj.getString("freTime"));
                            model.setTotalFee(moj.getString("totalFee"));
                            model.setCanRate(moj.getBoolean("isCanRate"));
                            // ratenum counts orders whose isCanRate is true. For orders flagged
                            // true, false, true it ends at 2 and becomes the rating tab's count.
                            if (moj.getBoolean("isCanRate")){
                                ratenum=ratenum+1;
                            }
                            model.setCanCancel(moj.getBoolean("isCanCancel"));
                            model.setCanPay(moj.getBoolean("isCanPay"));
                            model.setCanConfirm(moj.getBoolean("isCanConfirm"));
                            model.setCanDelete(moj.getBoolean("isCanDelete"));
                            list.add(model);
                        }
                       updata(list,status,ratenum);
                    }
                    String msg = response.getString("msg");
                    ToastManager.makeToast(MyOrderAct.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                ToastUtil.show(MyOrderAct.this, "网络不给力,数据获取失败");
            }
        }
    }
    /**
     * Called only after a successful parse. The rating tab's label is updated on every load, but
     * the all-orders label changes only for statuses other than "1", so after a rating-tab load it
     * keeps the last all-orders count. Example: status "0" with 5 orders, 2 of them rateable,
     * gives 全部订单(5) and 待评价(2).
     */
    private void updata(List<OrderInfoBean> list,String status,int ratenum){
        Log.e("rrrrrrrr","status="+status);
        tv_midfield.setText("待评价("+ratenum+")");
        if (status.equals("1")){
            // The adapter gets the mode string "pingjia" for the rating tab and an empty string
            // otherwise; what each mode does lives in MyOrder_rcAdapter.
            recycleAdapter=new MyOrder_rcAdapter(MyOrderAct.this,list,"pingjia");
        }else {
            tv_youngfootable.setText("全部订单("+list.size()+")");
            recycleAdapter=new MyOrder_rcAdapter(MyOrderAct.this,list,"");
        }
        // Every load sets a new layout manager and adapter instead of updating the old adapter.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        pick_relview.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pick_relview.setAdapter(recycleAdapter);
        //设置Item动画
        pick_relview.setItemAnimator(new DefaultItemAnimator());
        recycleAdapter.setOnItemClickListener(new MyOrder_rcAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                Log.e("rrrrrrrrrrr","data="+data);
                  Intent intent=new Intent(MyOrderAct.this,MyOrderDetailMobActy.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderid", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
