/*
 * Shows a list of promotion entries and lets the user claim one. onCreateViewHolder inflates each
 * row and makes the adapter its click listener, and each holder wires its claim button to start
 * Getuser_Promotion_lists with that row's id. The task posts the id on a background thread. When
 * the reply's code is "0" it builds a fresh popup with createcancorder and shows it centred over
 * the tapped button. In every parsed reply the server's msg is shown as a toast. The id stored as
 * the row's tag during binding is what onClick hands to the registered listener.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.HongBaoBean;
import com.synebex.utils.TimeUtil;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Qianghongbao_recAdapter extends RecyclerView.Adapter<Qianghongbao_recAdapter.MyViewHolder> implements View.OnClickListener{

    private LayoutInflater inflater;
    private Context mContext;
    private List<HongBaoBean> list;
    /**
     * Holds the popup built most recently by createcancorder, and is null until the first
     * successful claim; it is replaced on each later success.
     */
    public PopupWindow mPop;
    private TextView tv_queding,tv_cannel;
    private TextView tv_qdtitle ;
    public Qianghongbao_recAdapter(Context context, List<HongBaoBean> list){
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }
    /**
     * Stays null until setOnItemClickListener is called, and onClick ignores taps until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    public static interface OnRecyclerViewItemClickListener{
        void onItemClick(View view , String data);
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener ) {
        this.mOnItemClickListener = listener ;
    }
    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller's changes appear only after one of
        // RecyclerView's notify calls.
        return list.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_content.setText(list.get(position).getBrief());
        // Shows the begin and end dates, each formatted by TimeUtil, joined by a hyphen.
        holder.tv_time.setText(TimeUtil.getDayFromLongCN(list.get(position).getBeginTime())+"-"+TimeUtil.getDayFromLongCN(list.get(position).getEndTime()));
        // The remaining count is the send number minus the users who already received one; for
        // example 10 and 3 gives 剩余7个.
        holder.tv_shengyu.setText("剩余"+(list.get(position).getSendNum()-list.get(position).getSendUserCount())+"个");
        holder.tv_lingqu.setText("已经有"+list.get(position).getSendUserCount()+"个业主领取");
        holder.tv_money.setText(list.get(position).getMoney()+"元");


        // Images are cached in memory and on disk, and decoded as RGB_565, which uses two bytes
        // per pixel instead of four for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.iv_shopimg,options);

        // onClick reads this tag back and casts it to String, so it must stay the id and not the
        // whole bean.
        holder.itemView.setTag(list.get(position).getId());
    }

    @Override
    public void onClick(View v) {
        if(mOnItemClickListener != null){
            mOnItemClickListener.onItemClick(v,  (String)v.getTag());
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.qianghongbao_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        // One listener serves every row; the row is identified by its tag, not by its position.
        view.setOnClickListener(this);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView iv_shopimg;
        TextView tv_name,tv_content,tv_time,tv_shengyu,tv_lingqu,tv_money,tv_shiyong;
        public MyViewHolder(View view){
            super(view);
            iv_shopimg = (ImageView) view.findViewById(R.id.iv_shopimg);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_shengyu = (TextView) view.findViewById(R.id.tv_shengyu);
            tv_lingqu = (TextView) view.findViewById(R.id.tv_lingqu);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_shiyong = (TextView) view.findViewById(R.id.tv_shiyong);

            // getAdapterPosition is read at click time because a holder is reused for different
            // positions after it is created.
            tv_shiyong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Getuser_Promotion_lists(list.get(getAdapterPosition()).getId(),v).execute("");
                }
            });
        }
    }
    /**
     * Builds a new full-screen, focusable popup on every call and rebinds the two button fields to
     * its views. Outside touches are turned off, so only its buttons close it. It does not dismiss
     * an earlier popup, so the caller has to do that first.
     */
    public void createcancorder() {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_hongbao, null);
        mPop = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
        mPop.setBackgroundDrawable(new ColorDrawable(0x0000000));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        //设置popwindow显示的动画
        mPop.setAnimationStyle(R.style.popstyle);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_cannel = (TextView) view.findViewById(R.id.tv_cannel);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button closes the popup and then shows the 去店铺 toast.
                mPop.dismiss();
                ToastUtil.show(mContext,"去店铺");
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
     * doInBackground runs off the main thread and onPostExecute runs on it, so all popup and toast
     * work stays in onPostExecute.
     */
    class Getuser_Promotion_lists extends AsyncTask<String,Integer,JSONObject> {
        private String promotionId;
        private View view;
        public Getuser_Promotion_lists(String promotionId,View view){
            this.promotionId = promotionId;
            this.view = view;
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonobject = null;// 用于封装json

            // 1.请求服务器接口 Post方式
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("promotionId", promotionId);


            try {
                // Any exception leaves jsonobject null, and onPostExecute treats null as a network
                // failure.
                jsonobject = HttpClient.post(HttpConfig.httpHost + HttpConfig.user_Promotion_receive, tvMap, mContext);
                Log.e("rrrrrrrr", "response=" + jsonobject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonobject;
        }


        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // A null response gives the network-failure toast and no popup.
            if(response != null && !response.toString().equals("")){
                try {
                    // code is compared as a string, ignoring case. Any value other than "0" skips
                    // the popup, but msg is still shown.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                        // The old popup is dismissed before createcancorder overwrites mPop;
                        // otherwise it would stay on screen with no reference left to close it.
                        if (mPop != null && mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        createcancorder();
                        // A popup created a moment ago is not showing, so the else branch runs and
                        // centres it on the window of the tapped button.
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {
                            mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                        }
                    }

                    // A missing code or msg key throws JSONException, which is caught below, and
                    // then no toast is shown.
                    String msg = response.getString("msg");
                    ToastManager.makeToast(mContext, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                ToastUtil.show(mContext,"网络不给力,数据获取失败");
            }



        }
    }



}
