/*
 * Shows the user's favorited shops, each with a name and logo, in a RecyclerView, and lets the
 * user delete one through a confirmation popup. A tap on a row passes the id of the MyShouBean
 * tagged on that row to the registered click listener. A long press calls createcancorder for that
 * row's adapter position, which builds a new popup, and then shows it. Confirming removes the item
 * from the caller's list (the same list object, not a copy), notifies the RecyclerView, then runs
 * Getinvitation_userc on a background thread to post the id and toast the server's msg.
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
import com.synebex.model.MyShouBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter instance is the click listener for every row view it inflates, while each holder
 * installs its own long-press handler.
 */
public class MyShoussname_rcAdapter extends RecyclerView.Adapter<MyShoussname_rcAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<MyShouBean> list;
    /**
     * Stays null until setOnItemClickListener is called, and until then onClick ignores taps.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;
    /**
     * These three views and mPop are replaced every time createcancorder runs, so they always
     * belong to the most recently built popup.
     */
    private TextView tv_qdtitle;
    private TextView tv_queding;
    private TextView tv_cannel;
    /**
     * Null until the first long press, and the long-press handler builds it before reading
     * isShowing.
     */
    public PopupWindow mPop;

    /**
     * 定义接口，需要自定义点击事件的监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int postion);
    }

    /**
     * 定义点击监听的set方法
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener longlistener) {
        this.mOnItemLongClickListener = longlistener;
    }


    /**
     * 构造器
     */
    public MyShoussname_rcAdapter(Context context, List<MyShouBean> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getItemCount() {
        // Reads the list's live size, so an item removed in the confirm handler is no longer
        // counted.
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_shopname.setText(list.get(position).getName());
        //设置使用缓存
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The logo is cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per
        // pixel instead of the 4 that ARGB_8888 uses.
        ImageLoader.getInstance().displayImage(list.get(position).getLogo(), holder.iv_shopimg, options);
        // The bean itself is the row's tag, so onClick can read its id without knowing the
        // position, and each bind refreshes it for recycled views.
        holder.itemView.setTag(list.get(position));
    }

    /**
     * 重写的自定义的点击事件
     */
    @Override
    public void onClick(View v) {
        // The tag read here is the MyShouBean last bound to this view in onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, ((MyShouBean) v.getTag()).getId());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row RecyclerView layout params but leaves
        // attaching it to the RecyclerView.
        View view = inflater.inflate(R.layout.myshoushop_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_shopname;
        ImageView iv_shopimg;

        public MyViewHolder(View view) {
            super(view);
            tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
            iv_shopimg = (ImageView) view.findViewById(R.id.iv_shopimg);
            view.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition gives the row's current position, which stays correct
                    // after earlier rows were removed with notifyItemRemoved.
                    createcancorder(getAdapterPosition());
                    // createcancorder has just made a new PopupWindow, so isShowing is false here
                    // and the show branch runs.
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    } else {
                        mPop.showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                    // Returning true consumes the long press, so the row's click
                    // listener does not also run when the finger lifts.
                    return true;
                }
            });
        }
    }

    public void createcancorder(final int position) {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_myorder_item, null);
        // The window fills the screen; setFocusable(true) below gives it focus so it receives key
        // input, and the transparent background keeps it see-through.
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.popstyle);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_cannel = (TextView) view.findViewById(R.id.tv_cannel);
        tv_qdtitle = (TextView) view.findViewById(R.id.tv_qdtitle);
        tv_qdtitle.setText("确定要删除此收藏吗？");
        // position is the value captured when the long press happened, not looked up again at
        // confirm time.
        tv_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPop.dismiss();
                // read the id before the item is removed from the list
                String id = list.get(position).getId();
                // Removing first and then calling notifyItemRemoved lets the RecyclerView animate
                // only that row instead of rebinding the whole list.
                list.remove(position);
                notifyItemRemoved(position);
                // The request starts after the row is already gone, so the row stays removed
                // whatever the server replies.
                new Getinvitation_userc(id).execute("");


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
     * doInBackground runs the post on a worker thread, and onPostExecute shows the result on the
     * main thread; the string passed to execute is not read.
     */
    class Getinvitation_userc extends AsyncTask<String, Integer, JSONObject> {
        private String id;

        public Getinvitation_userc(String id) {
            this.id = id;
        }


        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject js = null;
            // Form fields sent: the favorite's id plus type and userId, both fixed at "1".
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("id", id);
            tvMap.put("type", "1");
            tvMap.put("userId", "1");
            try {
                // Any exception leaves js null, which onPostExecute reports as a network failure.
                js = HttpClient.post(HttpConfig.httpHost
                        + HttpConfig.order_lists, tvMap, mContext);
                Log.e("rrrrrrrr", "response=" + js);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return js;
        }


        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // A null response gets the fallback toast saying the network is poor and the data
            // could not be fetched.
            if ((response != null) && (!response.toString().equals(""))) {
                try {
                    // The server's msg is toasted whatever the code is; a missing code or msg key
                    // throws JSONException, which is only printed, so then no toast appears.
                    if (response.getString("code").equalsIgnoreCase("0")) {
                    }
                    String msg = (response.getString("msg"));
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
