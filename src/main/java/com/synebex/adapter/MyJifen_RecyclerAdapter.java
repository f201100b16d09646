/*
 * Lists points records from JifenInfoModel, one row each with a description, a creation day and a
 * points value. Each row's tag is its description, and a tap passes that string to the registered
 * listener.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.JifenInfoModel;

import java.util.List;

public class MyJifen_RecyclerAdapter extends RecyclerView.Adapter<MyJifen_RecyclerAdapter.MyViewHolder> implements View.OnClickListener{
    private List<com.synebex.model.JifenInfoModel> dlist;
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

    public MyJifen_RecyclerAdapter(Context context, List<com.synebex.model.JifenInfoModel> datas) {
        mContext=context;
        dlist = datas;
        inflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return dlist.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder,int i) {
        // The description fills tv_jifen and is also used as the tag below.
        viewHolder.tv_jifen.setText(dlist.get(i).getDesc());
        viewHolder.tv_time.setText(dlist.get(i).getCreateDay());
        viewHolder.tv_jifenshu.setText(dlist.get(i).getIntegral());
        // Because the description is the tag, two records with the same description give the
        // listener the same value.
        viewHolder.itemView.setTag(dlist.get(i).getDesc());
    }
    //must
    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mOnItemClickListener != null) {
            //Use this tag() to get data
            mOnItemClickListener.onItemClick(v, (String)v.getTag());
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.myjifen_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        // A single adapter-level listener handles taps on every row.
        v.setOnClickListener(this);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
      TextView tv_jifen;
      TextView tv_time;
      TextView tv_jifenshu;
        public MyViewHolder(View view) {
            super(view);
            tv_jifen=(TextView) view.findViewById(R.id.tv_jifen);
            tv_time=(TextView) view.findViewById(R.id.tv_time);
            tv_jifenshu=(TextView)view. findViewById(R.id.tv_jifenshu);
        }
    }
}
