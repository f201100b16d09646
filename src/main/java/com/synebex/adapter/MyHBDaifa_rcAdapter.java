/*
 * Shows red packets that are not yet issued as RecyclerView rows with name, valid dates, face
 * value and issue count. It reuses the layout of the ongoing packets and has no click handling.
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

/**
 * Adapter for red packets not yet issued: name, valid dates, face value and the issue count.
 */
public class MyHBDaifa_rcAdapter extends RecyclerView.Adapter<MyHBDaifa_rcAdapter.MyViewHolder> {
    /**
     * The caller's list is kept as given and must not be null, since getItemCount calls size on
     * it.
     */
    private List<HongBaoBean> list;
    private LayoutInflater inflater;

    public MyHBDaifa_rcAdapter(Context context, List<HongBaoBean> datas) {
        list = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        viewHolder.tv_name.setText(list.get(i).getName());
        viewHolder.tv_time.setText(list.get(i).getAbleDateTime());
        // The yuan sign follows the amount, so a money value of 50 shows as 50元.
        viewHolder.tv_money.setText(list.get(i).getMoney() + "元");
        // The count is prefixed with the issue-volume label, so a send count of 200 shows as
        // 发行量200.
        viewHolder.tv_num.setText("发行量" + list.get(i).getSendNum());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(inflater.inflate(R.layout.myhbjinxing_item, viewGroup, false));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_time, tv_money, tv_num;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
        }
    }
}
