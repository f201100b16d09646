/*
 * Caches the child views of one list row. getViewHolder either inflates a new row, whose holder is
 * stored in the row's tag, or returns the holder from a reused row's tag. getView then finds each
 * child once.
 */
package com.synebex.adapter.common;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView 行的视图缓存，保存在 convertView 的 tag 中
 */
public class ComViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    private ComViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing itself in the tag is what lets getViewHolder find this holder again when the
        // list reuses the row.
        convertView.setTag(this);
    }

    public static ComViewHolder getViewHolder(ViewGroup parent, View convertView, LayoutInflater inflater, int layoutId) {
        if (convertView == null) {
            return new ComViewHolder(inflater.inflate(layoutId, parent, false));
        }
        // A non-null convertView must have come from this class, otherwise the tag cast fails or
        // returns null.
        return (ComViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A lookup that finds nothing stores null, so that id is searched again on each call; the
        // unchecked cast means a wrong target type fails only where the caller uses the result.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
