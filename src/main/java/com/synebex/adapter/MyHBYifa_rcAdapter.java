/*
 * Lists HongBaoBean items with their name, available time and a claimed/total count. It switches
 * each row's status text and its three action labels according to a status code. Rows keep the
 * item id as their tag, and a tap passes that id to the click listener. A separate long-click
 * listener can be registered through its own setter.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.HongBaoBean;

import java.util.List;

public class MyHBYifa_rcAdapter extends RecyclerView.Adapter<MyHBYifa_rcAdapter.MyViewHolder> implements View.OnClickListener{
    private List<HongBaoBean> list;
    private LayoutInflater inflater;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener  mOnItemLongClickListener= null;

    //define interface
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int postion);
    }

    //setting listener
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    /**
     * Only stores the long-click listener in its field.
     */
    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener  longlistener){
        this.mOnItemLongClickListener = longlistener;
    }
    public MyHBYifa_rcAdapter(Context context, List<HongBaoBean> datas) {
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
        viewHolder.tv_name.setText(list.get(i).getName());
        viewHolder.tv_time.setText(list.get(i).getAbleDateTime());
        // The count is sendUserCount over sendNum, so 3 and 10 show "3/10 已领取/总量".
        viewHolder.tv_num.setText(list.get(i).getSendUserCount() + "/" + list.get(i).getSendNum() + " 已领取/总量");
        // Each handled status sets tv_money and all three labels because holders are recycled.
        // Status 2 shows only tv_xiaxian, 3 shows tv_shangxian and tv_tingzhi, and 4 shows none.
        // Any other status sets nothing, so the row keeps whatever its recycled view last showed.
        if (list.get(i).getStatus()==2){
            viewHolder.tv_money.setText("活动中");
            viewHolder.tv_xiaxian.setVisibility(View.VISIBLE);
            viewHolder.tv_shangxian.setVisibility(View.GONE);
            viewHolder.tv_tingzhi.setVisibility(View.GONE);
        }else if (list.get(i).getStatus()==3){
            viewHolder.tv_money.setText("已下线");
            viewHolder.tv_xiaxian.setVisibility(View.GONE);
            viewHolder.tv_shangxian.setVisibility(View.VISIBLE);
            viewHolder.tv_tingzhi.setVisibility(View.VISIBLE);
        }else if (list.get(i).getStatus()==4){
            viewHolder.tv_money.setText("已结束");
            viewHolder.tv_xiaxian.setVisibility(View.GONE);
            viewHolder.tv_shangxian.setVisibility(View.GONE);
            viewHolder.tv_tingzhi.setVisibility(View.GONE);
        }
        // The tag is the item id, read back with a String cast in onClick.
        viewHolder.itemView.setTag(list.get(i).getId());
    }
    //must
    @Override
    public void onClick(View v) {
        // Taps made while no listener is set do nothing.
        if (mOnItemClickListener != null) {
            //Use this tag() to get data
            mOnItemClickListener.onItemClick(v, (String)v.getTag());
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.myhbjinxing_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        // The adapter is the click handler for every row it creates.
        v.setOnClickListener(this);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
      TextView tv_name;
      TextView tv_time;
      TextView tv_money;
      TextView tv_num;
      TextView tv_xiaxian;
      TextView tv_shangxian;
      TextView tv_tingzhi;
        public MyViewHolder(View view) {
            super(view);
            tv_name=(TextView) view.findViewById(R.id.tv_name);
            tv_time=(TextView) view.findViewById(R.id.tv_time);
            tv_money=(TextView) view.findViewById(R.id.tv_money);
            tv_num=(TextView) view.findViewById(R.id.tv_num);
            tv_xiaxian=(TextView)view. findViewById(R.id.tv_xiaxian);
            tv_shangxian=(TextView)view. findViewById(R.id.tv_shangxian);
            tv_tingzhi=(TextView)view. findViewById(R.id.tv_tingzhi);

        }

    }
}
