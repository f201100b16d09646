/*
 * Feeds a RecyclerView with one row per topic, each showing a title and an image loaded through
 * ImageLoader. A single footer row is added after the last topic. The footer is recognised by
 * position: the position equal to the list size. Every row's view has this adapter as its click
 * listener and its own position as its tag. A click forwards the view and that position to the
 * listener set through setOnItemClickListener, if one is set.
 */
package com.synebex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.HomeTopicBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeRecyclerAdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<HomeTopicBean> mDataList;
    private Context mContext;

    /**
     * RecyclerView的count设置为数据总条数+ 1（footerView）
     */
    @Override
    public int getItemCount() {
        // Example: 3 topics give a count of 4, with positions 0 to 2 for topics and 3 for the
        // footer. An empty list still yields one footer row.
        return mDataList.size() + 1;
    }

    /**
     * 根据position判断Item的类型，
     * position为数据的长度时，也就是最后一条，设置为FootView
     * 否则，则为普通类型的View
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // View types are enum ordinals: ITEM_TYPE_MORE is 0 and ITEM_TYPE_ITEM is 1. Reordering
        // the enum changes these numbers, but onCreateViewHolder compares against the same
        // ordinals, so the two stay consistent.
        return position == mDataList.size() ? ITEM_TYPE.ITEM_TYPE_MORE.ordinal() : ITEM_TYPE.ITEM_TYPE_ITEM.ordinal();
    }

    /**
     * 重写构造，将传递进来的数据装入成员变量
     *
     * @param context
     * @param datats
     */
    public HomeRecyclerAdater(Context context, List<HomeTopicBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDataList = datats;
        mContext = context;
    }

    /**
     * 创建ViewHolder 并绑定 View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than the item ordinal gets the footer layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_ITEM.ordinal()) {
            ItemViewHolder holder = new ItemViewHolder(mInflater.inflate(R.layout.home_recyclerview_item, viewGroup, false));
            return holder;
        } else {
            MoreViewHolder holder = new MoreViewHolder(mInflater.inflate(R.layout.home_recyclerview_moreitem, viewGroup, false));
            return holder;
        }
    }

    /**
     * 绑定View数据
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class, not the position, decides how to bind. It matches the type chosen in
        // getItemViewType because onCreateViewHolder built the holder from that type.
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).mTxt.setText(mDataList.get(position).getTopicTitle());
            ((ItemViewHolder) viewHolder).itemView.setTag(position);
            DisplayImageOptions option = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 构建完成
            ImageLoader.getInstance().displayImage(mDataList.get(position).getTopicImg(), ((ItemViewHolder) viewHolder).mImg, option);
        } else {
            ((MoreViewHolder) viewHolder).itemView.setTag(position);
        }
    }

    /**
     * Item点击事件回调
     *
     * @param v 点击的Item
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Relies on onBindViewHolder having stored an Integer tag on the row. Clicks are
            // dropped when no listener is set.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * item类型 枚举
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_MORE,
        ITEM_TYPE_ITEM
    }

    /**
     * 普通Item ViewHolder
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;

        public ItemViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.recycler_img);
            mTxt = (TextView) view.findViewById(R.id.recycler_text);
            // Every row shares this one adapter instance as its click listener. The tag set at
            // bind time is what tells rows apart.
            view.setOnClickListener(HomeRecyclerAdater.this);
        }
    }

    /**
     * FootView ViewHolder
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {

        ImageView mMoreImg;

        public MoreViewHolder(View view) {
            super(view);
            view.setOnClickListener(HomeRecyclerAdater.this);
        }
    }

    // 自定义的Item的点击事件接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int pos);
    }

    // 声明自定义的Item接口
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * 自定义设置Item点击事件方法
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Can be set or replaced at any time. Later clicks use the listener current at the moment
        // of the click.
        mOnItemClickListener = listener;
    }
}
