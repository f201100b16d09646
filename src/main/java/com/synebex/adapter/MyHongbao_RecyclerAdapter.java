/*
 * Shows the red packets in the wallet as RecyclerView rows: seller logo, name, brief, amount and a
 * begin-to-end date range. Each bind stores the packet's id in the row view's tag. The adapter is
 * itself the click listener of every row and hands that id to the listener set by
 * setOnItemClickListener.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.HongBaoBean;
import com.synebex.utils.ImageLoaderHelper;
import com.synebex.utils.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the red packets in my wallet: seller logo and name, money, brief and the valid dates.
 * A tap reports the packet id to the item listener.
 */
public class MyHongbao_RecyclerAdapter extends RecyclerView.Adapter<MyHongbao_RecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<HongBaoBean> list;
    private LayoutInflater inflater;
    /**
     * Null until it is set, and clicks are dropped while it is null.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public MyHongbao_RecyclerAdapter(Context context, List<HongBaoBean> datas) {
        mContext = context;
        list = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HongBaoBean item = list.get(position);
        holder.tv_name.setText(item.getName());
        holder.tv_content.setText(item.getBrief());
        holder.tv_money.setText(item.getMoney() + "元");
        // The begin and end times each go through TimeUtil.getDayFromLongCN and are joined with a
        // hyphen into one range.
        holder.tv_time.setText(TimeUtil.getDayFromLongCN(item.getBeginTime()) + "-" + TimeUtil.getDayFromLongCN(item.getEndTime()));
        ImageLoader.getInstance().displayImage(item.getLogo(), holder.iv_shopimg,
                ImageLoaderHelper.getInstance(mContext).getDisplayOptions());
        // onClick reads this tag, so the id must be a String to pass its cast.
        holder.itemView.setTag(item.getId());
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Passes the id stored at this view's last bind, together with the view.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.qianghongbao_item, parent, false);
        // Attached once when the view is created; rebinding changes only the tag, not the
        // listener.
        view.setOnClickListener(this);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_shopimg;
        TextView tv_name, tv_content, tv_time, tv_money;

        public MyViewHolder(View view) {
            super(view);
            iv_shopimg = (ImageView) view.findViewById(R.id.iv_shopimg);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            // The layout is shared with another red packet list. Its use label is hidden here once
            // per view, so binds do not need to touch it.
            view.findViewById(R.id.tv_shiyong).setVisibility(View.GONE);
        }
    }
}
