/*
 * Shows one order's details and the actions a buyer or seller may take on it. onCreate reads the
 * order id and role from the intent, starts getData and calls initView at once. getData's reply
 * fills the text views and image, stores mobile, status, sellerId and goodsId in fields, and calls
 * initView again so the action buttons match the returned status. Each button goes through onClick
 * to an http* method that posts userId plus order fields to a HttpConfig endpoint with the client
 * from HttpUtils. On a reply with code 0, every action request finishes the activity, and refund
 * and cancel first collect non-empty text through a shared ConfirmDialog.
 */
package com.synebex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.activity.home.CallPhoneDialog;
import com.synebex.dialog.ConfirmDialog;
import com.synebex.dialog.CustomLoadingDialog;
import com.synebex.http.HttpConfig;
import com.synebex.http.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的订单详情页
 */
@ContentView(R.layout.my_orderditail_activity)
public class MyOrderDetailActivity extends Activity {

    @ViewInject(R.id.img_order_icon)
    private ImageView img_order_icon;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.title_middle_tv)
    private TextView title_middle_tv;
    @ViewInject(R.id.tv_btn_call)
    private TextView tv_btn_call; //呼叫
    @ViewInject(R.id.tv_btn_cancel)
    private TextView tv_btn_cancel; //取消订单
    @ViewInject(R.id.tv_btn_agree)
    private TextView tv_btn_agree; //同意退款
    @ViewInject(R.id.tv_btn_publish)
    private TextView tv_btn_publish; //评论按钮
    @ViewInject(R.id.tv_btn_accept)
    private TextView tv_btn_accept; //接受订单
    @ViewInject(R.id.tv_btn_refund)
    private TextView tv_btn_refund; //申请退款
    @ViewInject(R.id.tv_order_content)
    private TextView tv_order_content; //订单内容
    @ViewInject(R.id.tv_order_pay)
    private TextView tv_order_pay; //订单价格
    @ViewInject(R.id.tv_order_name)
    private TextView tv_order_name; //订货人

    @ViewInject(R.id.tv_order_phone)
    private TextView tv_order_phone; //订单电话
    @ViewInject(R.id.tv_order_addr)
    private TextView tv_order_addr; //订单地址
    @ViewInject(R.id.tv_order_time)
    private TextView tv_order_time;
    @ViewInject(R.id.tv_order_id)
    private TextView tv_order_id;

    /**
     * Comes from the intent's "id" extra, then getData replaces it with the reply's "id"; accept,
     * refund, agree and cancel send this value as orderId.
     */
    private String id; //订单id
    private String type; //订单类型
    private String mobile; //打电话号码
    /**
     * Replaced by the reply's "status"; initView compares it against 101, 202, 302 and 400.
     */
    private int status = 100; //订单状态
    /**
     * Holds the most recently opened refund or cancel dialog; the request callbacks dismiss
     * through this field, so it must still reference the dialog that started the request.
     */
    private ConfirmDialog conFirmDialog;
    /**
     * Loading spinner shown only by the accept, agree and publish requests.
     */
    private CustomLoadingDialog dialog;
    /**
     * Set from the detail reply and sent only by httpPublishOrder; null until that reply is
     * processed.
     */
    private String sellerId; //卖家id
    private String goodsId; //商品id


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field from the @ContentView layout and binds the @Event handler;
        // it must run before any view field or onClick is used.
        x.view().inject(this);
        // Created before any request so the accept, agree and publish paths can show and cancel
        // it.
        dialog = new CustomLoadingDialog(this);
        // Must precede initData and initView: getData sends id as orderId and initView reads type.
        getIntents();
        initData();
        // Runs while the detail request is still pending; the caller must supply "type", since
        // initView calls type.equals without a null check.
        initView();
    }

    /**
     * 获得intent中的数据
     */
    private void getIntents() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // Expected to be "buyer" or "seller"; any other value leaves every action button untouched
        // in initView.
        type = intent.getStringExtra("type");
    }

    /**
     * Only switches buttons to VISIBLE and never hides one, so the second call after the reply can
     * add buttons but not remove them.
     */
    private void initView() {
        title_middle_tv.setVisibility(View.GONE);
        title_tv.setText("我的订单");
        if (type.equals("buyer")) { //买家
            tv_btn_call.setText("联系买家");
            // initView() runs first while getData() is still in flight (status 100 matches no
            // case), and again once the reply has set status.
            switch (status) {
                // For example, status 101 shows only the cancel button for a buyer, while the
                // seller branch below shows accept and refund for the same value.
                case 101:
                    tv_btn_cancel.setVisibility(View.VISIBLE);
                    break;
                // 202 and 302 share the publish button by falling through.
                case 202:
                case 302:
                    tv_btn_publish.setVisibility(View.VISIBLE);
                    break;
                case 400:
                    tv_btn_agree.setVisibility(View.VISIBLE);
                    break;
            }

        } else if (type.equals("seller")) { //发布
            if (101 == status) { //待接单
                tv_btn_accept.setVisibility(View.VISIBLE);
                tv_btn_refund.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initData() {
        getData();
    }

    /**
     * 单击事件
     *
     * @param v
     */
    @Event({R.id.tv_btn_call, R.id.tv_btn_accept, R.id.tv_btn_refund, R.id.tv_btn_cancel, R.id.tv_btn_agree, R.id.tv_btn_publish})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_call: //拨打电话
                // mobile is only set by getData's reply, so before it arrives, or if the server
                // sent an empty string, the toast appears instead of the dialog.
                if (mobile != null && !mobile.equals("")) {
                    CallPhoneDialog dlg = new CallPhoneDialog(MyOrderDetailActivity.this, mobile);
                    dlg.show();
                } else {
                    Toast.makeText(MyOrderDetailActivity.this, "没有电话", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_btn_accept: //接受订单
                // Posts at once with no confirmation step.
                httpConfirmOrder();
                break;
            case R.id.tv_btn_refund: //申请退款
                conFirmDialog = new ConfirmDialog(MyOrderDetailActivity.this, "申请退款", "取消", "确认");
                conFirmDialog.show();
                conFirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(String length) {
                        // An empty entry returns without dismissing, so the dialog stays open for
                        // another try.
                        if (length == null || length.equals("")) {
                            Toast.makeText(MyOrderDetailActivity.this, "退款理由不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The dialog stays on screen while the request runs; the success callback
                        // in httpRefundOrder dismisses it.
                        httpRefundOrder(length);
                    }

                    @Override
                    public void doCancel() {
                        conFirmDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_btn_cancel: //取消订单
                // Same flow as refund, but the entered text is posted by httpCancelOrder as
                // cancelRemark.
                conFirmDialog = new ConfirmDialog(MyOrderDetailActivity.this, "取消订单", "取消", "确认");
                conFirmDialog.show();
                conFirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm(String length) {
                        if (length == null || length.equals("")) {
                            Toast.makeText(MyOrderDetailActivity.this, "退款理由不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        httpCancelOrder(length);
                    }

                    @Override
                    public void doCancel() {
                        conFirmDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_btn_agree: //同意退款
                // Posts at once with no confirmation step.
                httpAgreeOrder();
                break;
            case R.id.tv_btn_publish: //评价
                httpPublishOrder();
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        String urlList = HttpConfig.httpHost + HttpConfig.myorder_detail;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("orderId", id);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr", "response=" + response);
                try {
                    // Fields are assigned before any view is touched. If a key such as goodsId is
                    // missing, getString throws: mobile, status and sellerId keep their new
                    // values, id keeps the intent value, and no view is filled and initView is not
                    // called.
                    mobile = response.getString("mobile");
                    status = response.getInt("status");
                    sellerId = response.getString("sellerId");
                    goodsId = response.getString("goodsId");
                    id = response.getString("id");
                    //商品名称
                    tv_order_content.setText(URLDecoder.decode(response.getString("title"), "UTF-8"));
                    //支付价格
                    tv_order_pay.setText("\u00a5" + response.getString("payMoney"));
                    //订货人姓名
                    tv_order_name.setText(response.getString("address"));
                    //电话
                    tv_order_phone.setText(response.getString("mobile"));
                    //订单详细地址
                    tv_order_addr.setText(response.getString("detailAddress"));

                    // payTime and sn are shown exactly as sent, with no formatting.
                    tv_order_time.setText(response.getString("payTime"));
                    tv_order_id.setText(response.getString("sn"));
                    //图片
                    DisplayImageOptions option = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565).build();

                    // The options cache the "images" URL in memory and on disk and decode as
                    // RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
                    ImageLoader.getInstance().displayImage(response.getString("images"), img_order_icon, option);
                    // Re-evaluates the buttons now that status holds the server value; this is
                    // skipped if any earlier key was missing.
                    initView();


                } catch (Exception e) {
                    // Any JSON or decoding error ends here and is only printed; the user sees no
                    // message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Only the string-body failure callback is overridden here, while accept, agree
                // and publish also override the JSON-body variant.
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 接单
     */
    private void httpConfirmOrder() {
        // The success callback and both failure callbacks cancel this spinner.
        dialog.show();
        String urlList = HttpConfig.httpHost + HttpConfig.order_confirm;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("orderId", id);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dialog.cancel();
                Log.e("rrrrrrr", "response=" + response);
                try {
                    // A missing code throws and is caught below; a non-zero code leaves the page
                    // open with no message.
                    int code = response.getInt("code");
                    if (code == 0) {
                        // Closing the page is the only success feedback; no toast is shown.
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.cancel();
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.cancel();
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 申请退款
     *
     * @param refundRemark
     */
    private void httpRefundOrder(String refundRemark) {
        // No loading spinner here; the ConfirmDialog stays visible until the reply.
        String urlList = HttpConfig.httpHost + HttpConfig.order_refund;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("orderId", id);
        try {
            // The value put into params is already percent-encoded, e.g. "a b" becomes "a+b"; if
            // the charset is unsupported, the raw text is sent.
            refundRemark = URLEncoder.encode(refundRemark, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("refundContent", refundRemark);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr", "response=" + response);
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // Both branches dismiss, so any reply with a readable code closes the
                        // dialog; only code 0 also shows msg and closes the page.
                        conFirmDialog.dismiss();
                        Toast.makeText(MyOrderDetailActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        conFirmDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // On failure the ConfirmDialog is left open.
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 同意退款
     */
    private void httpAgreeOrder() {
        dialog.show();
        String urlList = HttpConfig.httpHost + HttpConfig.order_agree;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("orderId", id);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dialog.cancel();
                Log.e("rrrrrrr", "response=" + response);
                try {
                    // Same handling as accept: only code 0 finishes, and other codes are silent.
                    int code = response.getInt("code");
                    if (code == 0) {
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.cancel();
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.cancel();
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取用户信息去评价
     */
    private void httpPublishOrder() {
        dialog.show();
        // Unlike the other actions, this sends sellerId and goodsId rather than orderId; both come
        // from getData's reply.
        String urlList = HttpConfig.httpHost + HttpConfig.order_publish;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("sellerId", sellerId);
        params.put("goodsId", goodsId);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                dialog.cancel();
                Log.e("rrrrrrr", "response=" + response);
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // Only code 0 is acted on; no other part of the reply is read.
                        finish();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                dialog.cancel();
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                dialog.cancel();
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消订单
     */
    private void httpCancelOrder(String cancelRemark) {
        String urlList = HttpConfig.httpHost + HttpConfig.order_cancel;
        AsyncHttpClient client = HttpUtils.getClient();
        RequestParams params = new RequestParams();
        params.put("userId", HttpConfig.userId);
        params.put("orderId", id);
        try {
            // Encoded once here, like the refund reason; the parameter name sent is cancelRemark.
            cancelRemark = URLEncoder.encode(cancelRemark, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("cancelRemark", cancelRemark);
        client.post(urlList, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rrrrrrr", "response=" + response);
                try {
                    int code = response.getInt("code");
                    if (code == 0) {
                        // Mirrors the refund callback: any readable code dismisses the dialog, and
                        // only 0 shows msg and finishes.
                        conFirmDialog.dismiss();
                        Toast.makeText(MyOrderDetailActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        conFirmDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(MyOrderDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Paired with MobclickAgent.onPause below so the Umeng analytics SDK can record time spent on
     * this page.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPause(this);
    }

}
