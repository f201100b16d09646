/*
 * Binds a list of OrderInfoBean orders to RecyclerView rows and runs a three-step cancel flow
 * through popups. onBindViewHolder fills each row and shows only the action buttons that the
 * order's can-flags allow. The pay and rate buttons open other screens with the order's fields in
 * a Bundle. Cancelling goes bt_cancel → createqucorder (confirm popup mquPop) → createcancorder
 * (reason popup mPop) → Getorder_cancel posting to the server → createcanok (result popup
 * mPopcan), so each popup is built just before it is shown. The create methods share and overwrite
 * the inflater and tv_ fields, and a successful cancel edits the shared list in place before
 * redrawing.
 */
package com.synebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.lifecircle.llsj.LifeCshopPayAct;
import com.synebex.activity.my.MyOrderPingjiaAct;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.OrderInfoBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 *
 */
public class MyOrder_rcAdapter extends RecyclerView.Adapter<MyOrder_rcAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Used to inflate rows and popups, to show toasts, to start the pay and rate screens and as
     * the context for the HTTP call.
     */
    private Context mContext;
    /**
     * Held by reference, not copied: every bind and click reads it, and a successful cancel
     * changes its items in place, so the caller sees those edits.
     */
    private List<OrderInfoBean> list;
    private String pingjia;
    private LayoutInflater inflater;
    /**
     * Reason-entry popup; null until createcancorder runs, and replaced by a new instance on each
     * call, as mPopcan (createcanok) and mquPop (createqucorder) are.
     */
    public PopupWindow mPop;
    public PopupWindow mPopcan;
    public PopupWindow mquPop;
    /**
     * Views of whichever popup was built last; each create method reassigns them, but listeners
     * already attached keep the views they were set on.
     */
    private TextView tv_cannel, tv_queding, tv_line, tv_qdtitle;
    private EditText et_liyou;
    /**
     * Reason text read from et_liyou when the reason popup is confirmed.
     */
    private String liyou;

    /**
     * pingjia is only stored; the inflater made here serves the rows, and each popup method makes
     * its own.
     */
    public MyOrder_rcAdapter(Context context, List<OrderInfoBean> list, String pingjia) {
        this.mContext = context;
        this.list = list;
        this.pingjia = pingjia;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * 如果要实现RecyclerView的item，需要采用监听器的方式才行， RecyclerView中没有直接提供接口
     */
    public static interface OnRecyclerViewItemClickListener {
        /**
         * tag is the order id that onBindViewHolder stored on the row.
         */
        void onItemClick(View view, String tag);
    }
    /**
     * Null until setOnItemClickListener is called; onClick ignores row taps while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * No null check, so list must be non-null from construction on.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every view is set on every bind, visibility included in both directions, because holders are
     * recycled and would otherwise keep another order's text or buttons. Example: getCountGoods
     * "3" and getTotalFee "25.00" show 共3件 and ￥25.00.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_shopname.setText(list.get(position).getShopName());
        holder.tv_status.setText(list.get(position).getOrderStatusStr());
        holder.tv_goodsnum.setText("共" + list.get(position).getCountGoods() + "件");
        holder.tv_ordertime.setText("下单时间:" + list.get(position).getFreTime());
        holder.tv_money.setText("￥" + list.get(position).getTotalFee());
        //是否可以取消
        holder.bt_cancel.setVisibility(list.get(position).isCanCancel() ? View.VISIBLE : View.GONE);
        //是否可以删除订单
        holder.bt_delete.setVisibility(list.get(position).isCanDelete() ? View.VISIBLE : View.GONE);
        //是否可以支付
        holder.bt_queding.setVisibility(list.get(position).isCanPay() ? View.VISIBLE : View.GONE);

        //是否可以评价
        holder.bt_pingjia.setVisibility(list.get(position).isCanRate() ? View.VISIBLE : View.GONE);

        //是否可以确定收货
        holder.bt_shouhuo.setVisibility(list.get(position).isCanConfirm() ? View.VISIBLE : View.GONE);

        // RGB_565 uses 2 bytes per pixel instead of 4, so a 200×200 thumbnail takes 80,000 bytes
        // rather than 160,000, at the cost of transparency; memory and disk caching avoid
        // reloading while scrolling.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance()
                .displayImage((list.get(position).getGoodsImages()), holder.iv_goodsicon, options);
        // The id tag is what onClick hands to the item listener, so a row tap needs no position
        // lookup.
        holder.itemView.setTag(list.get(position).getId());
    }

    @Override
    public void onClick(View v) {
        // Registered on each row's root view in onCreateViewHolder, so v is a row whose tag is the
        // String id set in onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed only
        // so the layout params resolve.
        View view = inflater.inflate(R.layout.myorder_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The adapter itself is the single listener for all rows; rows are told apart by tag.
        view.setOnClickListener(this);
        return holder;
    }


    /**
     * Wires the buttons once per holder; handlers look up the order through getAdapterPosition at
     * click time, since a recycled holder shows other positions.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_shopname, tv_status, tv_goodsnum, tv_ordertime, tv_money;
        ImageView iv_goodsicon;
        Button bt_queding, bt_cancel, bt_pingjia, bt_shouhuo, bt_delete;

        public MyViewHolder(View view) {
            super(view);
            tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
            iv_goodsicon = (ImageView) view.findViewById(R.id.iv_goodsicon);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_goodsnum = (TextView) view.findViewById(R.id.tv_goodsnum);
            tv_ordertime = (TextView) view.findViewById(R.id.tv_ordertime);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            bt_queding = (Button) view.findViewById(R.id.bt_queding);
            bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
            bt_pingjia = (Button) view.findViewById(R.id.bt_pingjia);
            bt_shouhuo = (Button) view.findViewById(R.id.bt_shouhuo);
            bt_delete=(Button)view.findViewById(R.id.bt_delete);

            bt_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show(mContext, "付款");
                    // The order's pay screen takes the order id, the amount and the seller's name.
                    Intent intent = new Intent(mContext, LifeCshopPayAct.class);
                    Bundle bundle = new Bundle();
                    // Position is read on click, not captured when the holder is made, so the
                    // extras match the order the row shows now.
                    bundle.putString("orderid", list.get(getAdapterPosition()).getId());
                    bundle.putString("username", list.get(getAdapterPosition()).getShopName());
                    bundle.putString("heji", list.get(getAdapterPosition()).getTotalFee());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Starts the cancel flow: createqucorder builds a fresh mquPop for this order id
            // before the visibility check decides to show it.
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createqucorder(list.get(getAdapterPosition()).getId());
                    if (mquPop.isShowing()) {
                        mquPop.dismiss();
                    } else {
                        mquPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }
            });
            // The rating screen gets id, shop name, image URL, item count and total, so it can
            // show the order without reloading it.
            bt_pingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show(mContext, "评价");
                    Intent intent = new Intent(mContext, MyOrderPingjiaAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderid", list.get(getAdapterPosition()).getId());
                    bundle.putString("shopName", list.get(getAdapterPosition()).getShopName());
                    bundle.putString("goodsImages", list.get(getAdapterPosition()).getGoodsImages());
                    bundle.putString("countGoods", list.get(getAdapterPosition()).getCountGoods());
                    bundle.putString("totalFee", list.get(getAdapterPosition()).getTotalFee());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds, but does not show, the confirm popup for orderid. Its confirm button builds the
     * reason popup for the same id, closes this one and shows the new one centred on the tapped
     * view; its cancel button only closes it.
     */
    public void createqucorder(final String orderid) {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_myorder_item, null);
        // The window fills the parent and its background drawable is fully transparent, so only
        // the inflated layout is visible.
        mquPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mquPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mquPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mquPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Taps outside do not close the popup; only its buttons do, and focusable lets it take key
        // input.
        mquPop.setOutsideTouchable(false);
        mquPop.setFocusable(true);
        mquPop.setAnimationStyle(R.style.popstyle);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_cannel = (TextView) view.findViewById(R.id.tv_cannel);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createcancorder must run first because it creates the mPop instance shown two
                // lines later.
                createcancorder(orderid);
                mquPop.dismiss();
                mPop.showAtLocation(v, Gravity.CENTER, 0, 0);

            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mquPop.dismiss();
            }
        });
    }

    /**
     * Builds the reason popup. Confirming with empty text only toasts and leaves it open; any
     * other text, spaces included, starts Getorder_cancel, and mPop stays up until the server
     * answers. Its cancel button closes it without a request.
     */
    public void createcancorder(final String orderid) {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_myorderquxiao_item, null);
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup holds a text field, so the keyboard is requested and the window resizes to
        // keep the field above it.
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.popstyle);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_cannel = (TextView) view.findViewById(R.id.tv_cannel);
        et_liyou = (EditText) view.findViewById(R.id.et_liyou);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liyou = et_liyou.getText().toString();
                if (liyou.equals("")) {
                    ToastUtil.show(mContext, "请输入取消理由!");
                } else {
                    // The tapped button is passed to anchor the result popup. An AsyncTask runs
                    // only once, hence a new task per tap; the string argument is not read by
                    // doInBackground.
                    new Getorder_cancel(orderid, liyou, v).execute("");
                }
            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }


    /**
     * Builds the result popup from the confirm popup's layout, retitled, with the cancel button
     * and its divider hidden so only the confirm button remains, which just closes it.
     */
    public void createcanok() {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_myorder_item, null);
        mPopcan = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPopcan.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopcan.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopcan.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopcan.setOutsideTouchable(false);
        mPopcan.setFocusable(true);
        mPopcan.setAnimationStyle(R.style.popstyle);
        tv_cannel = (TextView) view.findViewById(R.id.tv_cannel);
        tv_line = (TextView) view.findViewById(R.id.tv_line);
        tv_qdtitle = (TextView) view.findViewById(R.id.tv_qdtitle);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_qdtitle.setText("取消成功");
        tv_line.setVisibility(View.GONE);
        tv_cannel.setVisibility(View.GONE);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopcan.dismiss();
            }
        });
    }


    /**
     * Posts the cancel off the main thread; onPostExecute applies the answer on the main thread.
     * view is the tapped confirm button, kept only as the popup anchor.
     */
    class Getorder_cancel extends AsyncTask<String, Integer, JSONObject> {

        private View view;
        private String id, cancelRemark;

        public Getorder_cancel(String id, String cancelRemark, View v) {
            this.view = v;
            this.id = id;
            this.cancelRemark = cancelRemark;
        }

        @Override
        protected JSONObject doInBackground(String... prams) {

            JSONObject response = null;
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("id", id);
            tvMap.put("cancelRemark", cancelRemark);

            // Any exception leaves response null, which onPostExecute reports as a network
            // failure.
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.order_cancel, tvMap, mContext);
                Log.e("rrrrrrrr", "response=" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(final JSONObject response) {
            super.onPostExecute(response);
            if (response != null && !response.toString().equals("")) {
                try {
                    // Only code "0" (compared ignoring case) counts as success; other codes skip
                    // the popups and list update, but msg is toasted either way. A missing code or
                    // msg throws JSONException, which is only printed, so no toast appears.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        // createcanok must come first, since it creates the mPopcan shown two
                        // lines later.
                        createcanok();
                        mPop.dismiss();
                        mPopcan.showAtLocation(view, Gravity.CENTER, 0, 0);
                        // The closed order can no longer be cancelled or paid.
                        for (OrderInfoBean order : list) {
                            // Every order with a matching id is updated, not just the first.
                            if (order.getId().equals(id)) {
                                order.setOrderStatusStr("交易关闭");
                                order.setCanCancel(false);
                                order.setCanPay(false);
                            }
                        }
                        // Full redraw, because the cancelled order's position is not tracked here;
                        // it brings out the new status text and hides the cancel and pay buttons.
                        notifyDataSetChanged();
                    }
                    String msg = response.getString("msg");
                    ToastManager.makeToast(mContext, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(mContext, "网络不给力,数据获取失败");
            }
        }
    }


}
