/*
 * Lets the user rate and review one order. onCreate takes the order id, shop name, image URL,
 * goods count and total from the Intent extras, shows them, and loads the goods image through
 * Universal Image Loader. Pressing submit needs at least five characters of text; it then reads
 * the current star rating and starts Getrate_order_create. That task posts the review on a
 * background thread and afterwards toasts the server's msg.
 */
package com.synebex.activity.my;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/***
 * 订单评价
 *
 * @ClassName: MyOrderPingjiaAct
 */
@ContentView(R.layout.myorderpingjia_act)
public class MyOrderPingjiaAct extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.tv_shopname)
    private TextView tv_shopname;
    private String shopName;
    @ViewInject(R.id.iv_goodsicon)
    private ImageView iv_goodsicon;
    @ViewInject(R.id.tv_countGoods)
    private TextView tv_countGoods;
    private String countGoods;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    private String totalFee;
    private String orderid;
    private String goodsImages;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.evaluate_tv)
    private RatingBar evaluate_tv;
    /**
     * Rating as the string form of a float, e.g. three stars gives "3.0"; it is sent as the "star"
     * field.
     */
    private String mystar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("评价");
        title_middle_tv.setVisibility(View.GONE);
        // getExtras() must be non-null; a missing key yields null, which the TextViews show as
        // empty.
        orderid = getIntent().getExtras().getString("orderid");
        shopName = getIntent().getExtras().getString("shopName");
        goodsImages = getIntent().getExtras().getString("goodsImages");
        countGoods = getIntent().getExtras().getString("countGoods");
        totalFee = getIntent().getExtras().getString("totalFee");
        tv_shopname.setText(shopName);
        tv_countGoods.setText(countGoods);
        tv_money.setText(totalFee);
        // Caches in both memory and disk, and uses RGB_565, which takes 2 bytes per pixel instead
        // of ARGB_8888's 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(goodsImages, iv_goodsicon, options);// 加载显示图片
        evaluate_tv.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                mystar= String.valueOf(evaluate_tv.getRating());
            }
        });
    }

    @Event({R.id.title_back_img,R.id.bt_queding,R.id.evaluate_tv})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.evaluate_tv:
                break;
            case R.id.bt_queding:
                // Counts characters, spaces included: "good" (4) is rejected and "good!" (5) is
                // accepted.
                if(et_content.getText().length()<5){
                    ToastUtil.show(getApplicationContext(), "评论字数小于5，请重新输入!");
                }else{
                    // Reads the rating again at submit time, so the value is the bar's current one
                    // even when the change listener never fired.
                    mystar = String.valueOf(evaluate_tv.getRating());
                    new Getrate_order_create(orderid, et_content.getText().toString(), mystar).execute("");
                }

                break;
        }
    }
    /*
     *评价订单
     */
    class Getrate_order_create extends
            AsyncTask<String, Integer, JSONObject> {
        private String orderId;
        private String content;
        private String star;
        public Getrate_order_create(String orderId, String content, String star) {
            super();
            this.orderId = orderId;
            this.content = content;
            this.star = star;
        }
        /**
         * Exceptions are printed and null is returned, which onPostExecute reports as a network
         * failure.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;

            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("orderId", orderId);
            tvMap.put("content", content);
            tvMap.put("star", star);
            // isAno "0" and userId "21" are fixed values sent with every review.
            tvMap.put("isAno", "0");
            tvMap.put("userId", "21");
            try {
                response = HttpClient.post(HttpConfig.httpHost
                        + HttpConfig.rate_order_create, tvMap, getApplicationContext());
                Log.e("rrrrrrrr", "response=" + response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }
        /**
         * A null response shows the failure toast. Otherwise the code check has an empty body, so
         * the server's msg is toasted whatever the code is. A missing "code" or "msg" throws
         * JSONException, which is only printed, so no toast appears.
         */
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (response == null || response.toString().equals("")) {
                ToastUtil.show(getApplicationContext(), "网络不给力,数据获取失败");
                return;
            }
            try {
                if (response.getString("code")
                        .equalsIgnoreCase("0")) {
                }
                String msg = response.getString("msg");
                ToastManager.makeToast(MyOrderPingjiaAct.this, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
