/*
 * Base list adapter. getView gets a ComViewHolder for the row, new or reused, lets the subclass
 * fill it through setData, and returns the row's root view. Subclasses read their items straight
 * from the protected list.
 */
package com.synebex.adapter.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：行视图经 ComViewHolder 复用，子类在 setData 中填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Shared with subclasses, and it must be non-null, since getCount calls size on it.
     */
    protected List<T> list;
    protected Context mContext;
    private LayoutInflater inflater;
    private int layoutId;

    public CommonAdapter(List<T> list, Context mContext, int layoutId) {
        this.list = list;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComViewHolder holder = ComViewHolder.getViewHolder(parent, convertView, inflater, layoutId);
        setData(position, holder, parent);
        return holder.getConvertView();
    }

    /**
     * Called on every getView for both new and reused rows, so it must set every view it uses to
     * clear the previous item's state.
     */
    protected abstract void setData(int position, ComViewHolder holder, ViewGroup parent);
}
