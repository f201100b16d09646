/*
 * Caches one list row's root view and its child views, so a CommonAdapter row is inflated once and
 * then reused. The holder is stored as the tag of its root view, and get either builds a new one
 * or reads it back from a recycled row. The setters look views up through getView and return the
 * holder for chaining.
 */
package com.synebex.imgload.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synebex.imgload.loader.LoadImgAdapter;

import java.lang.ref.SoftReference;

/**
 * Row holder of CommonAdapter: keeps the row's views by id and the position it shows.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get relies on this tag to recover the holder when the row view is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        // Updated on every call, since a reused holder may now show a different row.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // After a first successful lookup, the view comes from mViews without searching the view
        // tree again.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * Shows the local image file at path, scaled down to about 100x100.
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        SoftReference<Bitmap> bm = LoadImgAdapter.decodeSampledBitmapFromPath(path, 100, 100);
        if (bm != null && bm.get() != null) {
            ((ImageView) getView(viewId)).setImageBitmap(bm.get());
        }
        return this;
    }
}
