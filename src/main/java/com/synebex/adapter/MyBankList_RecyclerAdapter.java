/*
 * Lists the bank types to pick from as RecyclerView rows of icon and name. Each bind stores the
 * row's position in the row view's tag. The adapter itself is the click listener of every row and
 * passes that tag on to the listener set with setOnItemClickListener.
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
import com.synebex.model.MyBankBean;
import com.synebex.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Bank types to choose from (icon and name). A tap reports the row's position.
 */
public class MyBankList_RecyclerAdapter extends RecyclerView.Adapter<MyBankList_RecyclerAdapter.MyViewHolder> implements View.OnClickListener {
    private List<MyBankBean> list;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Stays null until setOnItemClickListener is called, and taps before that are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public MyBankList_RecyclerAdapter(Context context, List<MyBankBean> datas) {
        mContext = context;
        list = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int i) {
        viewHolder.tv_bankname.setText(list.get(i).getName());
        ImageLoader.getInstance().displayImage(list.get(i).getBankicon(), viewHolder.iv_bankicon, ImageLoaderHelper.getInstance(mContext).getDisplayOptions());
        // The position is stored as an Integer tag so that onClick, which only receives the view,
        // can tell which row was tapped.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = inflater.inflate(R.layout.myaddbank_item, viewGroup, false);
        // One listener object serves all rows; it is attached once per created view, not on each
        // bind.
        v.setOnClickListener(this);
        return new MyViewHolder(v);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position from this view's last bind, for example 3 for the fourth
            // bank in the list.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bankname;
        ImageView iv_bankicon;

        public MyViewHolder(View view) {
            super(view);
            tv_bankname = (TextView) view.findViewById(R.id.tv_bankname);
            iv_bankicon = (ImageView) view.findViewById(R.id.iv_bankicon);
        }
    }
}
