/*
 * RecyclerView row that finds each child view by id once and caches it for later binds.
 */
package com.synebex.adapter.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 缓存子视图的 RecyclerView 行
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the view type given at creation, public so that binding code can branch on it.
     */
    public int viewType;
    private final SparseArray<View> views = new SparseArray<View>();

    public RecyclerViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
    }

    /**
     * The first call for an id runs findViewById, and later calls read the result from the
     * SparseArray.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
