/*
 * Shows one order's details, identified by the "orderid" extra. onCreate starts
 * Getrate_order_create, which posts the id to the order detail endpoint on a worker thread. On the
 * main thread, onPostExecute fills in the seller name, total, contact block and status image,
 * shows the action buttons the server allows, keeps telnum, count and goodsImages for later taps,
 * and passes the goods list to updata. onClick uses those kept values and the displayed texts to
 * call the seller, open the rating screen or open the payment screen. The cancel, confirm-receipt
 * and delete buttons only show a toast.
 */
package com.synebex.activity.my;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.LifeCshopPayAct;
import com.synebex.adapter.MyGoods_rcAdapter;
import com.synebex.base.BaseActivity;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.GoodsBean;
import com.synebex.model.OrderDetailBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.my_orderditail_act)
public class MyOrderDetailMobActy extends BaseActivity {
   @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.tv_shopname)
    private TextView tv_shopname;
    @ViewInject(R.id.pick_relview)
    private RecyclerView pick_relview;
    @ViewInject(R.id.tv_totmoney)
    private TextView tv_totmoney;
    @ViewInject(R.id.tv_tel)
    private TextView tv_tel;
    @ViewInject(R.id.tv_ddxinxi)
    private TextView tv_ddxinxi;
    @ViewInject(R.id.iv_dingdanjd)
    private ImageView iv_dingdanjd;
    @ViewInject(R.id.bt_cancel)
    private Button bt_cancel;
    @ViewInject(R.id.bt_pingjia)
    private Button bt_pingjia;
    @ViewInject(R.id.bt_queding)
    private Button bt_queding;
    @ViewInject(R.id.bt_shouhuo)
    private Button bt_shouhuo;
    @ViewInject(R.id.bt_delete)
    private Button bt_delete;
    /**
     * Order id from the launching intent. It is sent in the detail request and forwarded to the
     * rating and payment screens.
     */
    private String rderid;
    private List<OrderDetailBean> list;
    private List<GoodsBean> goodslist;
    /**
     * telnum, goodsImages and count stay null until a detail response is parsed, so taps that use
     * them before then see null.
     */
    private String telnum;
    private String goodsImages;
    private String count;
    private MyGoods_rcAdapter recycleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("订单详情");
        title_middle_tv.setVisibility(View.GONE);
        // getExtras() returns null when the intent has no extras, which would throw here.
        // MyOrderAct's item click always adds the bundle with this key.
        rderid=getIntent().getExtras().getString("orderid");
        new MyOrderDetailMobActy.Getrate_order_create(rderid).execute("");
    }

    @Event({R.id.title_back_img,R.id.tv_tel,R.id.bt_cancel,R.id.bt_pingjia,R.id.bt_queding,R.id.bt_shouhuo,R.id.bt_delete})
    private void onClick(View view){
        switch(view.getId()) {
            case R.id.title_back_img: {
                finish();
                break;
            }
            case R.id.tv_tel:{
                // From API 23, CALL_PHONE is a runtime permission. If it has not been granted, the
                // tap asks for it, and the next tap calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasCallPhonePermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
                    if (hasCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // telnum comes from sellerTel in the detail response. Before that response
                        // arrives, the concatenation gives "tel:null".
                        callIntent.setData(Uri.parse("tel:"+telnum));
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 224);
                    }
                } else {//小于23直接执行 不用动态请求权限
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+telnum));
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                }
                break;
            }
            case R.id.bt_cancel:{
                ToastUtil.show(getApplicationContext(),"取消订单");
                break;
            }
            case R.id.bt_pingjia:{
                // goodsImages and count hold values from the last parsed response. Shop name and
                // total are read back from the displayed text, so they match whatever the views
                // show at tap time.
                Intent intent=new Intent(getApplicationContext(),MyOrderPingjiaAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderid", rderid);
                bundle.putString("shopName",tv_shopname.getText().toString());
                bundle.putString("goodsImages",goodsImages);
                bundle.putString("countGoods",count);
                bundle.putString("totalFee",tv_totmoney.getText().toString());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.bt_queding:{
                Intent intent=new Intent(getApplicationContext(),LifeCshopPayAct.class);
                // The payment screen receives the shop name under "username" and the displayed
                // total under "heji".
                intent.putExtra("orderid", rderid);
                intent.putExtra("username", tv_shopname.getText().toString());
                intent.putExtra("heji", tv_totmoney.getText().toString());
                startActivity(intent);
                break;
            }
            case R.id.bt_shouhuo:{
                ToastUtil.show(getApplicationContext(),"确认收货");
                break;
            }
            case R.id.bt_delete:{
                ToastUtil.show(getApplicationContext(),"删除");
                break;
            }
        }
    }

    class Getrate_order_create extends AsyncTask<String, Integer, JSONObject>{
        private String orderId;
        public Getrate_order_create(String orderId){
            this.orderId=orderId;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap();
            tvMap.put("id",orderId);
            tvMap.put("userId","21");
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.order_detail, tvMap,
                        MyOrderDetailMobActy.this.getApplicationContext());
                Log.e("rrrrrrrr","response="+response);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (response != null && !response.toString().equals("")){
                try {
                    // Only code "0" updates the screen; for any other code, only the server's msg
                    // is toasted.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        JSONObject data=response.getJSONObject("data");
                        // Views are set in the same order the fields are read. A JSONException
                        // from a later missing key leaves earlier views updated and skips the
                        // buttons, the goods list and the msg toast.
                        tv_shopname.setText(data.getString("sellerName"));
                        tv_totmoney.setText((data.getString("totalFee")));
                        telnum=data.getString("sellerTel");
                        count=data.getString("count");
                        //数据
                        String buyname=data.getString("name");
                        String buymobile=data.getString("mobile");
                        String address=data.getString("address");
                        String payType=data.getString("payType");
                        String freTime=data.getString("freTime");
                        String sn=data.getString("sn");
                        String cancelRemark=data.getString("cancelRemark");
                         // Joins all seven fields into the single info text view, one per line,
                         // each after a fixed label.
                         tv_ddxinxi.setText("联系人:"+buyname+"\n"+"联系电话:"+buymobile+"\n"+"地址:"+address+"\n"+"支付方式:"+payType
                           +"\n"+"下单时间:"+freTime+"\n"+"订单编号:"+sn+"\n"+"备注:"+cancelRemark);//设置文本
                        boolean isCanRate=data.getBoolean("isCanRate");
                        boolean isCanCancel=data.getBoolean("isCanCancel");
                        boolean isCanPay=data.getBoolean("isCanPay");
                        boolean isCanConfirm=data.getBoolean("isCanConfirm");
                        boolean isCanDelete=data.getBoolean("isCanDelete");
                        // RGB_565 uses two bytes per pixel and has no alpha, half the size of
                        // ARGB_8888. The image is cached in memory and on disk.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        ImageLoader.getInstance().displayImage(data.getString("statusFlowImage")
                                ,iv_dingdanjd,options);
                        // Each flag can only make its button visible. A false flag leaves the
                        // button at the visibility it already has from the layout.
                        if (isCanCancel){bt_cancel.setVisibility(View.VISIBLE);}
                        if (isCanDelete){ bt_delete.setVisibility(View.VISIBLE);}
                        if (isCanPay){ bt_queding.setVisibility(View.VISIBLE);}
                        if (isCanRate){bt_pingjia.setVisibility(View.VISIBLE);}
                        if (isCanConfirm){bt_shouhuo.setVisibility(View.VISIBLE);}

                        // Each element of cartSellers becomes one goods row with its own name,
                        // specs, quantity and price.
                        JSONArray orderList=data.getJSONArray("cartSellers");
                        goodslist=new ArrayList<>();
                        for (int i=0;i<orderList.length();i++){
                            JSONObject   moj=orderList.getJSONObject(i);
                            GoodsBean goodsBean=new GoodsBean();
                            goodsBean.setId(moj.getString("id"));
                            goodsBean.setGoodsName(moj.getString("goodsName"));
                            goodsBean.setGoodsImages(moj.getString("goodsImages"));
                            // Overwritten on every pass, so after the loop it holds the last
                            // entry's images, which is what the rating screen receives. With an
                            // empty array it keeps its previous value.
                            goodsImages=moj.getString("goodsImages");
                            goodsBean.setGoodsNorms(moj.getString("goodsNorms"));
                            goodsBean.setNum(moj.getString("num"));
                            goodsBean.setPrice(moj.getString("price"));
                            goodslist.add(goodsBean);
                        }
                        updata(goodslist);
                    }
                    String msg = response.getString("msg");
                    ToastManager.makeToast(MyOrderDetailMobActy.this,msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                ToastUtil.show(MyOrderDetailMobActy.this.getApplicationContext(), "网络不给力,数据获取失败");
            }
        }
    }
    /**
     * Builds a new adapter on each call and attaches it with a vertical linear layout.
     */
    private void updata(List<GoodsBean> list){
        recycleAdapter=new MyGoods_rcAdapter(MyOrderDetailMobActy.this,list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        pick_relview.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pick_relview.setAdapter(recycleAdapter);
        //设置Item动画
        pick_relview.setItemAnimator(new DefaultItemAnimator());
    }
}
