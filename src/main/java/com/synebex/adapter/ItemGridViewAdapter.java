/*
 * Grid adapter for image thumbnails given as URL strings. Each cell is a plain ImageView built in
 * code, reused when the grid hands one back, and filled by ImageLoader.
 */
package com.synebex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.synebex.utils.ImageLoaderHelper;
import com.synebex.utils.suwy.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 列表行的图片缩略图
 */
public class ItemGridViewAdapter extends BaseAdapter {
    private final Activity context;
    private final ArrayList<String> list;

    public ItemGridViewAdapter(Activity context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty grid.
        return list == null ? 0 : list.size();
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
        ImageView imageView = (ImageView) convertView;
        // A null convertView means there is no cell to reuse, so one is built here; a reused cell
        // only gets its image replaced.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells fill the column width and stand 90dp tall, converted to pixels for the current
            // screen; CENTER_CROP fills that box and trims the overflow.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.Dp2Px(context, 90)));
        }
        ImageLoader.getInstance().displayImage(list.get(position), imageView, ImageLoaderHelper.getInstance(context).getDisplayOptions());
        return imageView;
    }
}
