/*
 * Shows the home page's bottom banner images, one per row, each loaded from its model's image URL.
 */
package com.synebex.adapter;

import android.app.Activity;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.synebex.R;
import com.synebex.adapter.common.ComViewHolder;
import com.synebex.adapter.common.CommonAdapter;
import com.synebex.model.IndexBottomModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页底部横幅图片列表
 */
public class IndexBottomImgAdater extends CommonAdapter<IndexBottomModel> {
    public IndexBottomImgAdater(Activity activity, List<IndexBottomModel> list) {
        super(list, activity, R.layout.index_bottom_img_item);
    }

    @Override
    protected void setData(int position, ComViewHolder holder, ViewGroup parent) {
        // No display options are passed here, so ImageLoader uses its global defaults, unlike the
        // thumbnail adapters that pass ImageLoaderHelper's options.
        ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), (ImageView) holder.getView(R.id.index_bottom_img));
    }
}
