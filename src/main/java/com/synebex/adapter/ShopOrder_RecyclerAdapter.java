/*
 * Shows a list of HongBaoBean items as rows of the myjifen_item layout, each row with the item's
 * name and a "￥"-prefixed amount, the time field hidden and a grey2 background. The adapter is
 * itself the click listener of every row: onBindViewHolder stores the row position as the view
 * tag, and onClick reads it back to call the registered listener. The list given to the
 * constructor is kept by reference, so the item count and bound values follow that list.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.HongBaoBean;

import java.util.List;

public class ShopOrder_RecyclerAdapter extends RecyclerView.Adapter<ShopOrder_RecyclerAdapter.MyViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private List<HongBaoBean> dlist;
    private LayoutInflater inflater;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ShopOrder_RecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflater is created in the constructor from the context passed in, so every holder
        // inflates through that context.
        View view = inflater.inflate(R.layout.myjifen_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // One listener serves every row; it tells rows apart by the position tag written in
        // onBindViewHolder.
        view.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.tv_jifen.setText(dlist.get(position).getName());
        // The time view is hidden on each bind, so no row of this list ever shows it.
        holder.tv_time.setVisibility(View.GONE);
        holder.tv_jifenshu.setText("￥"+dlist.get(position).getMoney());

        // The tag is rewritten on every bind, so a recycled view reports its current position when
        // clicked, not the one it had before.
        holder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds an Integer written by onBindViewHolder, and the cast unboxes it to the
            // int position.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return dlist.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_jifen;
        TextView tv_time;
        TextView tv_jifenshu;
        LinearLayout ll_jifenitem;
        public MyViewHolder(View view) {
            super(view);
            ll_jifenitem= (LinearLayout) view.findViewById(R.id.ll_jifenitem);
            tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
            // Text size and background are set once when the holder is created, not per bind, and
            // the same values hold for every row.
            tv_jifen.setTextSize(13);
            ll_jifenitem.setBackgroundResource(R.color.grey2);
            tv_time= (TextView) view.findViewById(R.id.tv_time);
            tv_jifenshu = (TextView) view.findViewById(R.id.tv_jifenshu);
        }
    }
    public ShopOrder_RecyclerAdapter(Context context, List<HongBaoBean> datas) {
        this.mContext=context;
        this.dlist=datas;
        inflater= LayoutInflater.from(mContext);
    }

    private Context mContext;
}
