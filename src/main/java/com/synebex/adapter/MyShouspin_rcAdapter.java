/*
 * Shows MyShouBean favourites in a RecyclerView and lets the user delete one by long-pressing its
 * row. A tap passes the item's id to the registered click listener. A long press builds a confirm
 * popup for that position; confirming removes the item from the shared list, animates the removal
 * and then sends the request in Getinvitation_userc, whose reply is only toasted. The list is
 * edited before the server answers, and the reply handler does not put the item back.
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
 * 我的收藏
 *
 */
public class MyShouspin_rcAdapter extends RecyclerView.Adapter<MyShouspin_rcAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference; the confirm handler removes items from it directly.
     */
    private List<MyShouBean> list;
    private LayoutInflater inflater;
    /**
     * Confirm popup, rebuilt by each createcancorder call.
     */
    public PopupWindow mPop;
    private TextView tv_cannel, tv_queding, tv_qdtitle;


    public MyShouspin_rcAdapter(Context context, List<MyShouBean> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * 如果要实现RecyclerView的item，需要采用监听器的方式才行， RecyclerView中没有直接提供接口
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String tag);
    }

    /**
     * 如果要实现RecyclerView的item，需要采用监听器的方式才行， RecyclerView中没有直接提供接口
     */
    public static interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Null until set; onClick then ignores taps.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener longlistener) {
        this.mOnItemLongClickListener = longlistener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_goodname.setText(list.get(position).getName());
        // Price is shown exactly as getPrice returns it, with no currency sign added.
        holder.tv_money.setText(list.get(position).getPrice());
        // RGB_565 halves memory per pixel (2 bytes instead of 4) and drops transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance()
                .displayImage((list.get(position).getLogo()), holder.iv_shopimg, options);
        // The whole bean is the tag, not just its id, so onClick casts to MyShouBean and reads
        // getId.
        holder.itemView.setTag(list.get(position));
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, ((MyShouBean) v.getTag()).getId());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.myshoucspin_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The adapter handles every row tap; the long press is wired separately in MyViewHolder.
        view.setOnClickListener(this);
        return holder;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_goodname, tv_money;
        ImageView iv_shopimg;

        public MyViewHolder(View view) {
            super(view);
            tv_goodname = (TextView) view.findViewById(R.id.tv_goodname);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            iv_shopimg = (ImageView) view.findViewById(R.id.iv_shopimg);

            // Each long press builds a new mPop for the holder's current position and shows it
            // centred on the row.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    createcancorder(getAdapterPosition());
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


    /**
     * position is fixed when the popup is built; confirming deletes whatever item sits at that
     * index at that moment.
     */
    public void createcancorder(final int position) {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_myorder_item, null);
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
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                // read the id before the item leaves the list
                String id = list.get(position).getId();
                list.remove(position);
                // Animates only this row; later rows shift up one index, e.g. removing index 2 of
                // 5 moves items 3 and 4 to 2 and 3.
                notifyItemRemoved(position);
                // The request starts only after the local removal, carrying the id read before it.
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
     * Sends the request for the removed favourite off the main thread; onPostExecute reports the
     * reply on the main thread.
     */
    class Getinvitation_userc extends AsyncTask<String, Integer, JSONObject> {

        private String id;

        public Getinvitation_userc(String id) {
            this.id = id;
        }

        @Override
        protected JSONObject doInBackground(String... prams) {

            JSONObject response = null;
            // Request fields are id plus type and userId with fixed values.
            HashMap<String, String> tvMap = new HashMap<String, String>();
            tvMap.put("id", id);
            tvMap.put("type", "1");
            tvMap.put("userId", "22");


            // Any exception leaves response null, reported in onPostExecute as a network failure.
            try {
                response = HttpClient.post(HttpConfig.httpHost + HttpConfig.order_lists, tvMap, mContext);
                Log.e("rrrrrrrr", "response=" + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(final JSONObject response) {
            super.onPostExecute(response);
            // msg is toasted whatever the code, and nothing else is updated. A missing code or msg
            // throws JSONException, which is only printed.
            if (response != null && !response.toString().equals("")) {
                try {
                    if (response.getString("code").equalsIgnoreCase("0")) {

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
