/*
 * Lists the goods of an order, one row per GoodsBean, showing the name with its quantity and the
 * price with a yuan sign. Each row's tag is its position as text, which onClick passes to the
 * registered listener.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.GoodsBean;

import java.util.List;

public class MyGoods_rcAdapter extends RecyclerView.Adapter<MyGoods_rcAdapter.MyViewHolder> implements View.OnClickListener{
    private List<GoodsBean> list;
    private LayoutInflater inflater;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
    //setting listener
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public MyGoods_rcAdapter(Context context, List<GoodsBean> datas) {
        mContext=context;
        list = datas;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder,int i) {
        // Name and quantity are joined with "*", so a good named Tea with num 2 shows "Tea*2".
        viewHolder.tv_goodsname.setText(list.get(i).getGoodsName()+"*"+list.get(i).getNum());
        viewHolder.tv_money.setText("￥"+list.get(i).getPrice());
        // The position is stored as a String, so listeners receive "0", "1" and so on and must
        // parse it back. It is the position at bind time.
        viewHolder.itemView.setTag(String.valueOf(i));
    }
    //must
    @Override
    public void onClick(View v) {
        // Taps are ignored while no listener is set.
        if (mOnItemClickListener != null) {
            //Use this tag() to get data
            mOnItemClickListener.onItemClick(v, (String)v.getTag());
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.mygoods_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        // One adapter-level listener handles taps on all rows.
        v.setOnClickListener(this);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
      TextView tv_goodsname;
      TextView tv_money;
        public MyViewHolder(View view) {
            super(view);
            tv_goodsname=(TextView) view. findViewById(R.id.tv_goodsname);
            tv_money=(TextView) view.findViewById(R.id.tv_money);
        }

    }
}
