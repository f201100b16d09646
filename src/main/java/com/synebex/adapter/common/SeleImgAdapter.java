/*
 * Base BaseAdapter for a grid of chosen images held in the shared Bimp.tempSelectBitmap list,
 * showing at most mMaxCount of them. The count is always one more than the images shown, which
 * leaves an extra trailing cell. getView gets a reusable ComViewHolder and leaves all binding to
 * the subclass's setData.
 */
package com.synebex.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.synebex.viewutils.Bimp;

public abstract class SeleImgAdapter extends BaseAdapter{
    private LayoutInflater inflater; //视图容器
    protected Context mContext;
    public  int mMaxCount; //最多显示图片个数
    private int mLayoutId;

    public SeleImgAdapter(Context context, int layoutId, int maxcount) {
        inflater = LayoutInflater.from(context);
        mContext=context;
        mMaxCount=maxcount;
        mLayoutId=layoutId;
    }

    @Override
    public int getCount() {
        // Example with mMaxCount 9: 4 selected gives 5 cells, and 12 selected gives 10.
        return (Bimp.tempSelectBitmap.size() > mMaxCount) ? (mMaxCount + 1) : (Bimp.tempSelectBitmap.size() + 1);
    }

    @Override
    public Object getItem(int arg0) {
        // Positions past the selected list or the cap, such as the trailing cell, return null.
        return (arg0 < mMaxCount && arg0 < Bimp.tempSelectBitmap.size()) ? Bimp.tempSelectBitmap.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    @Override
    public View getView(final int position,View convertView,ViewGroup parent) {
        ComViewHolder holder = ComViewHolder.getViewHolder(parent, convertView, inflater, mLayoutId);
        setData(position,holder,parent);
        return holder.getConvertView();
    }
    protected abstract void setData(int position,ComViewHolder holderView, ViewGroup parent);


}
