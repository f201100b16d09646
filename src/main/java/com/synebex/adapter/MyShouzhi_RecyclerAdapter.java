/*
 * Binds each BalanceInfoBean to a myshouzhi_item row. onCreateViewHolder inflates the row and
 * registers the adapter as its click handler. onBindViewHolder fills four text views and tags the
 * row, and onClick hands that tag to the caller's listener.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.BalanceInfoBean;

import java.util.List;

/**
 * Adapter for balance records, each showing pay type, time, balance and amount. It is the single
 * click listener for all rows, and each row view carries its position as its tag.
 */
public class MyShouzhi_RecyclerAdapter extends RecyclerView.Adapter<MyShouzhi_RecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<BalanceInfoBean> list;
    /**
     * Null until setOnItemClickListener is called, and onClick then ignores taps.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * 定义接口，需要自定义点击事件的监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    /**
     * 定义点击监听的set方法
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    /**
     * 构造器
     */
    public MyShouzhi_RecyclerAdapter(Context context, List<BalanceInfoBean> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);

    }
    @Override
    public int getItemCount() {
        // The count follows the list object passed in, so changes the caller makes show up after a
        // notify call.
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_payTypeStr.setText(list.get(position).getPayTypeStr());
        holder.tv_time.setText(list.get(position).getCreateTime());
        // The balance is prefixed with the label "余额：" (balance:).
        holder.tv_balance.setText("余额："+list.get(position).getBalance());
        holder.tv_money.setText(list.get(position).getMoney());
        // The position is stored as a String, for example "3" for the fourth row, because the
        // listener takes a String; rebinding refreshes it, so a recycled view reports its current
        // row.
        holder.itemView.setTag(String.valueOf(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.myshouzhi_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position string set in onBindViewHolder, not the bean, so the listener
        // has to look the record up itself.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (String )v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder looks these four views up once per inflated row, so binding does no
         * findViewById calls.
         */
        TextView tv_payTypeStr,tv_time,tv_balance,tv_money;
        public MyViewHolder(View view) {
            super(view);
            tv_payTypeStr = (TextView) view.findViewById(R.id.tv_payTypeStr);
            tv_time= (TextView) view.findViewById(R.id.tv_time);
            tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
        }
    }
}
