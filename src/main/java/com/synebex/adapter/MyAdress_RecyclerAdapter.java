/*
 * Binds saved delivery addresses to RecyclerView rows, showing name, phone, detail address and a
 * default marker, and forwards taps. A row tap reaches the item listener with the position stored
 * as the row's tag in onBindViewHolder. The edit button opens MyAddAdressActy for the row with
 * request code 5. The default marker and the delete button open a confirmation popup built by
 * createcancorder, whose confirm button posts the address id through DeleteadressTask to the
 * set-default or delete endpoint. On a successful reply the task notifies the OnCityClickListener
 * and toasts the server's msg.
 */
package com.synebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.my.MyAddAdressActy;
import com.synebex.http.HttpClient;
import com.synebex.http.HttpConfig;
import com.synebex.model.AdressInfoBean;
import com.synebex.utils.ToastManager;
import com.synebex.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 收货地址列表适配器
 */
public class MyAdress_RecyclerAdapter extends RecyclerView.Adapter<MyAdress_RecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Notified after a set-default or delete request succeeds.
     */
    private OnCityClickListener onCityClickListener;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 内部类，item点击事件监听器接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 声明接口回调监听
     */
    public interface OnCityClickListener {
        public void onLocateClick();
    }


    /**
     * 提供set方法让调用者设置监听器
     */
    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }


    // 声明监听器,类型就是接口
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    // 声明Adapter数据
    private List<AdressInfoBean> mDatas;
    /**
     * Each edit tap replaces this with a fresh Bundle.
     */
    private Bundle bundle;
    // 声明上下文对象
    private Context mContext;
    private TextView tv_qdtitle, tv_cannel, tv_queding;
    /**
     * Holds the latest confirmation popup; createcancorder replaces it on each call.
     */
    public PopupWindow mPop;
    private LayoutInflater inflater;

    public MyAdress_RecyclerAdapter(Context context, List<AdressInfoBean> Datas) {
        // 初始化mContext和mDatas
        this.mContext = context;
        // The list is kept by reference, so the caller's changes show after a notify call on this
        // adapter.
        this.mDatas = Datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // 使用mDatas的长度作为itemCount
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // 绑定View
        holder.tv.setText(mDatas.get(position).getName());
        holder.tv_phonenum.setText(mDatas.get(position).getMobile());
        holder.tv_detailadress.setText(mDatas.get(position).getDetailAddress());
        // An isDefault equal to "1" shows the selected radio image, and any other value shows the
        // unselected one; a null isDefault throws.
        if (mDatas.get(position).getIsDefault().equals("1")) {
            holder.iv_addremoren.setImageResource(R.drawable.shdz_radio_o);
        } else {
            holder.iv_addremoren.setImageResource(R.drawable.shdz_radio_n);
        }
        // The tag is the position at bind time, read back in onClick; it is refreshed only when
        // the row is rebound.
        holder.itemView.setTag(position);//点击事件打标签

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 绑定ViewHolder
        View view = inflater.inflate(R.layout.myadress_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // 将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    /**
     * Builds a new full-screen popup (-1 is MATCH_PARENT) with a transparent background, and its
     * title shows title. With type 1 the confirm button sets the address at position as default,
     * with type 2 it deletes it, and any other type only dismisses. The caller still has to show
     * mPop.
     */
    public void createcancorder(final int position, final int type, String title) {
        inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_myorder_item, null);
        mPop = new PopupWindow(view, -1, -1, false);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPop.setOutsideTouchable(false);
        mPop.setFocusable(true);
        mPop.setAnimationStyle(R.style.popstyle);
        tv_queding = (TextView) view.findViewById(R.id.tv_queding);
        tv_cannel = (TextView) view.findViewById(R.id.tv_cannel);
        tv_qdtitle = (TextView) view.findViewById(R.id.tv_qdtitle);
        tv_qdtitle.setText(title);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
                // position was fixed when the popup was built, so the id is read from whatever
                // sits at that index at confirm time.
                if (type == 1) {//设为默认
                    new DeleteadressTask(mDatas.get(position).getAdressid()).execute(HttpConfig.httpHost + HttpConfig.my_setdefault);
                } else if (type == 2) {//删除地址
                    new DeleteadressTask(mDatas.get(position).getAdressid()).execute(HttpConfig.httpHost + HttpConfig.my_deleadress);

                }

            }
        });
        tv_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
    }


    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        TextView tv_dele, tv_edit;
        ImageView iv_addremoren;
        TextView tv_phonenum;
        TextView tv_detailadress;

        /**
         * Click handlers are attached once per holder and look up the row with getAdapterPosition
         * at tap time, so they follow rows that move after binding.
         */
        public MyViewHolder(View view) {
            super(view);
            tv = (TextView) view.findViewById(R.id.tv_adrname);
            tv_dele = (TextView) view.findViewById(R.id.tv_dele);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            tv_phonenum = (TextView) view.findViewById(R.id.tv_phonenum);
            tv_detailadress = (TextView) view.findViewById(R.id.tv_detailadress);
            iv_addremoren = (ImageView) view.findViewById(R.id.iv_addremoren);
            iv_addremoren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // createcancorder has just replaced mPop with a window that is not yet shown,
                    // so this shows the confirmation centred over the tapped view.
                    createcancorder(getAdapterPosition(), 1, "确定将此地址设置为默认收货地址?");
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    } else {
                        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }

                }
            });
            tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext must be an Activity, since it is cast to one to start
                    // MyAddAdressActy with request code 5.
                    Intent intent = new Intent(mContext, MyAddAdressActy.class);
                    // String values go in the bundle and the three region ids go in as direct
                    // extras; putExtras merges both into the same intent extras.
                    bundle = new Bundle();
                    bundle.putString("isedit", "true");
                    bundle.putString("id", String.valueOf(mDatas.get(getAdapterPosition()).getAdressid()));
                    bundle.putString("name", mDatas.get(getAdapterPosition()).getName());
                    intent.putExtra("provinceid", mDatas.get(getAdapterPosition()).getProvinceId());
                    intent.putExtra("cityid", mDatas.get(getAdapterPosition()).getCityId());
                    intent.putExtra("areaid", mDatas.get(getAdapterPosition()).getAreaId());
                    bundle.putString("detailAddress", mDatas.get(getAdapterPosition()).getDetailAddress());
                    bundle.putString("mobile", mDatas.get(getAdapterPosition()).getMobile());
                    intent.putExtras(bundle);
                    ((Activity) mContext).startActivityForResult(intent, 5);
                }
            });
            tv_dele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the default marker, with type 2 for deletion.
                    createcancorder(getAdapterPosition(), 2, "确认删除收货此地址?");
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    } else {
                        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * 设为默认地址或删除地址
     */
    class DeleteadressTask extends AsyncTask<String, Integer, JSONObject> {
        /**
         * Stays null when the post throws, which onPostExecute treats as a network failure.
         */
        JSONObject response = null;
        private String id;

        public DeleteadressTask(String id) {
            this.id = id;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("id", String.valueOf(id));
            try {
                // strings[0] is the full endpoint URL, and the only form field is the address id.
                response = HttpClient.post(strings[0], requestParams, mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            try {
                if (response != null && !response.toString().equals("")) {
                    // A code of "0" means success; any other code only toasts the server's msg.
                    boolean isGetTrue = response.getString("code").equalsIgnoreCase("0");
                    if (isGetTrue) {
                        // The value is not kept, but a missing data key throws JSONException,
                        // which skips the listener and the msg toast and goes to the catch.
                        response.getString("data");
                        // Runs before the success toast; the adapter itself does not change mDatas
                        // here.
                        if (onCityClickListener != null) {
                            onCityClickListener.onLocateClick();
                        }
ToastManager.makeToast(mContext,response.getString("msg"));

                    } else {
                        ToastManager.makeToast(mContext,response.getString("msg"));

                    }


                } else {
                    ToastUtil.show(mContext, "网络不给力,数据获取失败");
                }
            } catch (JSONException exception) {
                // Uses the xUtils application context rather than mContext.
                ToastManager.makeToast(x.app(), "jsion解析异常");
                exception.printStackTrace();
            }
        }
    }
}
