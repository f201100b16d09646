/*
 * Generic RecyclerView base adapter that puts an optional header view before the data rows and an
 * optional bottom view after them. getItemViewType maps each position to one of three types.
 * Header and bottom holders wrap the stored views, and normal rows are inflated from layoutId.
 * Subclasses bind rows in mybindViewHolder, after which the base tags each item view with its
 * adapter position. Only normal rows send clicks through onClick to the registered listener.
 */
package com.synebex.adapter.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ComRecyclerViewAdpt<T> extends RecyclerView.Adapter<RecyclerViewHolder>
                    implements View.OnClickListener{
    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    protected static final int IS_HEADER=1;
    protected static final int IS_NORMAL=0;
    protected static final int IS_BOTTOM=-1;
    protected Context mContext;
    protected int layoutId;
    protected List<T> datas;
    protected OnRecyclerViewItemClickListener mOnItemClickListener = null;
    protected LayoutInflater inflater;
    protected View mHeadView = null;
    protected View mBottom= null;
    public int mTotalPage = 0;
    public int mCurrentPage = 0;
    public ComRecyclerViewAdpt(Context context,int layoutId) {
        this.mContext=context;
        this.layoutId=layoutId;
        inflater= LayoutInflater.from(mContext);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
    public ComRecyclerViewAdpt(Context context,View headview , int layoutId) {
        this(context, layoutId);
        //增加头视图
        addHead(headview);

    }

    public void addBotttom(View view) {
        mBottom = view;
    }

    /**
     * 增加头视图
     *
     * @param view
     */
    public void addHead(View view) {
        mHeadView = view;
    }

    public View getBottomView(){
        return mBottom;
    }
    /**
     * 都有多少条数据
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Example: a header, 5 data items and a bottom view give 1 + 5 + 1 = 7 positions.
        return getHeaderCount() + getDataCount() + getBottomCount();
    }

    /**
     * 有多少数据
     *
     * @return
     */
    public int getDataCount() {
        // With no list set yet, the data count is 0, so only the header and bottom (if set) are
        // shown.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 头数量
     *
     * @return
     */
    public int getHeaderCount() {
        return mHeadView == null ? 0 : 1;
    }

    /**
     * 底数
     *
     * @return
     */
    public int getBottomCount() {
        return mBottom == null ? 0 : 1;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<T> list) {
        // Only the reference is stored; the caller still has to notify the adapter for the list to
        // redraw.
        datas = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerViewHolder holder = null;
        switch (viewType){
            case IS_HEADER:
                // Header and bottom views are used as given, not inflated, and get no click
                // listener.
                holder= new RecyclerViewHolder(mHeadView,viewType);
                break;
            case IS_BOTTOM:
                holder= new RecyclerViewHolder(mBottom,viewType);
                break;
            default:
                View view = inflater.inflate(layoutId, viewGroup, false);
                // Only normal rows are wired to onClick, so clicks on header or bottom never reach
                // the listener.
                view.setOnClickListener(this);
                holder= new RecyclerViewHolder(view,viewType);
                break;
        }
        return holder;
    }

    protected abstract void mybindViewHolder(RecyclerViewHolder holder, int position);
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // mybindViewHolder receives the adapter position, header included, and is called for
        // header and bottom positions too. A subclass must check the type and subtract
        // getHeaderCount() to index datas.
        mybindViewHolder(holder,position);
        holder.itemView.setTag(position);
    }
    @Override
    public int getItemViewType(int position) {
        // Example with a header and 3 items: position 0 is IS_HEADER, 1 to 3 are IS_NORMAL, and
        // position 4 (present only if a bottom is set) is IS_BOTTOM. Without a header, position 0
        // is a normal row.
        return mHeadView != null && position == 0 ? IS_HEADER :
                position >= getHeaderCount()+  getDataCount() ? IS_BOTTOM : IS_NORMAL;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
